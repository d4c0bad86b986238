/*
 * Shows the authentication entry screen. It inflates a custom root view and wires that view's back
 * callback to close the activity. On first creation it adds an AuthenticationRootFragment whose
 * view state is picked from demo mode, the session's referral action and ad availability. A later
 * intent that RegistrationLoginHelper reports as a finished registration closes the activity. The
 * BaseActivity hooks are left empty here.
 */
package com.zallatia.dentapp.ui.onboarding

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.manager.AppSession
import com.zallatia.dentapp.manager.DemoMode
import com.zallatia.dentapp.manager.ReferralAdHelper
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.account.RegistrationLoginHelper

class AuthenticationRootActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity?) {
            val intent = Intent(activity, AuthenticationRootActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    private lateinit var mainView: AuthenticationRootActivityView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the root element of activity_authentication_root to be an
        // AuthenticationRootActivityView. It is inflated without a parent and then passed to
        // setContentView.
        mainView = LayoutInflater.from(this)
            .inflate(R.layout.activity_authentication_root, null) as AuthenticationRootActivityView

        setContentView(mainView)
        // Besides setting the back listener, this path also adds the initial fragment through
        // applyStatusBarGradient.
        attachListener(mainView)
    }

    /**
     * This runs when the running instance is handed a new intent. It lets a completed registration
     * dismiss this screen without starting another copy of it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // close if registration finished
            if (RegistrationLoginHelper.isRegistrationFinished(it)) {
                finish()
            }
        }
    }

    private fun attachListener(view: AuthenticationRootActivityView) {
        applyStatusBarGradient()

        view.viewListener = object : AuthenticationRootActivityView.Listener {
            override fun onBack() {
                finish()
            }
        }
    }

    private fun applyStatusBarGradient() {
        // After recreation the fragment manager restores the existing fragment into the container,
        // so returning here avoids stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.authentication_container) != null) return
        // Demo mode is checked first, so it yields Referral even when a referral item is present.
        // Only the PRESENT_ONBOARDING action leads to a referral state, and exactly one of the two
        // analytics events is tracked; any other case, including no referral item, gives Welcome.
        val viewState = when {
            DemoMode.isEnabled() -> AuthenticationRootFragment.ViewState.Referral
            AppSession.getReferralItem()?.action == ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING -> {
                if (ReferralAdHelper.isAdAvailable()) {
                    AnalyticsTracker.get().track("ReferralOnboardingWithAds", this)
                    AuthenticationRootFragment.ViewState.ReferralWithAd
                } else {
                    AnalyticsTracker.get().track("ReferralOnboardingWithoutAds", this)
                    AuthenticationRootFragment.ViewState.Referral
                }
            }
            else -> AuthenticationRootFragment.ViewState.Welcome
        }

        val fragment = AuthenticationRootFragment.newInstance(viewState)
        supportFragmentManager.beginTransaction()
            .add(R.id.authentication_container, fragment)
            .commit()
    }

    /**
     * Account notifications are ignored on this screen.
     */
    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // no-op
    }

    override fun initViews() {
        // no-op
    }

    override fun loadData() {
        // no-op
    }

    override fun refreshData() {
        // no-op
    }

}
