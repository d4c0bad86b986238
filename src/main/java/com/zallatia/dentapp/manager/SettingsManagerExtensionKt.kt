/*
 * Adds app settings to SettingsManager as extension properties stored through
 * boolForKey/setBoolForKey and stringForKey/setStringForKey, plus one-time migrations from older
 * preference files. setup() hooks the account-settings-changed notification to
 * updateDefaultMainTab and adds the listed keys to additionalUserDataKeys. The selected tab lives
 * in a file-level variable and falls back to the stored default tab. Each migrate function copies
 * keys found in an old named preference file into the manager and then deletes that file.
 */
package com.zallatia.dentapp.manager

import android.content.Context
import android.content.SharedPreferences
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.util.MigrationDefines

/**
 * Each did-show flag defaults to false, so a key that was never written reads as not yet shown;
 * the setter writes straight to the same key.
 */
var SettingsManager.didShowClaimOfferWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimOfferWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimOfferWallInfo, value)

var SettingsManager.didShowClaimSurveyWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimSurveyWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimSurveyWallInfo, value)

var SettingsManager.didShowClaimTapJoyOfferWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo, value)

var SettingsManager.didShowClaimIronSourceOfferWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo, value)

var SettingsManager.didShowClaimOfferToroOfferWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo, value)

var SettingsManager.didShowClaimAdjoeOfferWallInfo: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowClaimAdjoeOfferWallInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowClaimAdjoeOfferWallInfo, value)

var SettingsManager.didShowInBrainSurveyInfo: Boolean
    /**
     * Gets or sets whether the user already saw the InBrain Info (true) or not (false)
     */
    get() = boolForKey(SharedPreferenceKey.didShowInBrainSurveyInfo, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowInBrainSurveyInfo, value)

var SettingsManager.didShowVoipEmergencyNumbersWarning: Boolean
    get() = boolForKey(SharedPreferenceKey.didShowVoipEmergencyNumbersWarning, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didShowVoipEmergencyNumbersWarning, value)

var SettingsManager.hasSeenCryptoWarning: Boolean
    /**
     * Gets or sets whether the user already saw the crypto warning (true) or not (false)
     */
    get() = boolForKey(SharedPreferenceKey.hasSeenCryptoWarning, false)
    set(value) = setBoolForKey(SharedPreferenceKey.hasSeenCryptoWarning, value)

/**
 * Kept only in process memory and shared by every SettingsManager receiver; it starts as null
 * after each process start, so the tab falls back to the stored default.
 */
private var selectedTabIdentifierInternal: AppCategory? = null
/**
 * Until a tab is set, every read goes through defaultTabIdentifier, so changing the default also
 * changes the selected tab.
 */
var SettingsManager.selectedTabIdentifier: AppCategory
    get() = selectedTabIdentifierInternal ?: defaultTabIdentifier
    set(value) {
        selectedTabIdentifierInternal = value
    }

var SettingsManager.defaultTabIdentifier: AppCategory
    get() {
        // The tab is stored as the enum constant's name; a missing key yields Esim's name.
        val defaultKey = stringForKey(SharedPreferenceKey.defaultTabIdentifier, AppCategory.Esim.name)
        // valueOf throws for a stored name that matches no AppCategory constant; the catch logs it
        // and returns Esim, so the getter never throws.
        return try {
            AppCategory.valueOf(defaultKey)
        } catch (e: Exception) {
            TDLog.ex(e)
            AppCategory.Esim
        }
    }
    set(value) {
        setStringForKey(SharedPreferenceKey.defaultTabIdentifier, value.name)
    }

var SettingsManager.didRequestContactPermissions: Boolean
    get() = boolForKey(SharedPreferenceKey.didRequestContactPermissions, false)
    set(value) = setBoolForKey(SharedPreferenceKey.didRequestContactPermissions, value)

/**
 * Unlike the other flags this defaults to true, so the onboarding counts as due until it is set to
 * false.
 */
var SettingsManager.showTradingOnboarding: Boolean
    get() = boolForKey(SharedPreferenceKey.showTradingOnboarding, true)
    set(newValue) = setBoolForKey(SharedPreferenceKey.showTradingOnboarding, newValue)

/**
 * App related properties and methods
 */

fun SettingsManager.handleAccountSettingsChanged() {
    // Any account settings change resets the stored default tab to Esim, overwriting an earlier
    // choice; a tab already set in selectedTabIdentifier stays.
    updateDefaultMainTab()
}

var SettingsManager.isAppboyEnabled: Boolean
    get() = boolForKey(SharedPreferenceKey.isAppboyEnabled, false)
    set(value) = setBoolForKey(SharedPreferenceKey.isAppboyEnabled, value)

