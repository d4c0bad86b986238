/*
 * Hosts the two-step marketplace onboarding: the intro fragment first, then the completion
 * fragment when showCompleteFragment is called through OnboardingNavigation. Each fragment is
 * created lazily, once per activity instance. Both are swapped into R.id.container with fade
 * animations.
 */
package com.zallatia.dentapp.ui.marketplace

import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R

class MarketplaceOnboardingActivity : BaseActivity(), OnboardingNavigation {
    /**
     * UI Delegates
     */
    private val onboardingFragment by lazy { MarketplaceOnboardingFragment.newInstance() }
    private val completeFragment by lazy { MarketplaceOnboardingCompleteFragment.newInstance() }

    override fun refreshOnResume() {}

    override fun refreshContent() {}

    fun showOnboardingFragment() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container, onboardingFragment)
                .commit()
    }

    override fun showCompleteFragment() {
        // Only this step is added to the back stack, so Back returns to the intro. Back from the
        // intro leaves the activity.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container, completeFragment)
                .addToBackStack(null)
                .commit()
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {}

    override fun setupContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_marketplace_onboarding)

        // Only on first creation. After a restore, the fragment manager already holds the fragment
        // that was showing.
        if (savedInstanceState == null) {
            showOnboardingFragment()
        }
    }

}
