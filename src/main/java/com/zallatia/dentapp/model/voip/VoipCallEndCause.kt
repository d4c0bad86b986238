package com.zallatia.dentapp.model.voip

/** Why a call ended; unknown while the call is still live. */
enum class VoipCallEndCause {
    unknown,
    hungUp,
    canceled,
    noAnswer,
    timeout,
    denied,
    otherDeviceAnswered,
    transferred,
    voicePlanRanOutOfMinutes,
    error
}
