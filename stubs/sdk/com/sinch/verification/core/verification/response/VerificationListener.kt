// Stand-in for the Sinch Verification SDK's VerificationListener.
package com.sinch.verification.core.verification.response

import com.sinch.verification.core.verification.VerificationEvent

interface VerificationListener {
    fun onVerified()

    fun onVerificationFailed(t: Throwable)

    fun onVerificationEvent(event: VerificationEvent)
}
