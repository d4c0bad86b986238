/*
 * Checks SIM readiness and the three phone permissions that flash-call verification needs, records
 * that permission was requested, and starts a flash call through the Sinch verification SDK. A
 * single flashCallInProgress flag allows one flash call at a time. initiateFlashCall sets it just
 * before initiate(). InitiationListenerWrapper clears it on initiation failure,
 * VerificationListenerWrapper clears it on verification success or failure, and the catch block
 * clears it when building or initiating throws.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.duration.PhoneNumberUtils
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.SinchConfiguration
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.sinch.verification.core.auth.AppKeyAuthorizationMethod
import com.sinch.verification.core.config.general.GlobalConfig
import com.sinch.verification.core.config.general.SinchGlobalConfig
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.response.VerificationListener
import com.sinch.verification.flashcall.FlashCallVerificationMethod
import com.sinch.verification.flashcall.config.FlashCallVerificationConfig

object PermissionHelper {

    typealias PermissionRequester = app.core.PermissionRequester

    /**
     * Built once, on first use, from the application context and the key returned by
     * applicationKey.
     */
    private val globalConfig: GlobalConfig by lazy {
        SinchGlobalConfig.Builder
            .instance
            .applicationContext(CoreProvider.applicationContext())
            .authorizationMethod(AppKeyAuthorizationMethod(applicationKey()))
            .build()
    }
    private var flashCallInProgress = false

    fun isSimReady(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A null context or a missing telephony service gives false.
        return manager?.simState == TelephonyManager.SIM_STATE_READY
    }

    fun hasAllPermissions(context: Context): Boolean {
        val readPhoneStatePermissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        val callPermissionPermissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED

        val readCallLogPermissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED

        // All three runtime permissions must be granted.
        return readPhoneStatePermissionGranted &&
                callPermissionPermissionGranted &&
                readCallLogPermissionGranted
    }

    fun shouldRequestPermissions(activity: Activity): Boolean {
        val requestedPermission = PreferenceStorage.requestedFlashCallPermission

        val shouldShowReadPhoneRationale = activity.shouldShowRequestPermissionRationale(
            Manifest.permission.READ_PHONE_STATE
        )
        val shouldShowCallPhoneRationale = activity.shouldShowRequestPermissionRationale(
            Manifest.permission.CALL_PHONE
        )
        val shouldShowReadCallLog = activity.shouldShowRequestPermissionRationale(
            Manifest.permission.READ_CALL_LOG
        )

        // Example: permission was requested before, the READ_CALL_LOG rationale is false and
        // CALL_PHONE is not granted. This value is then false and hasAllPermissions is false, so
        // the method returns true. While the stored flag is false the method returns false.
        val isFirstAttemptOrMayHavePermissions = !requestedPermission || (
            shouldShowReadPhoneRationale &&
                shouldShowCallPhoneRationale &&
                shouldShowReadCallLog
            )

        return !isFirstAttemptOrMayHavePermissions && !hasAllPermissions(activity.applicationContext)
    }

    fun applicationKey(): String {
        return SinchConfiguration.applicationKey
    }

    fun isFlashCallInProgress(): Boolean {
        return flashCallInProgress
    }

    fun markPermissionRequested() {
        PreferenceStorage.requestedFlashCallPermission = true
    }

    fun initiateFlashCall(
        phoneNumber: String,
        identifier: String,
        initiationListener: InitiationListener<in InitiationResponseData>?,
        verificationListener: VerificationListener?
    ) {
        // An empty number, or a call made while another is running, returns without notifying
        // either listener.
        if (phoneNumber.isEmpty()) {
            Logger.logWarning("Flash call not possible: Empty phone number")
            return
        }

        if (flashCallInProgress) {
            Logger.logInfo("Already performing flash call")
            return
        }

        // An invalid number reports failure to the caller's listener but leaves the in-progress
        // flag untouched.
        val number = PhoneNumberUtils.validate(null, phoneNumber)
        if (!number.isValid) {
            Logger.logInfo("Flash call not possible: Invalid phone number")
            initiationListener?.onInitializationFailed(Exception("Flash call not possible: Invalid phone number"))
            return
        }

        val normalized = PhoneNumberUtils.normalize(phoneNumber)

        val config = FlashCallVerificationConfig.Builder()
            .globalConfig(globalConfig)
            .number(normalized)
            .custom(identifier)
            .build()

        // The wrappers clear flashCallInProgress on initiation failure and on verification success
        // or failure.
        val wrappedInitiatedListener = InitiationListenerWrapper(initiationListener)
        val wrappedVerificationListener = VerificationListenerWrapper(verificationListener)
        try {
            // Set before initiate(), so a failure callback delivered during initiate() can clear
            // it without being overwritten afterwards.
            flashCallInProgress = true
            FlashCallVerificationMethod
                .Builder()
                .config(config)
                .verificationListener(wrappedVerificationListener)
                .initializationListener(wrappedInitiatedListener)
                .build()
                .initiate()
        } catch (e: Exception) {
            // Reports a default error through DentRepository; neither listener is called.
            flashCallInProgress = false
            DentRepository.setError(
                ResponseErrorInfo.FACTORY.createDefaultError(CoreProvider.applicationContext())
            )
        }
    }

    /**
     * Called by the listener wrappers to release the guard.
     */
    fun setFlashCallInProgress(value: Boolean) {
        this.flashCallInProgress = value
    }
}
