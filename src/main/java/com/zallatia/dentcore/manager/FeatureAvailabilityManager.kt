package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.BuildConfig
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.util.extensions.contentEquals

/**
 * FeatureAvailabilityManager stores the feature availabilities per state (loggedIn, loggedOut)
 */
object FeatureAvailabilityManager {
    enum class FeatureAvailabilityState(val rawValue: String) {
        LoggedIn("logged-in"),
        LoggedOut("logged-out")
    }

    private var featureAvailabilitiesLoggedIn: HashMap<String, FeatureAvailability> = HashMap()
    private var featureAvailabilitiesLoggedOut: HashMap<String, FeatureAvailability> = HashMap()

    init {
        initialSetup()
    }

    /**
     * Returns the entries of newFeatureAvailabilities whose values differ from the ones in oldFeatureAvailabilities.
     */
    private fun calculateChangedFeatureAvailabilities(oldFeatureAvailabilities: HashMap<String, FeatureAvailability>, newFeatureAvailabilities: HashMap<String, FeatureAvailability>): Map<String, FeatureAvailability> {
        val changedFeatureAvailabilities = mutableMapOf<String, FeatureAvailability>()
        for (entry in newFeatureAvailabilities.entries) {
            // New keys compare against null and so count as changed, while keys dropped from the
            // new map are not reported. For example, old {a: on, b: off} and new {a: on, b: on, c:
            // off} give {b, c}.
            if (oldFeatureAvailabilities[entry.key] != entry.value) {
                changedFeatureAvailabilities[entry.key] = entry.value
            }
        }

        return changedFeatureAvailabilities
    }

    private fun getFeatureAvailabilityDefaults(): HashMap<String, FeatureAvailability> {
        val defaults: HashMap<String, FeatureAvailability> = HashMap()
        for (entry in BuildConfig.featureAvailabilityDefaults) {
            // Default keys that are not a known feature type are skipped, so they never reach
            // storage.
            val featureAvailabilityType = FeatureAvailabilityType.featureAvailabilityTypeFromRawValue(entry.key) ?: continue
            defaults[entry.key] = FeatureAvailability(featureAvailabilityType, entry.value, null)
        }

        return defaults
    }

    private fun getFeatureAvailabilityState(): FeatureAvailabilityState {
        return if (AuthenticationManager.isLoggedIn()) {
            FeatureAvailabilityState.LoggedIn
        } else {
            FeatureAvailabilityState.LoggedOut
        }
    }

    private fun initialSetup() {
        saveDefaultFeatureAvailabilitiesIfNeeded()
    }

    private fun saveDefaultFeatureAvailabilitiesIfNeeded() {
        // Persisted maps replace the empty initial ones, so unless storage is empty each setter
        // here posts a change notification carrying every stored entry.
        val defaults = getFeatureAvailabilityDefaults()
        // We need to save the default values for the loggedIn/loggedOut feature availabilities
        SettingsManager.saveDefaultAvailabilitiesIfNeeded(defaults)
        // After this, we can load the defaults in our local variables
        setFeatureAvailabilitiesLoggedIn(SettingsManager.loggedInFeatureAvailabilities)
        setFeatureAvailabilitiesLoggedOut(SettingsManager.loggedOutFeatureAvailabilities)
    }

    /**
     * Only the logged-in map is reset to the defaults; the logged-out map keeps its stored values.
     */
    fun clear() {
        val defaults = getFeatureAvailabilityDefaults()
        setFeatureAvailabilitiesLoggedIn(defaults)
    }

