// Stand-in for the inBrain SDK's InBrain: surveys load from the inBrain servers, which are not there, so showSurveys reports onFail.
package com.inbrain.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inbrain.sdk.callback.StartSurveysCallback;

public class InBrain {
    private static final InBrain INSTANCE = new InBrain();

    public static InBrain getInstance() { return INSTANCE; }

    public void setInBrain(Context context, String clientId, String clientSecret, boolean isS2S, String userId) {}

    public void showSurveys(Context context, StartSurveysCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail("inBrain servers not reachable"));
    }
}
