// Stand-in for the Sinch RTC SDK's SinchClientListener.
package com.sinch.android.rtc;

public interface SinchClientListener {
    void onClientStarted(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);

    void onCredentialsRequired(ClientRegistration registration);

    void onUserRegistered();

    void onUserRegistrationFailed(SinchError error);

    void onLogMessage(int level, String area, String message);

    void onPushTokenRegistered();

    void onPushTokenRegistrationFailed(SinchError error);
}
