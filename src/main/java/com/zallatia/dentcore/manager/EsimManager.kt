/*
 * Installs eSIM profiles and reports the device's eSIM and data-roaming state, using EuiccManager,
 * SubscriptionManager and the profile list held by APIManager. An install runs installProfile,
 * then downloadSubscription, then startDownloadSubscriptionForProductionMode. That last step
 * registers a not-exported receiver and hands EuiccManager a PendingIntent. The system answers
 * through that PendingIntent, and ESimProfileInstallerReceiver turns the broadcast into a
 * ProfileInstallationResult for the caller's completion. All system services come from the lazily
 * obtained app context and are looked up again on each access. The subscription and roaming
 * helpers also need READ_PHONE_STATE.
 */
package com.zallatia.dentcore.manager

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
import android.telephony.TelephonyManager
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.NetworkError

/**
 * NewApi is suppressed for the whole object, so most API-level guarding happens at runtime through
 * operatingSystemSupportsEsim.
 */
@SuppressLint("WrongConstant", "NewApi")
object EsimManager {

    /**
     * Passed to installProfile's completion. Success and SuccessNeedsUserInteraction differ only
     * by the profile's isDataRoamingRequired. NeedsUserInteraction means a resolution activity was
     * launched. Error carries either a NetworkError.StatusCode or the detailed code from
     * EuiccManager.
     */
    sealed class ProfileInstallationResult {
        class Success(val result: String) : ProfileInstallationResult()
        class SuccessNeedsUserInteraction(val result: String, val requirement: EsimProfile.EsimProfileRequirement) : ProfileInstallationResult()
        class NeedsUserInteraction(val result: String) : ProfileInstallationResult()
        class Error(val result: String, val errorCode: Int) : ProfileInstallationResult()
        object Aborted: ProfileInstallationResult()
    }

    /**
     * Outcome of requestDataRoamingPermissionFromUser, telling the caller whether settings were
     * opened or what blocked it.
     */
    enum class DataRoamingRequestResult {
        IndeterminateState,
        RoamingAlreadyEnabled,
        RoamingRequested,
        PermissionRequired
    }

    /**
     * 28 is Build.VERSION_CODES.P, the same threshold that operatingSystemSupportsEsim checks.
     */
    private const val requiredOperatingSystemVersion = 28

