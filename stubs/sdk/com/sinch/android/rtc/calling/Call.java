// Stand-in for the Sinch RTC SDK's Call: it rings (progressing) and nobody answers unless a test set Sinch.testAnswered;
// hanging up ends it as CANCELED, or HUNG_UP once answered. Key tones sent are kept as the far end heard them (getTones).
package com.sinch.android.rtc.calling;

import android.os.Handler;
import com.sinch.android.rtc.Sinch;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Call {
    private final Handler main;
    private final List<CallListener> listeners = new CopyOnWriteArrayList<>();
    private final CallDetails details = new CallDetails();
    private final StringBuilder tones = new StringBuilder();

    Call(Handler main) {
        this.main = main;
        main.post(() -> {
            for (CallListener l : listeners) l.onCallProgressing(this);
            if (!Sinch.testAnswered) return;
            details.establish();
            for (CallListener l : listeners) l.onCallEstablished(this);
        });
    }

    public void addCallListener(CallListener listener) { listeners.add(listener); }

    public CallDetails getDetails() { return details; }

    public void sendDTMF(String keys) { tones.append(keys); }

    public String getTones() { return tones.toString(); }

    public void hangup() {
        if (details.getEndCause() != CallEndCause.NONE) return;
        details.end(details.getEstablishedTime().getTime() != 0 ? CallEndCause.HUNG_UP : CallEndCause.CANCELED);
        main.post(() -> {
            for (CallListener l : listeners) l.onCallEnded(this);
        });
    }
}
