/*
 * Installs eSIM profiles through the platform EuiccManager and answers permission, roaming and
 * support queries. install rejects profiles that are not installable or already installed,
 * startDownload checks device support, and downloadProfile registers a SubscriptionResultReceiver
 * and starts the download with a PendingIntent whose action the receiver filters on. The receiver
 * turns the platform result code into a DownloadResult, unregisters itself unless a resolution is
 * pending, records failures, then calls the caller's completion. Platform queries return null
 * below API 28, and subscription lookups also need READ_PHONE_STATE. The app context and the eUICC
 * OS version are each read lazily once and then reused.
 */
package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.state.BaseStateHolder
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.esim.EsimProfile

@SuppressLint("WrongConstant", "NewApi")
object EsimManager : BaseStateHolder() {

    /**
     * Returned by requestRoaming; IndeterminateState covers both a null activity and a profile
     * with no matching active subscription.
     */
    enum class RoamingStatus {
        IndeterminateState,
        RoamingAlreadyEnabled,
        RoamingRequested,
        PermissionRequired
    }

    /**
     * The outcome passed to install callers. Only ErrorResult exposes a code and a message.
     */
    sealed class DownloadResult {
        class OkResult(private val message: String) : DownloadResult()

        /**
         * Returned instead of OkResult on a successful download when the profile needs data
         * roaming, carrying EsimProfileRequirement.DataRoaming for the caller.
         */
        class RequirementResult(private val message: String, private val requirement: EsimProfile.EsimProfileRequirement) : DownloadResult() {
            fun getRequirement(): EsimProfile.EsimProfileRequirement {
                return requirement
            }
        }

        class ErrorResult(private val message: String, private val errorCode: Int) : DownloadResult() {
            fun getErrorCode(): Int {
                return errorCode
            }

            fun getMessage(): String {
                return message
            }
        }

        /**
         * Reported while the platform resolution activity is shown; the final outcome of that
         * attempt arrives later as another broadcast to the same receiver.
         */
        class ResolvableErrorResult(private val message: String) : DownloadResult()
    }

    /**
     * Minimum API level for every EuiccManager and subscription call in this object.
     */
    private const val SDK_SUPPORT = 28
    /**
     * Shared by the PendingIntent, the IntentFilter and the receiver's own action check, so all
     * three must stay equal.
     */
    private const val ACTION_DOWNLOAD_SUBSCRIPTION = "download_subscription"
    /**
     * Local error codes for failures found before or instead of a platform download, passed to
     * callers through ErrorResult.
     */
    private const val ERROR_CODE_ESIM_NOT_SUPPORTED = -801
    private const val ERROR_CODE_ANDROID_VERSION_TOO_LOW = -802
    private const val ERROR_CODE_ESIM_PROFILE_NOT_INSTALLABLE = -803
    private const val ERROR_CODE_ESIM_PROFILE_ALREADY_INSTALLED = -804
    private const val ERROR_CODE_ESIM_ACTIVATION_CODE_EMPTY = -805

    private val contextLazy = lazy { CoreProvider.appContext() }
    /**
     * Lazy caches whatever the first read returns, including null when the manager or its info is
     * unavailable.
     */
    private val osVersionLazy = lazy { if (isSdkSupported()) getEuiccManager()?.euiccInfo?.osVersion else null }

    /**
     * One instance per install attempt; it holds the activity used for resolution and the caller's
     * completion.
     */
    private class SubscriptionResultReceiver internal constructor(
            private val action: String,
            private val callbackIntent: PendingIntent,
            private val resolutionActivity: Activity,
            private val profile: EsimProfile,
            private val completion: (DownloadResult) -> Unit
    ) : BroadcastReceiver() {

        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with any other action are ignored and leave the receiver registered.
            if (action != intent.action) {
                return
            }
            // Defaults to -1 when the platform sent no detailed code.
            val detailedCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE, -1)

