// Stand-in for the Pollfish SDK's PollFish: surveys come from the Pollfish servers, which are not there, so no survey is ever ready and show() opens nothing.
package com.pollfish.main;

import android.app.Activity;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;

public class PollFish {
    public static void initWith(Activity activity, ParamsBuilder params) {}

    public static void show() {}

    public static class ParamsBuilder {
        public ParamsBuilder(String apiKey) {}

        public ParamsBuilder requestUUID(String requestUuid) { return this; }

        public ParamsBuilder rewardMode(boolean rewardMode) { return this; }

        public ParamsBuilder offerWallMode(boolean offerWallMode) { return this; }

        public ParamsBuilder releaseMode(boolean releaseMode) { return this; }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) { return this; }

        public ParamsBuilder pollfishOpenedListener(PollfishOpenedListener listener) { return this; }

        public ParamsBuilder build() { return this; }
    }
}
