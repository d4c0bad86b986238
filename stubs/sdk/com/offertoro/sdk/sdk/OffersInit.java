// Stand-in for the OfferToro SDK's OffersInit: the offer wall loads from the OfferToro servers, which are not there, so showing it reports onOTOfferWallInitFail.
package com.offertoro.sdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.offertoro.sdk.interfaces.OfferWallListener;

public class OffersInit {
    private static final OffersInit INSTANCE = new OffersInit();
    private OfferWallListener listener;

    public static OffersInit getInstance() { return INSTANCE; }

    public void create(Activity activity) {}

    public void setOfferWallListener(OfferWallListener listener) { this.listener = listener; }

    public void showOfferWall(Activity activity) {
        OfferWallListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onOTOfferWallInitFail("OfferToro servers not reachable"));
    }
}
