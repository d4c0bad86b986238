// Stand-in for the Sinch RTC SDK's CallDetails: the times (0 until reached), end cause and error of a call.
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.SinchError;
import java.util.Date;

public class CallDetails {
    private final Date startedTime = new Date();
    private Date establishedTime = new Date(0);
    private Date endedTime = new Date(0);
    private CallEndCause endCause = CallEndCause.NONE;

    CallDetails() {}

    void establish() { establishedTime = new Date(); }

    void end(CallEndCause cause) {
        endedTime = new Date();
        endCause = cause;
    }

    public Date getStartedTime() { return startedTime; }

    public Date getEstablishedTime() { return establishedTime; }

    public Date getEndedTime() { return endedTime; }

    public CallEndCause getEndCause() { return endCause; }

    public SinchError getError() { return null; }
}
