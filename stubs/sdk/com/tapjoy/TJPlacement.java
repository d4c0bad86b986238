// Stand-in for the Tapjoy SDK's TJPlacement: a content request needs the Tapjoy servers, so it reports onRequestFailure and no content ever becomes available.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }

    public TJPlacementVideoListener getVideoListener() { return videoListener; }

    public void setVideoListener(TJPlacementVideoListener videoListener) { this.videoListener = videoListener; }

    public boolean isContentAvailable() { return false; }

    public boolean isContentReady() { return false; }

    public void requestContent() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFailure(this, new TJError(0, "Tapjoy servers not reachable")));
        }
    }

    public void showContent() {}
}
