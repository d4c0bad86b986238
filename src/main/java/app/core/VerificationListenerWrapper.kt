/*
 * Forwards verification outcomes to an optional listener, clearing PermissionHelper's in-progress
 * flag on both success and failure so the next flash call is allowed; intermediate verification
 * events are only logged and not forwarded.
 */
package app.core

import app.log.Logger
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener

class VerificationListenerWrapper(private val listener: VerificationListener?) :
    VerificationListener {

    override fun onVerificationFailed(t: Throwable) {
        PermissionHelper.setFlashCallInProgress(false)
        listener?.onVerificationFailed(t)
    }

    override fun onVerified() {
        PermissionHelper.setFlashCallInProgress(false)

        listener?.onVerified()
    }

    override fun onVerificationEvent(event: VerificationEvent) {
        Logger.logInfo(event.toString())
    }
}
