/*
 * Extension properties on PreferenceStorage read and write app settings under SharedPreferenceKey
 * entries, plus one tab choice kept only in memory. Three migration functions copy booleans out of
 * legacy named SharedPreferences files into these properties, remove the copied keys and delete
 * the old files, returning Skipped or Success. setUpAccountListeners links the account-settings
 * event type to resetAccountSettings, which resets only the persisted default tab, and appends a
 * list of keys to storedKeys.
 */
package app.deeplink

import android.content.Context
import app.balance.PrefsResult
import app.core.DentRepository
import app.core.PreferenceStorage
import app.log.Logger
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentcore.model.SharedPreferenceKey

/**
 * Held in memory at file level, so every PreferenceStorage receiver shares it and it is lost when
 * the process ends. It stays null until selectedTabOrDefault is assigned.
 */
private var selectedTab: AppCategory? = null
var PreferenceStorage.defaultTab: AppCategory
	get() {
		// A missing entry reads as the Esim name, so before anything is stored the getter yields
		// AppCategory.Esim.
		val name = getString(
			SharedPreferenceKey.defaultTabIdentifier,
			AppCategory.Esim.name
		)
		// valueOf throws when the stored string names no AppCategory constant. The catch logs the
		// stack trace and returns Esim, so a bad value never escapes the getter.
		return try {
			AppCategory.valueOf(name)
		} catch (e: Exception) {
			Logger.logStackTrace(e)
			AppCategory.Esim
		}
	}
	set(value) = putString(
		SharedPreferenceKey.defaultTabIdentifier,
		value.name
	)


/**
 * The tab selected in memory; falls back to [defaultTab] while none has been set.
 */
var PreferenceStorage.selectedTabOrDefault: AppCategory
	get() = selectedTab ?: defaultTab
	set(value) {
		// Only the in-memory value changes and defaultTab keeps its stored value, so after a
		// restart the getter returns defaultTab again.
		selectedTab = value
	}

// region Migration
internal fun PreferenceStorage.migrateContactAuthPrefs(): PrefsResult {
	// Reads the legacy contact_auth file. An empty file means there is nothing to migrate, so the
	// result is Skipped and nothing is deleted.
	val context = DentApplication.appContext
	val oldPrefs = context.getSharedPreferences(
		"contact_auth",
		Context.MODE_PRIVATE
	)

	return if (oldPrefs.all.isEmpty()) {
		PrefsResult.Skipped()
	} else {
		// If this key is absent, the new flag keeps its current value. The file is still deleted
		// and Success is returned, because the file held other entries.
		val shouldHavePersistedContacts = oldPrefs.contains("already_request_read_contacts_permission")
		if (shouldHavePersistedContacts) {
			this.didRequestContactPermissions = oldPrefs.getBoolean(
				"already_request_read_contacts_permission",
				false
			)
			oldPrefs.removeKey("already_request_read_contacts_permission")
		}

		context.deletePreferences("contact_auth")
		PrefsResult.Success()
	}
}

internal fun PreferenceStorage.migrateFlashCallPrefs(): PrefsResult {
	val context = DentApplication.appContext
	val oldPrefs = context.getSharedPreferences(
		"flash_call",
		Context.MODE_PRIVATE
	)

	// Unlike the other two migrations there is no empty check: the legacy file is deleted either
	// way. The result reflects only whether requested_authorization existed, so a file holding
	// only other keys gives Skipped.
	val hasOldValue = oldPrefs.contains("requested_authorization")
	if (hasOldValue) {
		this.requestedFlashCallPermission = oldPrefs.getBoolean("requested_authorization", false)
		oldPrefs.removeKey("requested_authorization")
	}
	context.deletePreferences("flash_call")

	return if (hasOldValue) PrefsResult.Success() else PrefsResult.Skipped()
}

internal fun PreferenceStorage.migrateTrackingPrefs(): PrefsResult {
	val context = DentApplication.appContext
	val oldPrefs = context.getSharedPreferences(
		"tracking_preferences",
		Context.MODE_PRIVATE
	)
	// Each of the three keys is copied only if present, so a missing key leaves the new property
	// unchanged. The file is deleted and Success is returned whenever it held any entry at all.
	return if (oldPrefs.all.isEmpty()) {
		PrefsResult.Skipped()
	} else {
		if (oldPrefs.contains("tracking_manager.is_tracking_enabled")) {
			this.isTrackingEnabled = oldPrefs.getBoolean("tracking_manager.is_tracking_enabled", false)
			oldPrefs.removeKey("tracking_manager.is_tracking_enabled")
		}

		if (oldPrefs.contains("tracking_manager.is_appboy_enabled")) {
			this.isAppboyEnabled = oldPrefs.getBoolean("tracking_manager.is_appboy_enabled", false)
			oldPrefs.removeKey("tracking_manager.is_appboy_enabled")
		}

		if (oldPrefs.contains("tracking_manager.did_show_privacy_onboarding")) {
			this.didShowPrivacyOnboarding = oldPrefs.getBoolean("tracking_manager.did_show_privacy_onboarding", false)
			oldPrefs.removeKey("tracking_manager.did_show_privacy_onboarding")
		}

		context.deletePreferences("tracking_preferences")
		PrefsResult.Success()
	}
}
// endregion

