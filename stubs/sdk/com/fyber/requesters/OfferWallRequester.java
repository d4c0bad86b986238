// Stand-in for the Fyber offer wall SDK's OfferWallRequester: no Fyber servers behind it, so a request reports CONNECTION_ERROR on the main thread.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) { this.callback = callback; }

    public static OfferWallRequester create(RequestCallback callback) { return new OfferWallRequester(callback); }

    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) { return this; }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRequestError(RequestError.CONNECTION_ERROR));
    }
}
