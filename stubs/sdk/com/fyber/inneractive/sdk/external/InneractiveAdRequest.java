// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveAdRequest: the spot id to fill (every request is answered alike).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    public InneractiveAdRequest(String spotId) {}
}