fun SettingsManager.setup() {
    // Assigning into the map replaces any earlier handler for this notification name, so calling
    // setup again does not add a second one.
    registeredNotifications[APIManager.NetworkNotification.Name.ACCOUNT_SETTINGS_CHANGED] = { handleAccountSettingsChanged() }

    val additionalKeys = listOf(
        SharedPreferenceKey.userName,
        SharedPreferenceKey.hasSeenCryptoWarning,
        SharedPreferenceKey.didShowVoipEmergencyNumbersWarning,
        SharedPreferenceKey.defaultTabIdentifier,
        SharedPreferenceKey.didShowClaimOfferWallInfo,
        SharedPreferenceKey.didShowClaimSurveyWallInfo,
        SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo,
        SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo,
        SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo,
        SharedPreferenceKey.didShowClaimAdjoeOfferWallInfo,
        SharedPreferenceKey.didShowInBrainSurveyInfo
    )
    // Of the keys in this file, isAppboyEnabled, didRequestContactPermissions and
    // showTradingOnboarding are not added here.
    additionalUserDataKeys.addAll(additionalKeys)
}

fun SettingsManager.removeDefaultTabIdentifier() {
    // With the key gone, defaultTabIdentifier reads Esim again.
    remove(SharedPreferenceKey.defaultTabIdentifier)
}

fun SettingsManager.updateDefaultMainTab() {
    // Always Esim, whatever tab was stored before.
    defaultTabIdentifier = AppCategory.Esim
}

/**
 * Migrations
 */

fun SettingsManager.migrateTrackingSettings(): MigrationDefines.Result {
    val context: Context = DentApplication.AppContext()
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("tracking_preferences", Context.MODE_PRIVATE)
    // An empty old file means there is nothing to copy, so the manager's current values stay
    // untouched.
    if (sharedPreferences.all.isEmpty()) {
        return MigrationDefines.Result.NothingPerformed()
    }

    // Each key is copied only if present, so an absent old key never overwrites the current
    // setting with the false default.
    if (sharedPreferences.contains("tracking_manager.is_tracking_enabled")) {
        isTrackingEnabled = sharedPreferences.getBoolean("tracking_manager.is_tracking_enabled", false)
        removeValueFromPreferences(sharedPreferences, "tracking_manager.is_tracking_enabled")
    }
    if (sharedPreferences.contains("tracking_manager.is_appboy_enabled")) {
        isAppboyEnabled = sharedPreferences.getBoolean("tracking_manager.is_appboy_enabled", false)
        removeValueFromPreferences(sharedPreferences, "tracking_manager.is_appboy_enabled")
    }
    if (sharedPreferences.contains("tracking_manager.did_show_privacy_onboarding")) {
        setDidShowPrivacyOnboarding(sharedPreferences.getBoolean("tracking_manager.did_show_privacy_onboarding", false))
        removeValueFromPreferences(sharedPreferences, "tracking_manager.did_show_privacy_onboarding")
    }

    // Success is returned whenever the old file had any entry, even if none of the three expected
    // keys was in it.
    deleteSharedPreferences(context, "tracking_preferences")
    return MigrationDefines.Result.Success()
}

fun SettingsManager.migrateFlashCallSettings(): MigrationDefines.Result {
    val context: Context = DentApplication.AppContext()
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("flash_call", Context.MODE_PRIVATE)
    // Same pattern as the tracking migration: empty file gives NothingPerformed, otherwise copy
    // the one key if present, then delete the file and report Success.
    if (sharedPreferences.all.isEmpty()) {
        return MigrationDefines.Result.NothingPerformed()
    }

    if (sharedPreferences.contains("requested_authorization")) {
        requestedFlashCallPermission = sharedPreferences.getBoolean("requested_authorization", false)
        removeValueFromPreferences(sharedPreferences, "requested_authorization")
    }

    deleteSharedPreferences(context, "flash_call")
    return MigrationDefines.Result.Success()
}

fun SettingsManager.migrateContactContactAuthorizationSettings(): MigrationDefines.Result {
    val context: Context = DentApplication.AppContext()
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("contact_auth", Context.MODE_PRIVATE)
    if (sharedPreferences.all.isEmpty()) {
        return MigrationDefines.Result.NothingPerformed()
    }

    // Only this key is read; any other entries in the file are dropped when it is deleted.
    if (sharedPreferences.contains("already_request_read_contacts_permission")) {
        didRequestContactPermissions = sharedPreferences.getBoolean("already_request_read_contacts_permission", false)
        removeValueFromPreferences(sharedPreferences, "already_request_read_contacts_permission")
    }

    deleteSharedPreferences(context, "contact_auth")
    return MigrationDefines.Result.Success()
}
