/*
 * Holds feature availabilities in two maps, one for logged-in and one for logged-out users. It
 * answers enabled, disabled or unknown for a feature type from whichever map matches the login
 * state at the moment of the call. On first access the object stores defaults from DefaultConfig,
 * then loads both maps from PreferenceStorage through the same update methods that callers use. An
 * update that MapUtils.isSameMap judges different replaces the map, persists it and emits a
 * FEATURE_AVAILABILITY_CHANGED event carrying only the changed entries, which listeners filter
 * with isRelevantChange.
 */
package app.core

import android.content.Context
import app.codes.DefaultConfig
import app.core.DentRepository.AppEvent
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import util.MapUtils

object FeatureAvailabilityRepository {
    /**
     * Keyed by FeatureAvailabilityType.rawValue. The update methods replace these maps whole
     * rather than mutating them, and their diff relies on that.
     */
    private var loggedInFeatures = HashMap<String, FeatureAvailability>()
    private var loggedOutFeatures = HashMap<String, FeatureAvailability>()

    private fun diffFeatures(
        oldFeatureAvailabilities: HashMap<String, FeatureAvailability>,
        newFeatureAvailabilities: HashMap<String, FeatureAvailability>
    ): Map<String, FeatureAvailability> {

        // Collects entries of the new map whose value is absent from or unequal to the old one;
        // keys dropped from the new map are not reported. Example: old {A:on, B:off} and new
        // {A:on, B:on, C:off} give {B:on, C:off}.
        val result = mutableMapOf<String, FeatureAvailability>()
        for ((key, value) in newFeatureAvailabilities) {
            if (oldFeatureAvailabilities[key] != value) {
                result[key] = value
            }
        }
        return result
    }

    private fun hasRelevantChange(
        types: List<FeatureAvailabilityType>,
        changedFeatures: Map<String, FeatureAvailability>
    ): Boolean {
        // True when at least one changed entry's featureType is in types; the map keys play no
        // part.
        return changedFeatures
            .map { it.value.featureType }.intersect(types).isNotEmpty()
    }

    private fun defaultFeatures(): HashMap<String, FeatureAvailability> {
        val result = HashMap<String, FeatureAvailability>()
        for ((key, value) in DefaultConfig.defaultConfig) {
            // Config keys that do not parse as a feature type are skipped.
            val type = FeatureAvailabilityType.featureAvailabilityTypeFromRawValue(key)
                ?: continue
            result[key] = FeatureAvailability(type, value, null)
        }
        return result
    }

    private val currentState: LoginState
        get() {
            // Read on every access, so resultFor follows the login state at the moment of the
            // call.
            return if (AuthenticationManager.isLoggedIn()) {
                LoginState.LoggedIn
            } else {
                LoginState.LoggedOut
            }
        }

    enum class LoginState(val rawValue: String) {
        LoggedIn("logged-in"), LoggedOut("logged-out")
    }

    private fun loadFeatures() {
        // Loading goes through the update methods, so when isSameMap finds the loaded map differs
        // from the empty starting one, it is written back to PreferenceStorage and announced as a
        // change event.
        PreferenceStorage.insertDefaults(defaultFeatures())
        updateLoggedIn(PreferenceStorage.getLoggedInAvailabilities())
        updateLoggedOut(PreferenceStorage.getLoggedOutAvailabilities())
    }

    private fun initialize() {
        loadFeatures()
    }

    /**
     * Object properties and init blocks run in textual order, so the two maps above must stay
     * declared before this block or loadFeatures would find them uninitialised.
     */
    init {
        initialize()
    }

    fun isRelevantChange(
        relevantFeatureAvailabilities: List<FeatureAvailabilityType>,
        featureAvailabilitesChangedNotification: AppEvent
    ): Boolean {
        if (featureAvailabilitesChangedNotification.eventType != AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED) return false

        // Because of type erasure the cast only checks that the payload is a Map; a non-map
        // payload returns false.
        val changedFeatures =
            featureAvailabilitesChangedNotification.payload as? Map<String, FeatureAvailability>
                ?: return false
        return hasRelevantChange(relevantFeatureAvailabilities, changedFeatures)
    }

