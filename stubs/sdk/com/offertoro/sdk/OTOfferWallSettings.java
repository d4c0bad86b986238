// Stand-in for the OfferToro SDK's OTOfferWallSettings: app key, secret and user of the offer wall.
package com.offertoro.sdk;

public class OTOfferWallSettings {
    private static final OTOfferWallSettings INSTANCE = new OTOfferWallSettings();

    public static OTOfferWallSettings getInstance() { return INSTANCE; }

    public void configInit(String appId, String secretKey, String userId) {}
}
