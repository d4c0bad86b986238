// Stand-in for the Sinch RTC SDK's SinchClientBuilder.
package com.sinch.android.rtc;

import android.content.Context;

public class SinchClientBuilder {
    private Context context;

    SinchClientBuilder() {}

    public SinchClientBuilder context(Context context) { this.context = context; return this; }

    /**
     * The key, host and user id are dropped here; the Sinch SDK builds the client with them.
     */
    public SinchClientBuilder applicationKey(String applicationKey) { return this; }

    public SinchClientBuilder environmentHost(String environmentHost) { return this; }

    public SinchClientBuilder userId(String userId) { return this; }

    public SinchClient build() { return new SinchClient(context); }
}
