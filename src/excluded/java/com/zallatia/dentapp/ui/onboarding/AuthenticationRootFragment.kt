/*
 * Fragment for the welcome and referral screen. It reads its ViewState from the arguments, pushes
 * that state, the replay flag and the app version into AuthenticationRootView, and routes the
 * view's callbacks to onboarding, registration, login and terms. In the ReferralWithAd state the
 * first register click tries to show a referral ad instead of opening registration. The ad's
 * completion switches the state to ReferralWithAdFinished, so the next click registers. The
 * ReplayFragment properties are held here for that interface.
 */
package com.zallatia.dentapp.ui.onboarding

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentapp.R
import app.duration.AppInfo
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import app.core.PreferenceStorage
import com.zallatia.dentapp.manager.DemoMode
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentapp.manager.ReferralAdHelper
import com.zallatia.dentapp.feature.ReplayFragment
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.account.AccountMode
import com.zallatia.dentapp.ui.account.AccountRegistrationActivity

class AuthenticationRootFragment : BaseFragment(), ReplayFragment {

    // region Nested classes

    enum class ViewState {
        /**
         * The order of these constants matters because the state crosses the Bundle as its
         * ordinal; reordering them changes which state a stored number means.
         */
        Referral,
        Welcome,
        ReferralWithAd,
        ReferralWithAdFinished
    }

    // endregion

    // region Fields

    private var viewState = ViewState.Welcome

    private lateinit var mainView: AuthenticationRootView

    // endregion

    // region ReplayFragment

    override var replayCount = 0

    override var countDownTimer: CountDownTimer? = null

    override var finished = false

    // endregion

    // region Lifecycle

    override fun attachContext(context: Context) {
        // The qualified super call picks the ReplayFragment implementation of attachContext.
        super<ReplayFragment>.attachContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.mainView = inflater.inflate(R.layout.fragment_authentication_root, container, false) as AuthenticationRootView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ordinal is mapped back to a constant. For example, ReferralWithAd is stored as 2 and
        // comes back as values()[2]. Missing arguments or a missing key both fall back to
        // Welcome's ordinal.
        viewState = ViewState.values()[arguments?.getInt(DentDefines.BundleKey.AUTHENTICATION_VIEW_STATE.name, ViewState.Welcome.ordinal)
            ?: ViewState.Welcome.ordinal]

        setupView();
    }

    override fun onStart() {
        super.onStart()

        // The preference is read again on every start, so a change made while another screen was
        // in front is reflected in the replay control.
        val showReplay = !PreferenceStorage.didShowAppOnboardingKey
        mainView.showReplay = showReplay

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // endregion

    // region Factory

    companion object {
        /**
         * Creating new instance with arguments
         */
        fun newInstance(viewState: ViewState): AuthenticationRootFragment {
            val instance = AuthenticationRootFragment()
            val arguments = Bundle()
            // The key is the enum constant's name, and the value is the ordinal that onViewCreated
            // reads back.
            arguments.putInt(DentDefines.BundleKey.AUTHENTICATION_VIEW_STATE.name, viewState.ordinal)

            instance.setArguments(arguments)
            return instance
        }
    }

    // endregion

    // region Setup

    private fun setupView() {
        val showReplay = !PreferenceStorage.didShowAppOnboardingKey

        mainView.viewState = viewState
        mainView.showReplay = showReplay
        mainView.viewListener = (object : AuthenticationRootView.Listener {
            override fun onReplayClicked() = openOnboardingActivity()

            override fun onRegisterClicked() = registerIfNeeded()

            override fun onLoginClicked() = openRegistrationActivity(AccountMode.Login)

            override fun onTermsClicked() {
                NavigationHelper.openTermsOfService(activity)
            }

            override fun onVersionClicked() {
                // Does nothing while the fragment is detached from an activity.
                activity?.let { attachContext(it) }
            }
        })

        val appVersion = AppInfo.getAppVersion(context);
        mainView.version = appVersion;

        // In demo mode the version that was just set is replaced with an empty string.
        if (DemoMode.isEnabled()) {
            mainView.version = ""
        }
    }

    // endregion

    // region Actions

    private fun openOnboardingActivity() {
        OnboardingRootActivity.start(activity)
    }

    private fun openRegistrationActivity(mode: AccountMode) {
        AccountRegistrationActivity.start(activity, mode)
    }

    /**
     * Example: in ReferralWithAd, if showReferralAd returns true, openRegister becomes false and
     * registration is not opened. In every other state, including ReferralWithAdFinished, the
     * click goes straight to registration.
     */
    private fun registerIfNeeded() {
        var openRegister = true

        if (viewState == ViewState.ReferralWithAd) openRegister = !showReferralAd()

        if (openRegister) openRegistrationActivity(AccountMode.Register)
    }
    private fun showReferralAd() = ReferralAdHelper.showAd(activity, object: ReferralAdHelper.AdCallback {
            override fun onAdFinished() {
                // Both the field and the view are updated, so the next register click skips the ad
                // and the view shows the finished state.
                viewState = ViewState.ReferralWithAdFinished
                mainView.viewState = viewState

                AnalyticsTracker.get().track("ReferralOnboardingWithAdsFinished", activity)
            }
        })

    // endregion

    // region Methods

    override fun onNetworkNotificationReceived(notification: AccountNotification) {

    }

    /**
     * The BaseFragment loading hooks are left empty for this screen.
     */
    override fun initViews() {
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    // endregion

}
