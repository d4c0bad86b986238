/*
 * Hosts the onboarding flow as a single container that holds a ReferralFragment beneath a
 * close-only toolbar. The launch extra from start is read back through activityData and decides
 * whether the fragment shows its loading indicator. The flow ends in two ways: the toolbar close
 * button sets the cancelled result and finishes, and a new intent that marks registration as
 * finished also finishes the activity.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.account.onboarding.OnboardingNavigator
import app.base.BaseActivity
import app.core.DentRepository
import app.referral.ReferralFragment
import app.support.ResultCode
import com.zallatia.dentapp.R

class OnboardingRootActivity : BaseActivity(), ReferralFragment.ReferralCallbacks {
    // Companion
    companion object {
        fun start(activity: Activity?, showReferralLoadingIndicator: Boolean = true) {
            // A null activity makes this a silent no-op.
            if (activity == null) return
            activity!!.startActivity(BaseActivity.createIntent(
                activity,
                OnboardingRootActivity::class.java,
                showReferralLoadingIndicator
            ))
        }

    }

    // BaseActivity overrides
    override fun getTopView(): OnboardingToolbar? = findViewById(R.id.onboarding_toolbar)


    override fun usesTransparentStatusBar() = true

    override fun setupContent() {
        // Do nothing
    }

    override fun refreshOnResume() {
        // Do nothing
    }

    override fun refreshContent() {
        // Do nothing
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        // Do nothing
    }

    // Properties
    private val referralFragment by lazy {
        // Built lazily, so activityData is read only when onCreate first needs the fragment.
        ReferralFragment.newInstance(readShowReferralFlag())
    }

    // Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding_root)
        setInteractive(false)

        setupToolbar()
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.onboarding_root_container, referralFragment)
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Close the onboarding if the intent requests it
        if (intent == null) return
        // Finishes only when OnboardingNavigator reports the registration as finished; any other
        // new intent leaves the flow open.
        if (OnboardingNavigator.isRegistrationFinished(intent))
            finish()
    }

    // Internal logic
    private fun setupToolbar() {
        // Without the toolbar view in the layout, no close handling is installed.
        val toolbar = getTopView() ?: return
        toolbar.appearance = OnboardingToolbar.Appearance.CloseOnly
        toolbar.viewListener = object : OnboardingToolbar.ViewListener {
            override fun onBackClick() {
                cancelOnboarding()
            }
        }
    }

    // Public methods
    fun cancelOnboarding() {
        // The caller receives the enum's ordinal as the result code, so reordering ResultCode
        // changes the value it sees.
        setResult(ResultCode.APP_ONBOARDING_CANCELLED.ordinal)
        finish()
    }

    /**
     * Falls back to true when activityData is missing or is not a Boolean.
     */
    private fun readShowReferralFlag() = activityData as? Boolean ?: true
}
