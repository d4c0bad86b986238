/*
 * Picks the single highest-priority reason the earn feature cannot be used, and broadcasts it when
 * it changes. It draws on repository, rewards store, login, analytics and account-check state.
 * resolveError is the entry point: it runs every EarnErrorType condition, each backed by one of
 * the private flags below, and takes the highest priority among those that hold. It stores that
 * value through updateError, which is the only place currentError is written, so callers read the
 * last resolved value between calls.
 */
package app.duration

import app.balance.AccountStatusChecker
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.FeatureAvailabilityManager
import app.core.MockDataProvider
import app.flags.AuthenticationManager
import app.rewards.KickbackRewardsStore
import com.zallatia.dentcore.model.account.AccountStatusItem

object EarnErrorState {
    /**
     * Last value chosen by resolveError; it keeps its old value when resolveError returns early
     * for debug mode or missing earn features.
     */
    var currentError: EarnErrorType? = null
        private set

    /**
     * True when either campaign failed to load, or when a logged-in user has no account or no eSIM
     * profiles loaded.
     */
    private val hasNoData: Boolean
        get() {
            val rewardsLoadFailed = DentRepository.rewardCampaignDetails == null
            val kickbackLoadFailed = KickbackRewardsStore.currentCampaign() == null
            return if ((rewardsLoadFailed || kickbackLoadFailed) || (AuthenticationManager.isLoggedIn() &&
                            DentRepository.account == null)
            ) {
                true
            } else AuthenticationManager.isLoggedIn() && DentRepository.esimProfiles == null
        }

    /**
     * True when either campaign's first eSIM availability reason is Uninstalled. A missing
     * campaign or reason counts as not Uninstalled, so rewards Installed with kickback Uninstalled
     * gives true.
     */
    private val hasNoInstalledEsim: Boolean
        get() {
            val availabilityStatus =
                DentRepository.rewardCampaignDetails?.availability?.reasons?.filter {
                    it.property == AccountStatusItem.AccountProperty.Esim
                }
                    ?.firstOrNull()
            val kickbackEsimStatus =
                KickbackRewardsStore.campaignDetails?.availability?.reasons?.filter {
                    it.property == AccountStatusItem.AccountProperty.Esim
                }
                    ?.firstOrNull()
            return !(availabilityStatus?.state != AccountStatusItem.AccountPropertyStatus.Uninstalled &&
                    kickbackEsimStatus?.state != AccountStatusItem.AccountPropertyStatus.Uninstalled)
        }

    // True when neither campaign is enabled while the user is logged in
    private val isEarnEnabled: Boolean
        get() {
            val rewardsEnabled = DentRepository.rewardCampaignDetails?.availability?.enabled ?: false
            val kickbackEnabled = KickbackRewardsStore.campaignDetails?.availability?.enabled ?: false
            return !rewardsEnabled && !kickbackEnabled && AuthenticationManager.isLoggedIn()
        }

    private val isEarnTabDisabledWithoutReasons: Boolean
        get() {
            val earnEnabled = isEarnEnabled
            // Missing campaign details count as having no reasons, so with both campaigns absent
            // and a logged-in user this yields true.
            val emptyRewardReasons =
                DentRepository.rewardCampaignDetails?.availability?.reasons?.isEmpty() ?: true
            val emptyCashbackReasons =
                KickbackRewardsStore.campaignDetails?.availability?.reasons?.isEmpty() ?: true
            return earnEnabled && emptyRewardReasons && emptyCashbackReasons
        }

    private val isOfflineWithoutData: Boolean
        get() {
            val rewardsLoadFailed = DentRepository.rewardCampaignDetails == null
            val kickbackLoadFailed = KickbackRewardsStore.currentCampaign() == null
            // Needs both a missing campaign and no connection; being offline with both campaigns
            // loaded gives false.
            return (rewardsLoadFailed || kickbackLoadFailed) && !ConnectivityState.isOnline()
        }

    private val isTrackingDisabled: Boolean
        get() = !AnalyticsManager.isTrackingAllowed()


    private val isUserLoggedOut: Boolean
        get() = !AuthenticationManager.isLoggedIn()

    private val isUserRestricted: Boolean
        get() {
            // The Elvis operator binds tighter than ||, so a missing campaign counts as not
            // restricted instead of ending the check.
            val expression =
                AccountStatusChecker.isAccountRestricted() || DentRepository.rewardCampaignDetails?.isRestricted ?: false
            return expression || KickbackRewardsStore.campaignDetails?.isRestricted ?: false
        }

    private fun updateError(value: EarnErrorType?) {
        // Skips the event when the value is unchanged, so repeated resolves with the same outcome
        // broadcast once.
        if (currentError == value) return
        currentError = value
        DentRepository.sendAppEvent(DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED, value)
    }

    fun resolveError(): EarnErrorType? {
        val debugMode = MockDataProvider.debugEnabled
        if (debugMode) {
            return null
        }

        val hasActiveFeatures = FeatureAvailabilityManager.hasEarnFeatures()
        val hasUnavailableReasons = FeatureAvailabilityManager.hasEarnReasons()
        // No earn features and no unavailability reasons means no error applies, and currentError
        // is left untouched.
        if (!hasActiveFeatures && !hasUnavailableReasons) {
            return null
        }

        val environment = EarnErrorType.values()
        val activeConditions = ArrayList<EarnErrorType>()
        // Every condition is evaluated on each call; none short-circuits the others.
        for (curError in environment) {
            if (curError.condition()) {
                activeConditions.add(curError)
            }
        }

        // Priorities are distinct, so the choice is unique: with Offline (10) and LoggedOut (6)
        // both active, Offline wins. No active condition gives null, which clears currentError.
        val nextError = activeConditions.maxByOrNull { it.priority }
        updateError(nextError)

        return currentError
    }

    /**
     * Higher priority wins in resolveError; each condition lambda reads the enclosing object's
     * flags afresh on every evaluation.
     */
    enum class EarnErrorType (val priority: Int, val condition: () -> Boolean) {
        Offline(10, { isOfflineWithoutData }),
        IncompleteData(9, { hasNoData }),
        Restricted(8, { isUserRestricted }),
        UndisclosedReason(7, { isEarnTabDisabledWithoutReasons }),
        LoggedOut(6, { isUserLoggedOut }),
        TrackingDisabled(5, { isTrackingDisabled }),
        MissingNames(4, { AccountStatusChecker.hasMissingName() }),
        MissingFlashCall(3, { AccountStatusChecker.hasUnverifiedFlashCall() }),
        NotVerified(2, { AccountStatusChecker.hasUnverifiedEmail() }),
        EsimNotInstalled(1, { hasNoInstalledEsim })
    }

}
