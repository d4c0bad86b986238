/*
 * Hosts the onboarding flow by placing one OnboardingRootFragment in its container and acting as
 * that fragment's Listener. Each callback becomes a result code followed by finish, and back
 * presses go to the fragment first.
 */
package com.zallatia.dentapp.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentapp.R
import app.core.DentRepository.AppEvent as AccountNotification
import com.zallatia.dentapp.manager.AppSession
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.DentDefines

class OnboardingRootActivity : BaseActivity(), OnboardingRootFragment.Listener {

    companion object {
        fun start(context: Activity?) {
            // A null caller makes this return without starting anything.
            val startIntent = Intent(context ?: return, OnboardingRootActivity::class.java)
            context?.startActivity(startIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding_root)
        setErrorDialogsEnabled(false)

        // This runs only on a fresh start; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.onboarding_root_container, onboardingRootFragment)
                .commit()
        }
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
    }

    override fun initViews() {}

    override fun loadData() {}

    override fun refreshData() {}

    /**
     * The fragment decides, and super runs only when finishActivity returns false.
     */
    override fun onBackPressed() {
        if(onboardingRootFragment.finishActivity()){
        } else {
            super.onBackPressed()
        }
    }

    override fun applyStatusBarGradient() {
        setResult(DentDefines.ResultCode.APP_ONBOARDING_BACK_PRESSED.ordinal)
        finish()
    }

    /**
     * finish only schedules the close, so the start call below still runs and the authentication
     * screen opens in its place.
     */
    override fun setBalanceClickListener() {
        setResult(DentDefines.ResultCode.APP_ONBOARDING_SHOW_REGISTER.ordinal)
        finish()

        AuthenticationRootActivity.start(this)
    }

    override fun registerApplication() {
        // Marking the referral as shown makes the fragment's shouldShowReferral return false on
        // later runs.
        AppSession.screenTracker.setReferralShown(true)
        setResult(DentDefines.ResultCode.APP_ONBOARDING_SHOW_REFERRAL.ordinal)
        finish()

        AuthenticationRootActivity.start(this)
    }

    override fun readActivityDataFromIntent() {
        setResult(DentDefines.ResultCode.APP_ONBOARDING_CANCELLED.ordinal)
        finish()
    }

    /**
     * The lazy lookup prefers the fragment already in the container and creates a new one only
     * when none is there, so onCreate and onBackPressed work on the same instance.
     */
    private val onboardingRootFragment: OnboardingRootFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.onboarding_root_container) as? OnboardingRootFragment
            ?: OnboardingRootFragment()
    }
}