    fun resultFor(featureAvailabilityType: FeatureAvailabilityType): FeatureAvailabilityResult {
        val availabilities = when (currentState) {
            LoginState.LoggedIn -> loggedInFeatures
            LoginState.LoggedOut -> loggedOutFeatures
        }
        // A feature with no entry in the map yields Unknown.
        return when (availabilities[featureAvailabilityType.rawValue]?.enabled) {
            true -> FeatureAvailabilityResult.Enabled
            false -> FeatureAvailabilityResult.Disabled
            else -> FeatureAvailabilityResult.Unknown
        }
    }

    fun updateLoggedIn(value: HashMap<String, FeatureAvailability>) {
        if (MapUtils.isSameMap(loggedInFeatures, value)) return
        // The diff is taken before the field is replaced so it compares against the previous map.
        // It can be empty when entries were only removed, and the event is still emitted.
        val result = diffFeatures(loggedInFeatures, value)
        loggedInFeatures = value

        PreferenceStorage.updateLoggedInAvailabilities(value)
        DentRepository.emitEvent(
            AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED,
            result
        )
    }

    fun updateLoggedOut(value: HashMap<String, FeatureAvailability>) {
        if (MapUtils.isSameMap(loggedOutFeatures, value)) return
        val result = diffFeatures(loggedOutFeatures, value)
        loggedOutFeatures = value

        PreferenceStorage.updateLoggedOutAvailabilities(value)
        DentRepository.emitEvent(
            AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED,
            result,
        )
    }

    fun replaceFeatures(
        featureAvailabilities: List<FeatureAvailability>,
        state: LoginState
    ) {
        val availabilities = when (state) {
            LoginState.LoggedIn -> loggedInFeatures
            LoginState.LoggedOut -> loggedOutFeatures
        }
        // Works on a copy so the update call can diff against the untouched current map; filling
        // the current map in place would make the diff empty. Entries not in the list are kept.
        val newAvailabilities = HashMap<String, FeatureAvailability>(availabilities)

        for (availability in featureAvailabilities) {
            val featureType = availability.featureType
                ?: continue
            val key = featureType.rawValue
            if (!FeatureAvailabilityType.isFeatureAvailabilityType(featureType)) continue

            // A later duplicate of a type overwrites an earlier one. Example: current {A:on} with
            // list [A:off, B:on] ends as {A:off, B:on}.
            newAvailabilities[key] = availability
        }

        when (state) {
            LoginState.LoggedIn -> updateLoggedIn(newAvailabilities)
            LoginState.LoggedOut -> updateLoggedOut(newAvailabilities)
        }
    }

    fun fetchAll(context: Context?) {
        val featureAvailabilityTypes = FeatureAvailabilityType.allFeatureAvailabilityTypes()
        DentRepository.fetchFeatureAvailability(context, featureAvailabilityTypes)
    }

    /**
     * Only the logged-in map is reset; the logged-out map keeps its values.
     */
    fun resetLoggedInDefaults() {
        updateLoggedIn(defaultFeatures())
    }

    fun isRelevantChangeFor(
        relevantFeatureAvailability: FeatureAvailabilityType,
        featureAvailabilitesChangedNotification: AppEvent
    ): Boolean {
        return isRelevantChange(
            listOf(relevantFeatureAvailability),
            featureAvailabilitesChangedNotification
        )
    }

    fun isAccountExportDataEnabled(): Boolean {
        // Unknown counts as not enabled here, as in the three checks below.
        return resultFor(FeatureAvailabilityType.AccountExportData) == FeatureAvailabilityResult.Enabled
    }

    fun isAfterburnerEnabled(): Boolean {
        return resultFor(FeatureAvailabilityType.Afterburner) == FeatureAvailabilityResult.Enabled
    }

    fun isEarnDailyRewardsEnabled(): Boolean {
        return resultFor(FeatureAvailabilityType.EarnDailyRewards) == FeatureAvailabilityResult.Enabled
    }

    fun isEarnKickbackRewardsEnabled(): Boolean {
        return resultFor(FeatureAvailabilityType.EarnKickbackRewards) == FeatureAvailabilityResult.Enabled
    }

    fun reset() {
        resetLoggedInDefaults()
    }

    fun fetchFeatures(context: Context?, featureAvailabilityTypes: List<FeatureAvailabilityType>) {
        DentRepository.fetchFeatureAvailability(context, featureAvailabilityTypes)
    }
}
