// Stand-in for the Sinch RTC SDK's CallClient: places calls to phone numbers.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import java.util.Map;

public class CallClient {
    private final Handler main;
    private Call lastCall;

    public CallClient(Handler main) { this.main = main; }

    public Call callPhoneNumber(String phoneNumber, Map<String, String> headers) { return lastCall = new Call(main); }

    /** The call placed last (tests read what it sent). */
    public Call getLastCall() { return lastCall; }
}