internal fun PreferenceStorage.setUpAccountListeners() {
	// Registers resetAccountSettings under the ACCOUNT_SETTINGS_CHANGED event type.
	networkListeners[DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED] = { resetAccountSettings() }

	storedKeys += listOf(
		SharedPreferenceKey.userName,
		SharedPreferenceKey.hasSeenCryptoWarning,
		SharedPreferenceKey.didShowVoipEmergencyNumbersWarning,
		SharedPreferenceKey.defaultTabIdentifier,
		SharedPreferenceKey.didShowClaimOfferWallInfo,
		SharedPreferenceKey.didShowClaimSurveyWallInfo,
		SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo,
		SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo,
		SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo,
		SharedPreferenceKey.didShowInBrainSurveyInfo
	)
}

/**
 * Resets only the persisted defaultTab. A tab set through selectedTabOrDefault still wins in that
 * getter until the process ends.
 */
fun PreferenceStorage.resetAccountSettings() {
	resetDefaultTab()
}

fun PreferenceStorage.resetDefaultTab() {
	defaultTab = AppCategory.Esim
}

/**
 * migrateContactAuthPrefs fills this from the legacy contact_auth file; it reads false when never
 * stored.
 */
var PreferenceStorage.didRequestContactPermissions: Boolean
	get() = getBoolean(SharedPreferenceKey.didRequestContactPermissions, false)
	set(value) = putBoolean(SharedPreferenceKey.didRequestContactPermissions, value)

/**
 * migrateTrackingPrefs fills this from the legacy tracking_preferences file; it reads false when
 * never stored.
 */
var PreferenceStorage.isAppboyEnabled: Boolean
	get() = getBoolean(SharedPreferenceKey.isAppboyEnabled, false)
	set(value) = putBoolean(SharedPreferenceKey.isAppboyEnabled, value)

/**
 * Whether the info for claiming through the offer wall has been shown.
 */
var PreferenceStorage.didShowClaimOfferWallInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowClaimOfferWallInfo, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowClaimOfferWallInfo, value)

/**
 * Whether the info for claiming through the survey wall has been shown.
 */
var PreferenceStorage.didShowClaimSurveyWallInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowClaimSurveyWallInfo, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowClaimSurveyWallInfo, value)

/**
 * Whether the info for claiming through the TapJoy offer wall has been shown.
 */
var PreferenceStorage.didShowClaimTapJoyOfferWallInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowClaimTapJoyOfferWallInfo, value)

/**
 * Whether the info for claiming through the IronSource offer wall has been shown.
 */
var PreferenceStorage.didShowClaimIronSourceOfferWallInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo, false)
	set(value) = putBoolean(
		SharedPreferenceKey.didShowClaimIronSourceOfferWallInfo,
		value
	)

/**
 * Whether the info for claiming through the OfferToro offer wall has been shown.
 */
var PreferenceStorage.didShowClaimOfferToroOfferWallInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowClaimOfferToroOfferWallInfo, value)

/**
 * It reads false until set, like the other info flags, and its key is among those
 * setUpAccountListeners adds to storedKeys.
 */
var PreferenceStorage.didShowInBrainSurveyInfo: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowInBrainSurveyInfo, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowInBrainSurveyInfo, value)

/**
 * It reads false until set, and its key is also added to storedKeys.
 */
var PreferenceStorage.didShowVoipEmergencyNumbersWarning: Boolean
	get() = getBoolean(SharedPreferenceKey.didShowVoipEmergencyNumbersWarning, false)
	set(value) = putBoolean(SharedPreferenceKey.didShowVoipEmergencyNumbersWarning, value)

/**
 * Indicates whether the user has seen the crypto warning or not.
 */
var PreferenceStorage.hasSeenCryptoWarning: Boolean
	get() = getBoolean(SharedPreferenceKey.hasSeenCryptoWarning, false)
	set(value) {
		putBoolean(SharedPreferenceKey.hasSeenCryptoWarning, value)
	}

/**
 * Whether the trading onboarding should be shown; defaults to true.
 */
var PreferenceStorage.showTradingOnboarding: Boolean
	get() = getBoolean(SharedPreferenceKey.showTradingOnboarding, true)
	set(value) {
		putBoolean(SharedPreferenceKey.showTradingOnboarding, value)
	}
