// Stand-in for the Fyber Marketplace (Inneractive) SDK's VideoContentListener.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalDurationMs, int positionMs);

    void onCompleted();

    void onPlayerError();
}