    /**
     * The getter asks EuiccManager for the EID on every read. It yields null below API 28, and
     * also when the call throws any exception.
     */
    var eid: String? = null
        set(value) { field = value }
        get() {
            if (!operatingSystemSupportsEsim) return null

            return try {
                euiccManager?.eid
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Computed once on first access and cached for the life of the object; toString is the only
     * reader here.
     */
    private val osVersion: String? by lazy {
        if (!operatingSystemSupportsEsim) return@lazy null

        val euiccManager = euiccManager
        euiccManager?.euiccInfo?.osVersion
    }

    /**
     * Every system-service getter goes through this, so CoreProvider must be able to supply an app
     * context before any member that touches a service is used.
     */
    private val context: Context by lazy { CoreProvider.AppContext() }

    /**
     * Reflects APIManager's backend list, not the device. It falls back to an empty list when no
     * profiles are loaded.
     */
    val installedProfiles: List<EsimProfile>
        get() {
            val profiles = APIManager.esimProfiles?.filter { it.state == EsimProfile.State.Installed }

            return profiles ?: listOf()
        }

    /**
     * Picks the first Released profile in APIManager's list order. It is null when none exists or
     * when nothing is loaded.
     */
    val firstInstallableProfile: EsimProfile?
        get() {
            val profiles = APIManager.esimProfiles

            return profiles?.firstOrNull { it.state == EsimProfile.State.Released }
        }

    /**
     * Screenshot mode forces true before any OS check. Otherwise support needs API 28+ and
     * EuiccManager.isEnabled.
     */
    val supportsEsim: Boolean
        get() {
            if (ScreenshotModeManager.isScreenshotModeEnabled) return true

            if (!operatingSystemSupportsEsim)
                return false

            val euiccManager = euiccManager
            return euiccManager?.isEnabled ?: false
        }

    val hasInstalledProfiles: Boolean?
        get() {
            // installedProfiles never returns null, so when APIManager has nothing loaded this
            // yields false rather than null.
            val hasProfile = this.installedProfiles ?: return null

            return hasProfile.isNotEmpty()
        }
    /**
     * An empty list is turned into null, so callers see "none active" and "unavailable" the same
     * way. A SecurityException from the query also becomes null.
     */
    private val allActiveTelephonySubscriptions: List<SubscriptionInfo>?
        get() {
            if (!operatingSystemSupportsEsim) return null

            if (!hasReadPhoneStatePermission()) {
                TDLog.i("Failed to fetch active telephony subscriptions. Permission required.")
                return null
            }

            return try {
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                val allActiveTelephonySubscriptions = subscriptionManager.activeSubscriptionInfoList

                if (allActiveTelephonySubscriptions.isNullOrEmpty()) { null } else { allActiveTelephonySubscriptions }

            } catch (e: SecurityException) {
                null
            }
        }
    /**
     * Null whenever the list is unavailable. Because empty lists become null, this is never 0.
     */
    private val numberOfActiveTelephonySubscriptions: Int?
        get() = this.allActiveTelephonySubscriptions?.size

    private val operatingSystemSupportsEsim: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * Turns both sentinel card IDs into null, so euiccManagerForDefaultEuicc only ever targets a
     * real card ID.
     */
    private val cardIdForDefaultEuicc: Int?
        get() {
            if (!this.operatingSystemSupportsEsim) {
                return null
            }

            val telephonyManager = this.telephonyManager
            val cardId = telephonyManager.cardIdForDefaultEuicc

            when (cardId) {
                TelephonyManager.UNSUPPORTED_CARD_ID -> {
                    TDLog.i("Default eSim card ID: Unsupported")
                    return null
                }
                TelephonyManager.UNINITIALIZED_CARD_ID -> {
                    TDLog.i("Default eSim card ID: Uninitialized")
                    return null
                }
                else -> {
                    TDLog.i("Default eSim card ID: $cardId")
                    return cardId
                }
            }
        }

    /**
     * Looked up fresh on each access, and null below API 28.
     */
    private val euiccManager: EuiccManager?
        get() {
            if (!operatingSystemSupportsEsim) {
                return null
            }

            return context.getSystemService(Context.EUICC_SERVICE) as EuiccManager
        }

    /**
     * A manager bound to the default eUICC through createForCardId. It is null if the OS is too
     * old or the card ID is a sentinel.
     */
    private val euiccManagerForDefaultEuicc: EuiccManager?
        get() {
            if (!this.operatingSystemSupportsEsim) {
                return null
            }

            val euiccManager = this.euiccManager
            val defaultEuiccCardId = this.cardIdForDefaultEuicc ?: return null

            return euiccManager?.createForCardId(defaultEuiccCardId)
        }

    private val telephonyManager: TelephonyManager
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Gates the subscription queries and the roaming request flow.
     */
    fun hasReadPhoneStatePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    // MARK: - Installation
    fun installProfile(profile: EsimProfile, activity: Activity, completion: (ProfileInstallationResult) -> Unit) {
        // The installable check runs first, so a non-installable profile reports that error even
        // if it is also installed. Errors call completion synchronously; otherwise the result
        // arrives later from the receiver.
        var error: ProfileInstallationResult.Error? = null

        if (!profile.isInstallable) {
            TDLog.w("eSim profile $profile is not installable")
            error = ProfileInstallationResult.Error("eSim profile is not installable", NetworkError.StatusCode.eSimProfileIsNotInstallable)
        }

        else if (this.isProfileInstalled(profile)) {
            TDLog.w("eSim profile $profile is already installed")
            error = ProfileInstallationResult.Error("eSim profile is already installed", NetworkError.StatusCode.eSimProfileAlreadyInstalled)
        }

        if (error != null) {
            completion(error)
        } else {
            downloadSubscription(activity, profile, completion)
        }
    }

    /**
     * Matches by id against APIManager's Installed profiles, not against subscriptions present on
     * the device.
     */
    fun isProfileInstalled(profile: EsimProfile): Boolean = installedProfiles.firstOrNull { profile.id == it.id } != null

    /**
     * With screenshot mode on, supportsEsim is true on any OS. For example, SDK 27 then passes the
     * first check but fails the second with "required is 28, current is 27".
     */
    private fun downloadSubscription(activity: Activity, profile: EsimProfile, completion: (ProfileInstallationResult) -> Unit) {
        var error: ProfileInstallationResult.Error? = null
        val deviceApiVersion = Build.VERSION.SDK_INT

        if (!supportsEsim) {
            TDLog.i("Cannot download eSIM subscription. eSIM not supported.")
            error = ProfileInstallationResult.Error("Cannot download eSIM subscription. eSIM not supported.", NetworkError.StatusCode.eSimNotSupported)
        } else if(deviceApiVersion < requiredOperatingSystemVersion) {
            val message = "Current Android version is too low, required is $requiredOperatingSystemVersion, current is $deviceApiVersion"
            TDLog.i(message)
            error = ProfileInstallationResult.Error(message, NetworkError.StatusCode.eSimOSVersionNotSupported)
        }
        if (error != null) {
            completion(error)
            return
        }

        TDLog.i("Using production mode for eSim profile downloading and installation")
        startDownloadSubscriptionForProductionMode(activity, profile, completion)
    }

    // MARK: - Production Mode
    @SuppressLint("MissingPermission")
    private fun startDownloadSubscriptionForProductionMode(activity: Activity, profile: EsimProfile, completion: (ProfileInstallationResult) -> Unit) {
        // A missing subscription and a blank code both end here with eSimActivationCodeIsEmpty.
        val downloadSubscription = profile.subscription
        val encodedActivationCode = downloadSubscription?.encodedActivationCode

        if (encodedActivationCode.isNullOrBlank()) {
            completion(ProfileInstallationResult.Error("eSIM: Activation code is empty", NetworkError.StatusCode.eSimActivationCodeIsEmpty))
            return
        }

        // The package-scoped action string must match the receiver's IntentFilter below. Request
        // code 0 with FLAG_UPDATE_CURRENT means repeated installs share one PendingIntent.
        val intent = Intent("download_subscription").setPackage(context.packageName)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The receiver is registered before the download starts, so the system's result broadcast
        // has a listener when it arrives.
        val receiver = ESimProfileInstallerReceiver("download_subscription", pendingIntent, activity, profile, completion)
        ContextCompat.registerReceiver(context, receiver, IntentFilter("download_subscription"), ContextCompat.RECEIVER_NOT_EXPORTED)

        val subscription = DownloadableSubscription.forActivationCode(encodedActivationCode)
        // The second argument, switchAfterDownload, is true, so the system switches to the new
        // profile once it is downloaded.
        euiccManager?.downloadSubscription(subscription, true, pendingIntent)
    }

    // MARK: - PermissionManager
    fun requestReadPhoneStatePermissionFromUser(activity: Activity?) {
        // Request code 0; the answer comes back through the activity's onRequestPermissionsResult.
        if (activity == null) return

        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), 0)
    }

