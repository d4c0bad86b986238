/*
 * Models a call's lifecycle as a closed set of states: Connecting, Progressing once started,
 * Established once answered, then an Ended subtype carrying an end cause. Only the Ended subtypes
 * pass isCallEnded as true. Finished requires all three dates and a duration, while Failure
 * carries an error and leaves every date optional.
 */
package com.zallatia.dentapp.model.voip

import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.util.Date

sealed class VoipCallState(
    val callId: String,
    val phoneNumber: String,
    val isCallEnded: Boolean
) {

    class Connecting(
        callId: String,
        phoneNumber: String
    ) : VoipCallState(callId, phoneNumber, false)

    class Progressing(
        callId: String,
        phoneNumber: String,
        val startedDate: Date
    ) : VoipCallState(callId, phoneNumber, false)

    class Established(
        callId: String,
        phoneNumber: String,
        val startedDate: Date,
        val establishedDate: Date
    ) : VoipCallState(callId, phoneNumber, false) {
        /**
         * Read from the current clock each time, so it keeps growing during the call; a call
         * established 90 seconds ago reads 90.
         */
        val duration: Long
            get() = (Date().time - establishedDate.time) / 1000
    }

    abstract class Ended(
        callId: String,
        phoneNumber: String,
        val endCause: VoipCallEndCause
    ) : VoipCallState(callId, phoneNumber, true)

    class Finished(
        callId: String,
        phoneNumber: String,
        val startedDate: Date,
        val establishedDate: Date,
        val endedDate: Date,
        endCause: VoipCallEndCause,
        val duration: Long,
    ) : Ended(
        callId = callId,
        phoneNumber = phoneNumber,
        endCause = endCause,
    )

    class Failure(
        callId: String,
        phoneNumber: String,
        val error: ResponseErrorInfo,
        endCause: VoipCallEndCause,
        val startedDate: Date?,
        val establishedDate: Date?,
        val endedDate: Date?,
        val duration: Long? = null
    ) : Ended(
        callId = callId,
        phoneNumber = phoneNumber,
        endCause = endCause
    )
}
