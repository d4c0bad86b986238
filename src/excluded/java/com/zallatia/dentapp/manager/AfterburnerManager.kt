/*
 * Decides whether the Afterburner screens may open and which one to show. Both
 * presentAfterburnerWithOptionalTeaser overloads first check isAfterburnerEnabled. That needs the
 * feature flag, the availability flag in APIManager.afterburnerStatus and a complete account
 * verification. A non-member then gets the teaser activity, and a member gets AfterburnerActivity.
 * Membership is read again from the cached status on every call, so the result follows whatever
 * APIManager last stored.
 */
package com.zallatia.dentapp.manager

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.ui.afterburner.AfterburnerActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserActivity
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.FeatureAvailabilityManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.util.AccountVerificationUtil

object AfterburnerManager {

    /**
     * True exactly when isMember is false.
     */
    private val shouldPresentAfterburnerTeaser: Boolean
        get() {
            return !AfterburnerManager.isMember
        }

    /**
     * The present methods call this only after the teaser check has already returned for
     * non-members, so from there it normally yields MembershipOverview.
     */
    private fun modeForCurrentMembershipState(): AfterburnerActivity.Mode {
        return if (AfterburnerManager.isMember) {
            AfterburnerActivity.Mode.MembershipOverview
        }
        else {
            AfterburnerActivity.Mode.Join
        }
    }

    val isAfterburnerEnabled: Boolean
        get() {
            val enabled = AfterburnerManager.isAfterburnerFeatureEnabled
            if (!enabled) {
                return false
            }

            // A missing status or availability counts as unavailable, because null == true is
            // false.
            val available = APIManager.afterburnerStatus?.availability?.enabled == true
            val verified = AccountVerificationUtil.isComplete()

            return available && verified
        }

    val isAfterburnerFeatureEnabled: Boolean
        get() {
            return FeatureAvailabilityManager.isAfterBurnerFeatureEnabled
        }

    val isMember: Boolean
        get() {
            if (!AuthenticationManager.isLoggedIn) {
                return false
            }

            val cardType: AfterburnerCard? = APIManager.afterburnerStatus?.cardType
            // A missing amount defaults to 0.0. For example, a card type with amount 0.0 gives
            // false, so having a card alone does not make a member.
            val amount: Double = APIManager.afterburnerStatus?.amount ?: 0.0

            return (cardType != null) && (amount > 0.0)
        }

    fun presentAfterburnerWithOptionalTeaser(activity: Activity) {
        // When disabled, it logs and returns without opening any screen.
        if (!AfterburnerManager.isAfterburnerEnabled) {
            TDLog.e("Unable to start Afterburner because Afterburner is disabled, ")
            return
        }

        if (AfterburnerManager.shouldPresentAfterburnerTeaser) {
            AfterburnerTeaserActivity.presentFrom(activity)
            return
        }

        val mode = AfterburnerManager.modeForCurrentMembershipState()
        AfterburnerActivity.presentFrom(activity, mode)
    }

    fun presentAfterburnerWithOptionalTeaser(fragment: Fragment) {
        if (!AfterburnerManager.isAfterburnerEnabled) {
            return
        }

        if (AfterburnerManager.shouldPresentAfterburnerTeaser) {
            AfterburnerTeaserActivity.presentFrom(fragment)
            return
        }

        val mode = AfterburnerManager.modeForCurrentMembershipState()
        AfterburnerActivity.presentFrom(fragment, mode)
    }
}