    /**
     * Returns a boolean indicating whether or not the received feature availability notification contains feature availabilities
     * that are relevant to the being processed relevantFeatureAvailabilites.
     */
    fun didFeatureAvailabilitiesChange(relevantFeatureAvailabilities: List<FeatureAvailabilityType>, featureAvailabilitesChangedNotification: APIManager.NetworkNotification): Boolean {
        if (featureAvailabilitesChangedNotification.name != APIManager.NetworkNotification.Name.FEATURE_AVAILABILITY_CHANGED) {
            return false
        }

        // Generic arguments are erased, so only the Map type is checked at runtime. A payload that
        // is not a map returns false.
        val featureAvailabilities = featureAvailabilitesChangedNotification.payload as? Map<String, FeatureAvailability> ?: return false
        return didFeatureAvailabilitiesChange(relevantFeatureAvailabilities, featureAvailabilities)
    }

    /**
     * Returns a boolean indicating whether or not the received feature availability notification contains a feature availability
     * that is relevant to the being processed relevantFeatureAvailability.
     */
    fun didFeatureAvailabilitiesChange(relevantFeatureAvailability: FeatureAvailabilityType, featureAvailabilitesChangedNotification: APIManager.NetworkNotification): Boolean {
        return didFeatureAvailabilitiesChange(listOf(relevantFeatureAvailability), featureAvailabilitesChangedNotification)
    }

    fun getFeatureAvailabilitiesLoggedIn(): HashMap<String, FeatureAvailability> {
        return featureAvailabilitiesLoggedIn
    }

    fun getFeatureAvailabilitiesLoggedOut(): HashMap<String, FeatureAvailability> {
        return featureAvailabilitiesLoggedOut
    }

    fun isAccountExportDataEnabled(): Boolean {
        return isFeatureAvailable(FeatureAvailabilityType.AccountExportData) == FeatureAvailabilityResult.Enabled
    }

    fun isAfterBurnerFeatureEnabled(): Boolean {
        return isFeatureAvailable(FeatureAvailabilityType.Afterburner) == FeatureAvailabilityResult.Enabled
    }

    fun isEarnDailyRewardsEnabled(): Boolean {
        return isFeatureAvailable(FeatureAvailabilityType.EarnDailyRewards) == FeatureAvailabilityResult.Enabled
    }

    /**
     * Returns [FeatureAvailabilityResult.Enabled] if the feature associated to [FeatureAvailabilityType] is available, otherwise
     * returns [FeatureAvailabilityResult.Disabled] if the feature associated to [FeatureAvailabilityType] has no access. If the
     * feature availability doesn't exist [FeatureAvailabilityResult.Unknown] will be set as result.
     */
    fun isFeatureAvailable(featureAvailabilityType: FeatureAvailabilityType): FeatureAvailabilityResult {
        val featureAvailabilityState = getFeatureAvailabilityState()
        // The map is chosen on every call, so the result follows the login status at the moment of
        // the call.
        val featureAvailabilities = when (featureAvailabilityState) {
            FeatureAvailabilityState.LoggedIn -> featureAvailabilitiesLoggedIn
            FeatureAvailabilityState.LoggedOut -> featureAvailabilitiesLoggedOut
        }

        // A missing entry gives Unknown, which is why the boolean helpers above return false for
        // both Disabled and Unknown.
        return when (featureAvailabilities[featureAvailabilityType.rawValue]?.enabled) {
            true -> FeatureAvailabilityResult.Enabled
            false -> FeatureAvailabilityResult.Disabled
            else -> FeatureAvailabilityResult.Unknown
        }
    }

    fun logout() {
        clear()
    }

    fun setFeatureAvailabilitiesLoggedIn(value: HashMap<String, FeatureAvailability>) {
        // An unchanged map returns early, so nothing is saved and no notification is posted.
        if (featureAvailabilitiesLoggedIn.contentEquals(value)) {
            return
        }

        // The diff must be computed before the field is replaced, because the previous map is no
        // longer reachable after the assignment.
        val changedFeatureAvailabilities = calculateChangedFeatureAvailabilities(featureAvailabilitiesLoggedIn, value)
        // The passed map itself is stored, and the getters return this same instance rather than a
        // copy.
        featureAvailabilitiesLoggedIn = value
        SettingsManager.saveLoggedInFeatureAvailabilitiesIfNeeded(value)
        // Listeners receive only the changed entries, not the full map.
        APIManager.post(APIManager.NetworkNotification.Name.FEATURE_AVAILABILITY_CHANGED, changedFeatureAvailabilities)
    }

