// Stand-in for the Sinch RTC SDK's CallEndCause.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    NONE, TIMEOUT, DENIED, NO_ANSWER, HUNG_UP, CANCELED, OTHER_DEVICE_ANSWERED, FAILURE, TRANSFERRED
}
