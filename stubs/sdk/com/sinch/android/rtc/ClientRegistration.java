// Stand-in for the Sinch RTC SDK's ClientRegistration: the client gets its user's JWT through it.
package com.sinch.android.rtc;

public interface ClientRegistration {
    void register(String jwt);
}