    fun isReadPhoneStatePermissionPermanentlyDenied(activity: Activity?): Boolean {
        // A missing activity counts as permanently denied.
        if (activity == null) return true

        if (hasReadPhoneStatePermission()) return false

        // Not granted and no rationale to show is taken to mean the user blocked further prompts.
        return !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
    }

    // MARK: - Misc

    private fun telephonySubscription(profile: EsimProfile): SubscriptionInfo? {
        // Finds the device subscription whose iccId equals the profile's iccid. It is null for
        // invalid profiles, missing permission or no match.
        if (!profile.isValidEsimProfile) {
            TDLog.i("Cannot fetch subscription for invalid profile: $profile")
            return null
        }
        val allActiveTelephonySubscriptions = allActiveTelephonySubscriptions ?: return null

        for (info in allActiveTelephonySubscriptions) {
            if (info.iccId == profile.iccid) return info
        }
        return null
    }

    fun isDataRoamingEnabled(profile: EsimProfile): Boolean? {
        val subscription = this.telephonySubscription(profile) ?: return null

        // A dataRoaming value of 1 is SubscriptionManager.DATA_ROAMING_ENABLE; any other value
        // counts as disabled.
        return (subscription.dataRoaming == 1)
    }

    /**
     * Checks run in order: a null activity gives IndeterminateState, missing permission gives
     * PermissionRequired, an unknown roaming state gives IndeterminateState, and enabled roaming
     * gives RoamingAlreadyEnabled. Only then is a settings screen opened.
     */
    fun requestDataRoamingPermissionFromUser(profile: EsimProfile, activity: Activity?): DataRoamingRequestResult {
        if (activity == null) return DataRoamingRequestResult.IndeterminateState
        if (!hasReadPhoneStatePermission()) return DataRoamingRequestResult.PermissionRequired

        val isDataRoamingEnabled = this.isDataRoamingEnabled(profile)

        when {
            isDataRoamingEnabled == null -> return DataRoamingRequestResult.IndeterminateState
            isDataRoamingEnabled -> return DataRoamingRequestResult.RoamingAlreadyEnabled
        }

        val numberOfActiveSims = this.numberOfActiveTelephonySubscriptions

        // With exactly one active SIM, the data roaming screen opens directly. With two or more,
        // or an unknown count, the general wireless settings open so the user can pick the SIM.
        val action: String = if (numberOfActiveSims == 1) {
             Settings.ACTION_DATA_ROAMING_SETTINGS
        } else {
             Settings.ACTION_WIRELESS_SETTINGS
        }

        val roamingSettingsIntent = Intent(action)
        // Required when starting an activity from a non-activity context; it also starts the
        // screen in its own task here.
        roamingSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(roamingSettingsIntent)

        return DataRoamingRequestResult.RoamingRequested
    }

