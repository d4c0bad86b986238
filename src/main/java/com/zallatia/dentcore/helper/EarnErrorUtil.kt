/*
 * Works out which single error state, if any, the daily rewards earn screen should show. Each
 * ErrorState pairs a priority with a lambda that reads shared state held by APIManager,
 * AuthenticationManager, TrackingManager, AccountVerificationUtil and ConnectionStateUtil.
 * currentErrorState runs every lambda and keeps the highest-priority match. Nothing is cached
 * here, so each call reflects whatever those managers hold at that moment.
 */
package com.zallatia.dentcore.helper

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.FeatureAvailabilityManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.util.AccountVerificationUtil

object EarnErrorUtil {

    /**
     * Priorities run from 10 down to 1 with no repeats, so at most one state can win. Adding a
     * state needs a priority that does not clash with these.
     */
    enum class ErrorState(
        val priority: Int,
        val condition: () -> Boolean
    ) {
        Offline(10, { isOfflineWithoutData() }),
        IncompleteData(9, { hasNoData() }),
        Restricted(8, { isUserRestricted() }),
        UndisclosedReason(7, { isEarnTabDisabledWithoutReasons() }),
        LoggedOut(6, { isUserLoggedOut() }),
        TrackingDisabled(5, { isTrackingDisabled() }),
        MissingNames(4, { AccountVerificationUtil.isNameMissing() }),
        MissingFlashCall(3, { AccountVerificationUtil.isFlashCallMissing() }),
        NotVerified(2, { AccountVerificationUtil.isEmailNotVerified() }),
        EsimNotInstalled(1, { hasNoInstalledEsim() })
    }

    // The active state with the highest priority, or null when daily rewards are switched off
    fun currentErrorState(): ErrorState? {
        if (!FeatureAvailabilityManager.isEarnDailyRewardsEnabled()) return null
        // Example: with no cached rewards and no connection, Offline (10), IncompleteData (9) and
        // UndisclosedReason (7) all match, and Offline is returned.
        return ErrorState.values().filter { it.condition() }.maxByOrNull { it.priority }
    }

    internal fun isTrackingDisabled() = !TrackingManager.isTrackingEnabled()

    internal fun isUserLoggedOut() = !AuthenticationManager.isLoggedIn

    internal fun isUserRestricted(): Boolean {
        val isRestrictedByVerification = AccountVerificationUtil.isAccountRestricted()
        val isRestrictedByDataAvailability =
            APIManager.dailyRewards?.availability?.reasons?.any {
                it.property == AccountStatusItem.AccountProperty.Account &&
                        it.state == AccountStatusItem.AccountPropertyStatus.Restricted
            } ?: false

        return isRestrictedByVerification || isRestrictedByDataAvailability
    }

    internal fun isOfflineWithoutData() =
        APIManager.dailyRewards == null && !ConnectionStateUtil.hasInternetConnection

    internal fun hasNoData(): Boolean {
        val hasNoRewards = APIManager.dailyRewards == null
        // Account and eSIM data are only required while logged in, so a logged-out user with
        // rewards loaded has no missing data.
        val hasNoAccount =
            AuthenticationManager.isLoggedIn && APIManager.account == null
        val hasNoEsimInfo =
            AuthenticationManager.isLoggedIn && APIManager.esimProfiles == null

        return hasNoRewards || hasNoAccount || hasNoEsimInfo
    }

    internal fun hasNoInstalledEsim(): Boolean =
        APIManager.dailyRewards?.availability?.reasons?.find { it.property == AccountStatusItem.AccountProperty.Esim }?.state == AccountStatusItem.AccountPropertyStatus.Uninstalled

    private fun isEarnTabDisabled(): Boolean {
        val earnTabDailyReward = APIManager.dailyRewards?.availability

        // Missing availability counts as disabled. When availability is present, the tab is
        // disabled only for a logged-in user whose availability is not enabled.
        return earnTabDailyReward?.let {
            !(it.enabled || !AuthenticationManager.isLoggedIn)
        } ?: true
    }

    internal fun isEarnTabDisabledWithoutReasons(): Boolean {
        val earnTabDailyReward = APIManager.dailyRewards?.availability
        // The elvis operator binds tighter than &&, so a null reasons list counts as empty. The
        // tab must also be disabled for this to hold.
        return isEarnTabDisabled() && earnTabDailyReward?.reasons?.isEmpty() ?: true
    }
}
