// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveFullscreenUnitController: a shown ad makes its impression, then the user closes it.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {}

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) { eventsListener = listener; }

    public void show(Context context) {
        InneractiveAdSpot adSpot = spot;
        InneractiveFullscreenAdEventsListener listener = eventsListener;
        if (adSpot == null || !adSpot.isReady() || listener == null) return;
        adSpot.main.post(() -> {
            listener.onAdImpression(adSpot);
            listener.onAdDismissed(adSpot);
        });
    }
}
