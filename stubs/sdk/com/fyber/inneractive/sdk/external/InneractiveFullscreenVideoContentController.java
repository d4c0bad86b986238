// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveFullscreenVideoContentController: playback events of a video ad (the stand-in serves no video ads).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    public void setEventsListener(VideoContentListener listener) {}
}