    fun setFeatureAvailabilitiesLoggedOut(value: HashMap<String, FeatureAvailability>) {
        if (featureAvailabilitiesLoggedOut.contentEquals(value)) {
            return
        }

        val changedFeatureAvailabilities = calculateChangedFeatureAvailabilities(featureAvailabilitiesLoggedOut, value)
        featureAvailabilitiesLoggedOut = value
        SettingsManager.saveLoggedOutFeatureAvailabilitiesIfNeeded(value)
        APIManager.post(APIManager.NetworkNotification.Name.FEATURE_AVAILABILITY_CHANGED, changedFeatureAvailabilities)
    }

    /**
     * Stores relevant received feature availabilities in a mutable dictionary, using the state to determine which
     * of the two stored feature availability dictionaries was to be retrieved.
     *
     * A merge is performed to ensure the most up-to-date set of feature availabilities is stored. This is important because the API may return
     * just a subset of the feature availabilities in a given request: in this case the missing ones thus need to be pulled from storage.
     */
    fun storeFeatureAvailabilities(featureAvailabilities: List<FeatureAvailability>, state: FeatureAvailabilityState) {
        val featuresOverview = when (state) {
            FeatureAvailabilityState.LoggedIn -> featureAvailabilitiesLoggedIn
            FeatureAvailabilityState.LoggedOut -> featureAvailabilitiesLoggedOut
        }

        // Start from a copy of the stored feature availabilities for this state.
        val newFeatureAvailabilitiesDictionary = HashMap(featuresOverview)

        // Stored entries of types that are not in the list keep their values. If the list holds
        // the same type twice, the later entry wins.
        for (featureAvailability in featureAvailabilities) {
            // Entries without a feature type have no key and are dropped.
            val featureAvailabilityType = featureAvailability.featureType ?: continue
            val key = featureAvailabilityType.rawValue

            // Only allow feature availabilities that are part of the ones recognized by the app.
            if (!FeatureAvailabilityType.isFeatureAvailabilityType(featureAvailabilityType)) {
                continue
            }

            newFeatureAvailabilitiesDictionary[key] = featureAvailability
        }

        // This goes through the setter, so persistence and the change notification happen only
        // when the merged map differs.
        when (state) {
            FeatureAvailabilityState.LoggedIn -> setFeatureAvailabilitiesLoggedIn(newFeatureAvailabilitiesDictionary)
            FeatureAvailabilityState.LoggedOut -> setFeatureAvailabilitiesLoggedOut(newFeatureAvailabilitiesDictionary)
        }
    }

    fun updateAvailabilitiesForAllFeatures(context: Context?) {
        val featureAvailabilityTypes = FeatureAvailabilityType.allFeatureAvailabilityTypes()
        APIManager.updateFeatureAvailability(context, featureAvailabilityTypes)
    }

    fun updateFeatureAvailabilities(context: Context?, featureAvailabilityTypes: List<FeatureAvailabilityType>) {
        APIManager.updateFeatureAvailability(context, featureAvailabilityTypes)
    }

    fun updateFeatureAvailability(context: Context?, featureAvailabilityType: FeatureAvailabilityType) {
        updateFeatureAvailabilities(context, listOf(featureAvailabilityType))
    }

    /**
     * Returns a boolean indicating whether or not the provided relevantFeatureAvailabilities are part of the provided array of [FeatureAvailability].
     */
    private fun didFeatureAvailabilitiesChange(types: List<FeatureAvailabilityType>, changedFeatures: Map<String, FeatureAvailability>): Boolean {
        // Entries whose featureType is null never match a requested type.
        val changedFeatureTypes = changedFeatures.map { it.value.featureType }
        val intersections = changedFeatureTypes.intersect(types)
        return intersections.isNotEmpty()
    }
}
