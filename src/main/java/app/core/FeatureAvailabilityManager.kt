/*
 * Gives screens one entry point for feature availability and keeps no state of its own; almost
 * every call goes straight to FeatureAvailabilityRepository. Several methods are only other names
 * for featureAvailabilityFor or fetchAll, so any of them gives the same answer. The two earn
 * checks cover the same three types, but by different routes: one reads the repository's result,
 * the other reads PreferenceStorage's stored map for the current login state. Fetching, merging
 * and resetting go to the repository, while setSupportForLegacyDefaultAuthentication asks
 * DentRepository to refresh every type.
 */
package app.core

import android.content.Context
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType

/**
 * What the screens ask about features, answered by [FeatureAvailabilityRepository].
 */
object FeatureAvailabilityManager {

    /**
     * Returns the object itself, so calls through instance and through the object name reach the
     * same single manager.
     */
    val instance: FeatureAvailabilityManager get() = this

    /**
     * The three types that hasEarnFeatures and hasEarnReasons both check; a type added here is
     * picked up by both.
     */
    private val earnTypes = listOf(
        FeatureAvailabilityType.EarnDailyRewards,
        FeatureAvailabilityType.EarnNews,
        FeatureAvailabilityType.EarnKickbackRewards
    )

    /**
     * Every availability alias below ends here, and the repository's result is returned unchanged.
     */
    fun featureAvailabilityFor(type: FeatureAvailabilityType): FeatureAvailabilityResult =
        FeatureAvailabilityRepository.resultFor(type)

    /**
     * This method and the five after it only call featureAvailabilityFor, so they return the same
     * result for the same type.
     */
    fun featureAvailability(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun availabilityFor(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun availabilityOf(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun getAvailability(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun checkAvailability(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun check(type: FeatureAvailabilityType) = featureAvailabilityFor(type)

    fun isAfterburnerEnabled() = FeatureAvailabilityRepository.isAfterburnerEnabled()

    fun isAccountExportDataEnabled() = FeatureAvailabilityRepository.isAccountExportDataEnabled()

    /** The privacy policy can be shown once its latest version is known. */
    fun isPrivacyPolicyAvailable() = PrivacyPolicyManager.getLatestVersionNumber() != null

    /** Whether [notification] changed the availability of [type]. */
    fun hasChanged(type: FeatureAvailabilityType, notification: DentRepository.AppEvent) =
        FeatureAvailabilityRepository.isRelevantChangeFor(type, notification)

    /**
     * Gives the same answer as hasChanged.
     */
    fun isChanged(type: FeatureAvailabilityType, notification: DentRepository.AppEvent) = hasChanged(type, notification)

    /**
     * Chooses the logged-in or logged-out map by AuthenticationManager.isLoggedIn at call time.
     * Keys are the types' rawValue strings.
     */
    private fun currentAvailabilities(): Map<String, FeatureAvailability> =
        if (AuthenticationManager.isLoggedIn) PreferenceStorage.getLoggedInAvailabilities() else PreferenceStorage.getLoggedOutAvailabilities()

    /**
     * True as soon as one earn type is Enabled, and false when every result is something else.
     */
    fun hasEarnFeatures() = earnTypes.any { featureAvailabilityFor(it) == FeatureAvailabilityResult.Enabled }

    /** Whether an earn feature reports why it is not available. */
    fun hasEarnReasons() = earnTypes.any { currentAvailabilities()[it.rawValue]?.reasons?.isNotEmpty() == true }

    /** Merges the availabilities the server sent for [state]. */
    fun diffFeatures(featureAvailabilities: List<FeatureAvailability>, state: FeatureAvailabilityRepository.LoginState) =
        FeatureAvailabilityRepository.replaceFeatures(featureAvailabilities, state)

    /**
     * Calls reset, which is a separate repository call from the resetLoggedInDefaults used by
     * resetFeatureAvailability.
     */
    fun clearAvailability() = FeatureAvailabilityRepository.reset()

    fun resetFeatureAvailability() = FeatureAvailabilityRepository.resetLoggedInDefaults()

    /**
     * Both fetchFeatures and updateFeatureAvailability call fetchAll, and a null context is passed
     * on as it is.
     */
    fun fetchFeatures(context: Context?) = FeatureAvailabilityRepository.fetchAll(context)

    fun updateFeatureAvailability(context: Context?) = FeatureAvailabilityRepository.fetchAll(context)

    /**
     * Unlike fetchFeatures, this fetches only the types listed.
     */
    fun refresh(context: Context?, types: List<FeatureAvailabilityType>) =
        FeatureAvailabilityRepository.fetchFeatures(context, types)

    /** The features of a logged-out user, which decide the sign-in methods offered. */
    fun setSupportForLegacyDefaultAuthentication(context: Context?) =
        DentRepository.refreshFeatures(context, FeatureAvailabilityType.allFeatureAvailabilityTypes())
}
