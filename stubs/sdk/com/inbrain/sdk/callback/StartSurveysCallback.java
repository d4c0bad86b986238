// Stand-in for the inBrain SDK's StartSurveysCallback.
package com.inbrain.sdk.callback;

public interface StartSurveysCallback {
    void onSuccess();

    void onFail(String message);
}
