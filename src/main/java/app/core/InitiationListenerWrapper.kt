/*
 * Forwards flash-call initiation callbacks to an optional listener, clearing PermissionHelper's
 * in-progress flag on failure so another flash call can start.
 */
package app.core

import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData

class InitiationListenerWrapper(private val listener: InitiationListener<in InitiationResponseData>?) :
    InitiationListener<InitiationResponseData> {

    override fun onInitializationFailed(t: Throwable) {
        PermissionHelper.setFlashCallInProgress(false)

        listener?.onInitializationFailed(t)
    }

    /**
     * Success leaves the flag set; VerificationListenerWrapper clears it when verification ends.
     */
    override fun onInitiated(data: InitiationResponseData) {
        listener?.onInitiated(data)
    }
}
