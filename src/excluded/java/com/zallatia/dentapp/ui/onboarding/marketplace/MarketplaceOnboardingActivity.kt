/*
 * Hosts a two-step onboarding flow in one container: the intro fragment goes in first, and its
 * next tap calls back through OnboardingNavigation to swap in the completion fragment. Both
 * fragments are built lazily on first use and kept for the activity's life, so each step reuses
 * one instance. The intro is added without a back stack entry and the completion step with one.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.ui.BaseActivity

class MarketplaceOnboardingActivity : BaseActivity(), OnboardingNavigation {

    private val onboardingFragmentLazy = lazy { MarketplaceOnboardingFragment() }

    private val onboardingFragment
        get() = onboardingFragmentLazy.value

    private val completeFragmentLazy = lazy { MarketplaceOnboardingCompleteFragment() }

    private val completeFragment
        get() = completeFragmentLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketplace_onboarding)

        // On recreation the fragment manager restores whichever fragment was showing, so placing
        // the intro again here would replace it.
        if (savedInstanceState == null) {
            applyStatusBarGradient()
        }
    }

    /**
     * Shows the intro fragment with no back stack entry, so back from it leaves the activity. Runs
     * on the first onCreate only, not on recreation.
     */
    fun applyStatusBarGradient() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.container, onboardingFragment)
            .commit()
    }

    /**
     * Triggered by the intro's next tap; the back stack entry lets back pop this step and bring
     * the intro back with the fade pair given as the pop animations.
     */
    override fun setBalanceClickListener() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.container, completeFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * These base class hooks stay empty because this screen loads no data and ignores account
     * notifications.
     */
    override fun initViews() {}
    override fun loadData() {}
    override fun refreshData() {}
    override fun onNetworkNotificationReceived(notification: AccountNotification) {}
}
