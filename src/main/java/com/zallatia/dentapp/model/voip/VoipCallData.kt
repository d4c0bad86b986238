/*
 * Wraps an ended call's id and terminal state; the error is non-null only when that state is a
 * Failure.
 */
package com.zallatia.dentapp.model.voip

import com.zallatia.dentcore.network.base.ResponseErrorInfo

class VoipCallData(
    val id: String,
    val state: VoipCallState.Ended,
) {

    val error: ResponseErrorInfo?
        get() = (state as? VoipCallState.Failure)?.error

    val endCause: VoipCallEndCause
        get() = state.endCause

    val phoneNumber: String
        get() = state.phoneNumber
}
