/*
 * Gates and launches the Afterburner screens. Availability needs the feature flag, an enabled
 * availability status from the repository, and a verified name and email, and both open methods
 * stop when it fails. A user who is logged in and whose status has a card type with a positive
 * amount gets the main Afterburner screen; anyone else gets the teaser screen. The two entry
 * points run the same checks and differ only in what they start from, an Activity or a Fragment.
 */
package app.deeplink

import android.app.Activity
import androidx.fragment.app.Fragment
import app.balance.AccountStatusChecker
import app.core.DentRepository
import app.core.FeatureAvailabilityManager
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentapp.ui.afterburner.AfterburnerActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserActivity

object AfterburnerManager {
    val instance: AfterburnerManager get() = this

    fun isFeatureEnabled() = FeatureAvailabilityManager.isAfterburnerEnabled()

    fun isAfterburnerAvailable(): Boolean {
        if (!isFeatureEnabled()) {
            return false
        }
        // A null status or null availability counts as disabled, because only an exact true passes
        // the comparison.
        val statusEnabled = DentRepository.getAfterburnerStatus()?.availability?.enabled == true
        val accountEligible = AccountStatusChecker.hasVerifiedNameAndEmail()
        return statusEnabled && accountEligible
    }

    /**
     * A missing amount counts as 0.0, so a card type with no amount, or a zero amount, is not
     * treated as a card.
     */
    fun hasAfterburnerCard() = AuthenticationManager.isLoggedIn()
        && DentRepository.getAfterburnerStatus()?.cardType != null
        && (DentRepository.getAfterburnerStatus()?.amount ?: 0.0) > 0.0

    private fun getMode(): AfterburnerActivity.Mode {
        return if (hasAfterburnerCard()) AfterburnerActivity.Mode.MembershipOverview
        else AfterburnerActivity.Mode.Join
    }

    fun openAfterburner(activity: Activity) {
        if (!isAfterburnerAvailable()) {
            Logger.logError("Unable to start Afterburner because Afterburner is disabled, ")
            return
        }

        // A user without a card always gets the teaser, so getMode is reached only when a card
        // exists.
        if (isTeaserNeeded()) {
            AfterburnerTeaserActivity.start(activity)
        } else {
            AfterburnerActivity.start(activity, getMode())
        }
    }

    fun openAfterburnerFromFragment(fragment: Fragment) {
        // Unlike openAfterburner, this path returns without logging.
        if (!isAfterburnerAvailable()) {
            return
        }
        if (isTeaserNeeded()) {
            AfterburnerTeaserActivity.start(fragment)
        } else {
            AfterburnerActivity.startFromFragment(fragment, getMode())
        }
    }

    private fun isTeaserNeeded() = !hasAfterburnerCard()

}
