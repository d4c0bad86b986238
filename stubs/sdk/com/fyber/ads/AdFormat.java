// Stand-in for the Fyber offer wall SDK's AdFormat.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
