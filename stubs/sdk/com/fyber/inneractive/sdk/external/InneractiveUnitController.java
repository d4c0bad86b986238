// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveUnitController: shows the ad of the spot it was added to.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    public static class AdDisplayError extends Exception {
    }
}
