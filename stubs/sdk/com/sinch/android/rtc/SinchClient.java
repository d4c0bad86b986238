// Stand-in for the Sinch RTC SDK's SinchClient: start() asks for the user's JWT, then fails (no Sinch servers) or, if a test set Sinch.testReachable, starts; callbacks on the main thread.
package com.sinch.android.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.sinch.android.rtc.calling.CallClient;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SinchClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SinchClientListener> listeners = new CopyOnWriteArrayList<>();
    private final AudioController audioController;
    private final CallClient callClient = new CallClient(main);
    private boolean started;

    SinchClient(Context context) { audioController = new AudioController(context); }

    public void addSinchClientListener(SinchClientListener listener) { listeners.add(listener); }

    public void removeSinchClientListener(SinchClientListener listener) { listeners.remove(listener); }

    public void start() {
        main.post(() -> {
            for (SinchClientListener l : listeners) l.onCredentialsRequired(this::register);
        });
    }

    private void register(String jwt) {
        main.post(() -> {
            // Any non-null JWT passes here without a signature check, unlike Sinch, whose servers
            // verify the token before the user is registered.
            if (jwt == null || !Sinch.testReachable) {
                SinchError error = new SinchError(jwt == null ? 2001 : 1001, jwt == null ? "No credentials" : "Sinch servers not reachable");
                for (SinchClientListener l : listeners) l.onUserRegistrationFailed(error);
                for (SinchClientListener l : listeners) l.onClientFailed(this, error);
                return;
            }
            started = true;
            for (SinchClientListener l : listeners) l.onUserRegistered();
            for (SinchClientListener l : listeners) l.onClientStarted(this);
        });
    }

    public void terminateGracefully() {
        started = false;
        listeners.clear();
    }

    public boolean isStarted() { return started; }

    public AudioController getAudioController() { return audioController; }

    public CallClient getCallClient() { return callClient; }
}