            val resultString: String
            // resultCode is the BroadcastReceiver result set by the platform when it fired the
            // callback PendingIntent.
            val result = when (resultCode) {
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_OK -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_OK"
                    Logger.logInfo("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_OK, resultString: $resultString")

                    if (profile.isDataRoamingRequired) {
                        DownloadResult.RequirementResult(
                                message = resultString,
                                requirement = EsimProfile.EsimProfileRequirement.DataRoaming
                        )
                    } else {
                        DownloadResult.OkResult(resultString)
                    }.also {
                        // Profile details are refreshed after every successful download, whether
                        // or not roaming is required.
                        DentRepository.fetchEsimProfileDetails(context, profile)
                    }
                }
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR"
                    Logger.logInfo("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR, resultString: $resultString ")

                    // Passing the received intent and the same callbackIntent makes the outcome
                    // after the user acts come back to this still-registered receiver; a failure
                    // here is only logged and ResolvableErrorResult is still returned.
                    try {
                        // start activity in order to resolve the resolvable result
                        getEuiccManager()?.startResolutionActivity(resolutionActivity, 0, intent, callbackIntent)
                    } catch (e: Exception) {
                        Logger.logStackTrace(e)
                    }

                    DownloadResult.ResolvableErrorResult(resultString)
                }
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_ERROR -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_ERROR"
                    Logger.logInfo("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_ERROR, resultString: $resultString detailedCode: $detailedCode")

                    DownloadResult.ErrorResult(resultString, detailedCode)
                }
                else -> {
                    // unexpected result code
                    resultString = "UNKNOWN_ERROR"

                    // An unknown result code yields an ErrorResult with an empty message but the
                    // detailed code.
                    DownloadResult.ErrorResult("", detailedCode)
                }
            }
            Logger.logInfo("$resultString $detailedCode")

            // The receiver stays registered while a resolution is pending, so that broadcast still
            // arrives here; any other result ends this install attempt.
            if (result !is DownloadResult.ResolvableErrorResult) {
                getAppContext().unregisterReceiver(this)
            }

            // handleResult runs before completion and records a failure only for ErrorResult.
            handleResult(result)
            completion(result)

            // The event is tracked after completion has run, for every result type, including
            // ResolvableErrorResult.
            DentRepository.trackEvent(DentRepository.AppEvent.EventType.ESIM_PROFILE_INSTALLATION_FINISHED, result)
            Logger.logInfo("iccid: " + profile.iccid)
        }
    }

    /**
     * Request code 0 is used for the permission request.
     */
    fun requestPhoneStatePermission(activity: Activity?) {
        if (activity == null) return

        ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                0
        )
    }

    /**
     * A null activity counts as denied; otherwise denied means not granted and no rationale to
     * show, which is also the platform's answer before the permission was ever requested.
     */
    fun isPhoneStatePermissionDenied(activity: Activity?): Boolean {
        if (activity == null) return true

        return !hasPhoneStatePermission() &&
                !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Get the EUICC identifier (EID).
     *
     * @return EID
     */
    fun getEid(): String? {
        // Null below API 28, when no manager is available, or when reading the EID throws.
        return if (isSdkSupported()) {
            try {
                getEuiccManager()?.eid
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Checks run in order: activity, permission, then the profile's subscription; only the false
     * case opens settings.
     */
    fun requestRoaming(profile: EsimProfile, activity: Activity?): RoamingStatus {
        if (activity == null) return RoamingStatus.IndeterminateState
        if (!hasPhoneStatePermission()) return RoamingStatus.PermissionRequired

        // Null when the profile is invalid or no active subscription has its ICCID.
        val roamingEnabled = isDataRoamingEnabled(profile)

        return if (roamingEnabled != null) {
            if (roamingEnabled) {
                RoamingStatus.RoamingAlreadyEnabled
            } else {
                // A non-null roaming value implies a non-empty subscription list, so the count is
                // at least 1: one SIM opens data roaming settings directly, two or more open the
                // general wireless settings.
                val action = when (subscriptionCount()) {
                    1 -> Settings.ACTION_DATA_ROAMING_SETTINGS
                    else -> Settings.ACTION_WIRELESS_SETTINGS
                }

                activity.startActivity(Intent(action).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })

                RoamingStatus.RoamingRequested
            }
        } else {
            RoamingStatus.IndeterminateState
        }
    }

    fun findReleasedProfile(): EsimProfile? {
        // First Released profile in repository order; null when the repository returns null or has
        // none.
        return DentRepository.getEsimProfiles()?.firstOrNull { it.state == EsimProfile.State.Released }
    }

    fun isDataRoamingEnabled(profile: EsimProfile): Boolean? {
        return findSubscription(profile)?.let {
            it.dataRoaming == SubscriptionManager.DATA_ROAMING_ENABLE
        }
    }

    fun install(profile: EsimProfile, activity: Activity, completion: (DownloadResult) -> Unit) {
        // The installable check comes first, so a profile that is both not installable and already
        // installed gets -803.
        val error: DownloadResult.ErrorResult? = when {
            (!profile.isInstallable) -> {
                Logger.logWarning("eSim profile $profile is not installable")
                DownloadResult.ErrorResult("eSim profile is not installable", ERROR_CODE_ESIM_PROFILE_NOT_INSTALLABLE)
            }
            isProfileInstalled(profile) -> {
                Logger.logWarning("eSim profile $profile is already installed")
                DownloadResult.ErrorResult("eSim profile is already installed", ERROR_CODE_ESIM_PROFILE_ALREADY_INSTALLED)
            }
            else -> null
        }

        if (error != null) {
            // completion is called synchronously here and no download or receiver is set up.
            return completion(error)
        }

        startDownload(activity, profile, completion)
    }

    fun getInstalledProfiles(): List<EsimProfile> {
        // Based on the repository's recorded state, not on a query of the device's eUICC.
        return DentRepository.getEsimProfiles()?.filter {
            it.state == EsimProfile.State.Installed
        } ?: emptyList()
    }

    fun isEsimSupported(): Boolean {
        // The forced flag skips both the API level check and the manager's enabled state.
        if (FeatureFlags.isEsimSupportForced()) return true
        if (!isSdkSupported()) return false
        return getEuiccManager()?.isEnabled ?: false
    }

    private fun getEuiccManager(): EuiccManager? {
        return if (isSdkSupported()) {
            getAppContext().getSystemService(Context.EUICC_SERVICE) as EuiccManager
        } else {
            null
        }
    }

    private fun getOsVersion(): String? {
        return osVersionLazy.value
    }

    override fun toString(): String {
        // Building this string queries support, the cached OS version and the EID each time.
        return "eSIM supported: ${isEsimSupported()}, eSIM OS Version: ${getOsVersion()}, EID: ${getEid()}"
    }

    /**
     * Null rather than 0 when the list cannot be read or is empty.
     */
    private fun subscriptionCount() = getActiveSubscriptions()?.size

    @SuppressLint("MissingPermission")
    private fun downloadProfile(activity: Activity, profile: EsimProfile, completion: (DownloadResult) -> Unit) {
        val code = profile.subscription?.encodedActivationCode
        // Null, empty and whitespace-only codes all end here with -805.
        if (code.isNullOrBlank()) { // pointless to continue without a valid activation code
            return completion(DownloadResult.ErrorResult("eSIM: Activation code is empty", ERROR_CODE_ESIM_ACTIVATION_CODE_EMPTY))
        }

        val action = ACTION_DOWNLOAD_SUBSCRIPTION
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every attempt;
        // FLAG_MUTABLE lets the platform add its result extras when firing it.
        val callbackIntent = PendingIntent.getBroadcast(
                getAppContext(),
                0,
                Intent(action).setPackage(getAppContext().packageName),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Registered before the download starts so the result broadcast cannot arrive first;
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering it.
        ContextCompat.registerReceiver(
                getAppContext(),
                SubscriptionResultReceiver(action, callbackIntent, activity, profile, completion),
                IntentFilter(action),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // The second argument asks the platform to switch to the subscription after downloading
        // it.
        getEuiccManager()?.downloadSubscription(DownloadableSubscription.forActivationCode(code), true, callbackIntent)
    }

    private fun findSubscription(profile: EsimProfile): SubscriptionInfo? {
        if (!profile.isValidEsimProfile) {
            Logger.logInfo("Cannot fetch subscription for invalid profile: $profile")
            return null
        }
        // Active subscriptions are matched to the profile only by ICCID.
        return getActiveSubscriptions()?.firstOrNull { subscription -> subscription.iccId == profile.iccid }
    }

    private fun handleResult(result: DownloadResult) {
        when (result) {
            is DownloadResult.ErrorResult -> {
                // Only ErrorResult is tracked as a failure; resolvable errors and requirement
                // results are not.
                AnalyticsManager.trackEsimInstallationFailedAll(getAppContext())
            }
            else -> Unit
        }
    }

    fun hasPhoneStatePermission(): Boolean =
            ContextCompat.checkSelfPermission(
                    getAppContext(),
                    Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED

    private fun getActiveSubscriptions(): List<SubscriptionInfo>? {
        return if (isSdkSupported()) {
            if (hasPhoneStatePermission()) {
                try {
                    val telephonyManager: SubscriptionManager = getAppContext().getSystemService(
                            Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    // An empty list is mapped to null so callers see one no-subscriptions case.
                    telephonyManager.activeSubscriptionInfoList.takeIf { it?.isNotEmpty() == true }
                } catch (e: SecurityException) {
                    null
                }
            } else {
                Logger.logInfo("Failed to fetch active telephony subscriptions. Permission required.")
                null
            }
        } else null
    }

    private fun getAppContext(): Context {
        return contextLazy.value
    }

    private fun startDownload(activity: Activity, profile: EsimProfile, completion: (DownloadResult) -> Unit) {
        // Support errors are reported through completion without registering a receiver.
        val getSdkSupportError = getSdkSupportError()

        if (getSdkSupportError != null) {
            completion(getSdkSupportError)
        } else {
            Logger.logInfo("Using production mode for eSim profile downloading and installation")
            downloadProfile(activity, profile, completion)
        }
    }

    fun isProfileInstalled(profile: EsimProfile): Boolean {
        // Matches by id among profiles the repository marks Installed.
        return getInstalledProfiles().any { profile.id == it.id }
    }

    private fun isSdkSupported(): Boolean {
        return Build.VERSION.SDK_INT >= SDK_SUPPORT
    }

    /**
     * isEsimSupported already returns false below API 28 unless the forced flag is set, so the
     * version branch is reached only when support is forced on an older device.
     */
    private fun getSdkSupportError(): DownloadResult.ErrorResult? {
        return when {
            !isEsimSupported() -> {
                val logMessage = "Cannot download eSIM subscription. eSIM not supported."
                Logger.logInfo(logMessage)
                DownloadResult.ErrorResult(logMessage, ERROR_CODE_ESIM_NOT_SUPPORTED)
            }
            Build.VERSION.SDK_INT < SDK_SUPPORT -> {
                val logMessage = "Current Android version is too low, required is $SDK_SUPPORT, current is ${Build.VERSION.SDK_INT}"
                Logger.logInfo(logMessage)
                DownloadResult.ErrorResult(logMessage, ERROR_CODE_ANDROID_VERSION_TOO_LOW)
            }
            else -> null
        }
    }

    fun hasInstalledProfiles(): Boolean? {
        // Evaluates to false when the repository returns no profiles, since getInstalledProfiles
        // then gives an empty list.
        return getInstalledProfiles().isNotEmpty()
    }
}
