/*
 * Exposes PreferenceStorage properties as pairs of getters and setters that take the storage as a
 * parameter, so callers pass it explicitly, as DeepLinkRouter does with the PreferenceStorage
 * object. Each getter returns the current value, and each setter writes the property directly and
 * returns nothing. The last four methods forward account-listener setup and three preference
 * migrations, whose PrefsResult comes back from the storage unchanged.
 */
package app.deeplink

import app.balance.PrefsResult
import app.core.PreferenceStorage
import com.zallatia.dentapp.model.AppCategory

/**
 * The preference values of AppPreferences.kt as getters and setters on a [PreferenceStorage].
 */
object AppPreferences {

    /**
     * Reads the stored default, a separate property from the selected tab below.
     */
    fun getDefaultTab(storage: PreferenceStorage) = storage.defaultTab

    fun getSelectedTab(storage: PreferenceStorage) = storage.selectedTabOrDefault

    /**
     * Writes through the same selectedTabOrDefault property that getSelectedTab reads.
     */
    fun setSelectedTab(storage: PreferenceStorage, tab: AppCategory) {
        storage.selectedTabOrDefault = tab
    }

    fun getShowTradingOnboarding(storage: PreferenceStorage) = storage.showTradingOnboarding

    fun setShowTradingOnboarding(storage: PreferenceStorage, value: Boolean) {
        storage.showTradingOnboarding = value
    }

    fun getDidRequestContactPermissions(storage: PreferenceStorage) = storage.didRequestContactPermissions

    fun setDidRequestContactPermissions(storage: PreferenceStorage, value: Boolean) {
        storage.didRequestContactPermissions = value
    }

    /**
     * The Claim Info flags here and below are separate Booleans, one per wall, so setting one
     * leaves the others as they were.
     */
    fun getDidShowClaimOfferWallInfo(storage: PreferenceStorage) = storage.didShowClaimOfferWallInfo

    fun setDidShowClaimOfferWallInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowClaimOfferWallInfo = value
    }

    fun getDidShowClaimSurveyWallInfo(storage: PreferenceStorage) = storage.didShowClaimSurveyWallInfo

    fun setDidShowClaimSurveyWallInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowClaimSurveyWallInfo = value
    }

    fun getDidShowClaimTapJoyOfferWallInfo(storage: PreferenceStorage) = storage.didShowClaimTapJoyOfferWallInfo

    fun setDidShowClaimTapJoyOfferWallInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowClaimTapJoyOfferWallInfo = value
    }

    fun getDidShowClaimIronSourceOfferWallInfo(storage: PreferenceStorage) = storage.didShowClaimIronSourceOfferWallInfo

    fun setDidShowClaimIronSourceOfferWallInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowClaimIronSourceOfferWallInfo = value
    }

    fun getDidShowClaimOfferToroOfferWallInfo(storage: PreferenceStorage) = storage.didShowClaimOfferToroOfferWallInfo

    fun setDidShowClaimOfferToroOfferWallInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowClaimOfferToroOfferWallInfo = value
    }

    fun getDidShowInBrainSurveyInfo(storage: PreferenceStorage) = storage.didShowInBrainSurveyInfo

    fun setDidShowInBrainSurveyInfo(storage: PreferenceStorage, value: Boolean) {
        storage.didShowInBrainSurveyInfo = value
    }

    /**
     * Delegates entirely to the storage; this object adds no listeners itself.
     */
    fun setUpAccountListeners(storage: PreferenceStorage) = storage.setUpAccountListeners()

    /**
     * Each of the three migrations is its own call with its own PrefsResult, and calling one does
     * not run the others.
     */
    fun migrateTrackingPrefs(storage: PreferenceStorage): PrefsResult = storage.migrateTrackingPrefs()

    fun migrateContactAuthPrefs(storage: PreferenceStorage): PrefsResult = storage.migrateContactAuthPrefs()

    fun migrateFlashCallPrefs(storage: PreferenceStorage): PrefsResult = storage.migrateFlashCallPrefs()
}
