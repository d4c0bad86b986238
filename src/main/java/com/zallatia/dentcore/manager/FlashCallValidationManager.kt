package com.zallatia.dentcore.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.SinchConfiguration
import com.zallatia.dentcore.network.base.NetworkError
import com.sinch.verification.core.auth.AppKeyAuthorizationMethod
import com.sinch.verification.core.config.general.GlobalConfig
import com.sinch.verification.core.config.general.SinchGlobalConfig
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener
import com.sinch.verification.flashcall.FlashCallVerificationMethod
import com.sinch.verification.flashcall.config.FlashCallVerificationConfig

object FlashCallValidationManager {
    /* Whether a flash call verification is currently in progress */
    private var isPerformingFlashCall = false
    /**
     * This is built once, on first use, with the application context and the configured key. Later
     * key changes are not picked up.
     */
    private val globalSinchConfig: GlobalConfig by lazy {
        SinchGlobalConfig.Builder.instance
            .applicationContext(CoreProvider.AppContext())
            .authorizationMethod(AppKeyAuthorizationMethod(getApplicationKey()))
            .build()
    }

    fun getApplicationKey(): String {
        return SinchConfiguration.applicationKey
    }

    fun isAbleToReceiveFlashCall(context: Context?): Boolean {
        // A null context or any SIM state other than ready counts as unable.
        val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return (telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_READY)
    }

    /**
     * Checks if the device has the required permissions in order to receive and make a flash call
     * @param context of the application
     * @returns true if the permissions are authorized, false if not
     */
    fun isAuthorized(context: Context): Boolean {
        val phoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        val phoneCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
        val phoneLog = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
        // All three permissions are required; if any one is missing, the result is false.
        return phoneState == PackageManager.PERMISSION_GRANTED && phoneCall == PackageManager.PERMISSION_GRANTED && phoneLog == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns if a flash call is currently in progress or not
     * @returns true if a flash call is currently in progress, false if not
     */
    fun isPerformingFlashCall(): Boolean {
        return isPerformingFlashCall
    }

    /**
     * This method saves the request for the flash call authorization request. This can be checked later on
     * when the user rejects the permissions multiple times.
     */
    fun requestedForAuthorization() {
        SettingsManager.requestedFlashCallPermission = true
    }

    /**
     * Checks if the user has checked the "Never ask again" checkbox for the required flash call permissions
     * @param activity the activity that is requesting this
     * @returns true if the system will not ask the user again for permissions. False if not.
     */
    fun userCheckedNeverAskForAuthorization(activity: Activity): Boolean {
        // shouldShowRequestPermissionRationale is also false before the first request, so the
        // stored flag separates "never asked" from "never ask again".
        val hasRequestedFlashCallPermission = SettingsManager.requestedFlashCallPermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            val shouldShowPhoneState = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
            val shouldShowPhoneCall = activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
            val shouldShowCallLog = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)
            // The user only needs to have blocked rationale for one of the three permissions, as
            // long as they are still not all granted.
            return (hasRequestedFlashCallPermission
                    && (!shouldShowPhoneState || !shouldShowPhoneCall || !shouldShowCallLog)
                    && !isAuthorized(activity.applicationContext))
        } else {
            // Before runtime permissions there is no rationale to query, so the stored flag and
            // the grant state decide.
            return (hasRequestedFlashCallPermission
                    && !isAuthorized(activity.applicationContext))
        }
    }

    /**
     * Based on the provided phoneNumber String a flash call will be initiated and a response will be returned
     * @param phoneNumber The phone number that is used to validate
     * @param identifier The custom identifier that can be used to track the result after flash call verification
     * @param initiationListener This will be the listener for providing information about the caller id number
     * @param verificationListener This will be the listener for succeed or failed results of the flash call response
     */
    fun validatePhoneNumber(
        phoneNumber: String,
        identifier: String,
        initiationListener: InitiationListener<InitiationResponseData>?,
        verificationListener: VerificationListener?
    ) {
        // An empty number returns without calling either listener, unlike an invalid number below.
        if (phoneNumber.isEmpty()) {
            TDLog.w("Flash call not possible: Empty phone number")
            return
        }

        // A request made while another one runs is dropped without calling either listener.
        if (isPerformingFlashCall) {
            TDLog.i("Already performing flash call")
            return
        }

        val validation = PhoneNumberValidationHelper.validate(null, phoneNumber)
        if (!validation.isValid) {
            TDLog.i("Flash call not possible: Invalid phone number")
            initiationListener?.onInitializationFailed(Exception("Flash call not possible: Invalid phone number"))
            return
        }

        // The cleaned number, not the raw input, is sent for verification.
        val parsedPhoneNumber = PhoneNumberValidationHelper.clean(phoneNumber)

        // The identifier is passed as custom data so the result of this flash call can be tracked.
        val config = FlashCallVerificationConfig.Builder()
            .globalConfig(globalSinchConfig)
            .number(parsedPhoneNumber)
            .custom(identifier)
            .build()

        val internalInitiationListener = object : InitiationListener<InitiationResponseData> {
            override fun onInitializationFailed(t: Throwable) {
                isPerformingFlashCall = false
                initiationListener?.onInitializationFailed(t)
            }

            // Initiation alone does not clear the in-progress flag. Only verification success,
            // verification failure or initiation failure end the attempt.
            override fun onInitiated(data: InitiationResponseData) {
                initiationListener?.onInitiated(data)
            }
        }

        val internalVerificationListener = object : VerificationListener {
            override fun onVerificationEvent(event: VerificationEvent) {
                // Intermediate events are only logged and are not forwarded to the caller.
                TDLog.i(event.toString())
            }

            override fun onVerificationFailed(t: Throwable) {
                isPerformingFlashCall = false
                verificationListener?.onVerificationFailed(t)
            }

            override fun onVerified() {
                isPerformingFlashCall = false
                verificationListener?.onVerified()
            }
        }

        // Results are reported through the listeners above.
        try {
            // The flag is set before building, so a call made during initiation is rejected.
            isPerformingFlashCall = true
            val verification = FlashCallVerificationMethod.Builder()
                .config(config)
                .verificationListener(internalVerificationListener)
                .initializationListener(internalInitiationListener)
                .build()
            verification.initiate()
        } catch (e: Exception) {
            // This resets the flag so that a failed build or initiation does not block later
            // attempts.
            isPerformingFlashCall = false
            // Synchronous failures are reported as an API error rather than through the caller's
            // listeners.
            APIManager.setError(NetworkError.flashCallFailedError(CoreProvider.AppContext()))
        }
    }
}
