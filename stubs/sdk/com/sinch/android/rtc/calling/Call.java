// Stand-in for the Sinch RTC SDK's Call: it rings (progressing) and nobody answers; hanging up ends it as CANCELED.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Call {
    private final Handler main;
    private final List<CallListener> listeners = new CopyOnWriteArrayList<>();
    private final CallDetails details = new CallDetails();

    Call(Handler main) {
        this.main = main;
        main.post(() -> {
            for (CallListener l : listeners) l.onCallProgressing(this);
        });
    }

    public void addCallListener(CallListener listener) { listeners.add(listener); }

    public CallDetails getDetails() { return details; }

    public void sendDTMF(String keys) {}

    public void hangup() {
        if (details.getEndCause() != CallEndCause.NONE) return;
        details.end(CallEndCause.CANCELED);
        main.post(() -> {
            for (CallListener l : listeners) l.onCallEnded(this);
        });
    }
}