    /**
     * Only Error results are reported to TrackingManager; other outcomes are ignored.
     */
    private fun trackEsimInstallationResult(result: ProfileInstallationResult) {
        when (result) {
            is ProfileInstallationResult.Error -> TrackingManager.trackEsimInstallationFailed(context)
            else -> {
            }
        }
    }

    /**
     * Each call queries EuiccManager for support and EID, and may trigger the lazy osVersion
     * lookup.
     */
    override fun toString(): String = "eSIM supported: $supportsEsim, eSIM OS Version: $osVersion, EID: $eid"

    /**
     * Holds resolutionActivity for as long as it stays registered, and reuses callbackIntent if a
     * resolution is needed.
     */
    private class ESimProfileInstallerReceiver(
        val action: String,
        val callbackIntent: PendingIntent,
        val resolutionActivity: Activity,
        val profile: EsimProfile,
        val completion: (ProfileInstallationResult) -> Unit
    ) : BroadcastReceiver() {

        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts carrying a different action are ignored.
            if (this.action != intent.action) return

            // -1 stands in when the system supplied no detailed code.
            val detailedCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE, -1)
            val result: ProfileInstallationResult
            val resultString: String

            // resultCode is the code the system set when it sent the PendingIntent. 0, 1 and 2 are
            // EuiccManager's EMBEDDED_SUBSCRIPTION_RESULT_OK, RESOLVABLE_ERROR and ERROR.
            when (resultCode) {
                0 -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_OK"
                    TDLog.i("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_OK, resultString: $resultString")
                    result = if (profile.isDataRoamingRequired) {
                        ProfileInstallationResult.SuccessNeedsUserInteraction(resultString, EsimProfile.EsimProfileRequirement.DataRoaming)
                    } else {
                        ProfileInstallationResult.Success(resultString)
                    }
                    // Marks the profile installed in APIManager, so installedProfiles and
                    // isProfileInstalled reflect it afterwards.
                    APIManager.updateEsimProfileInstalled(context, profile)
                }
                1 -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR"
                    TDLog.i("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR, resultString: $resultString ")
                    // Passes the same callbackIntent, so once the user resolves the prompt, the
                    // follow-up result is broadcast back to this same receiver.
                    try {
                        EsimManager.euiccManager?.startResolutionActivity(
                            resolutionActivity, 0, intent, callbackIntent
                        )
                    } catch (e: Exception) {
                        // A failed launch is only logged; the result still reports
                        // NeedsUserInteraction.
                        TDLog.ex(e)
                    }
                    result = ProfileInstallationResult.NeedsUserInteraction(resultString)
                }
                2 -> {
                    resultString = "EMBEDDED_SUBSCRIPTION_RESULT_ERROR"
                    TDLog.i("eSIM: result EMBEDDED_SUBSCRIPTION_RESULT_ERROR, resultString: $resultString detailedCode: $detailedCode")
                    result = ProfileInstallationResult.Error(resultString, detailedCode)
                }
                else -> {
                    resultString = "UNKNOWN_ERROR"
                    // Unrecognised codes become an Error with an empty message and the detailed
                    // code, or -1 if there is none.
                    result = ProfileInstallationResult.Error("", detailedCode)
                }
            }

            TDLog.i("$resultString $detailedCode")
            // The receiver stays registered while a resolution is pending, so that broadcast still
            // arrives here; any other result ends this install attempt.
            if (result !is ProfileInstallationResult.NeedsUserInteraction) {
                EsimManager.context.unregisterReceiver(this)
            }
            trackEsimInstallationResult(result);
            completion(result);

            // Broadcast through APIManager after completion, so other listeners learn of every
            // outcome, including NeedsUserInteraction.
            APIManager.post(APIManager.NetworkNotification.Name.ESIM_PROFILE_INSTALLATION_FINISHED, result)
            TDLog.i("iccid: ${profile.iccid}")
        }
    }
}
