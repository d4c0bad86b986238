/*
 * Runs a three-step newsletter opt-in screen, swapping one fragment at a time in a single
 * container as the state moves from Choice to Loading to Success. Assigning the state property
 * drives the screen: its setter calls applyState, which builds a fresh fragment for that state and
 * hands it to showFragment. Tapping subscribe runs a chain of account checks that either opens a
 * dialog or enables the newsletter flag and enters Loading. Success is reached only when an
 * ACCOUNT_SETTINGS_EDITED event arrives in handleNotification, and a retry after an error returns
 * to Choice.
 */
package com.zallatia.dentapp.ui.newslettersubscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType
import app.offerwall.AccountBalanceFormatter
import app.offerwall.AccountDialogs
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packageselection.LoadingFragment
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.account.AccountEditActivity

class NewsletterSubscriptionActivity : BaseActivity() {
    enum class AccountSubscriptionStatus {
        Unknown,
        Unsubscribed,
        Subscribed
    }

    enum class State {
        Choice,
        Loading,
        Success
    }

    companion object {
        private fun newInstance(context: Context): Intent {
            return Intent(context, NewsletterSubscriptionActivity::class.java)
        }

        /**
         * Builds the intent and launches this screen from the given activity, returning true once
         * startActivity has been called.
         */
        fun startActivity(activity: Activity): Boolean {
            val intent = newInstance(activity) ?: return false
            activity.startActivity(intent)

            return true
        }
    }

    /**
     * Null until onCreate; the setter ignores an assignment equal to the current value, so
     * re-entering the same state does not rebuild or replace the fragment.
     */
    private var state: State? = null
        set(value) {
            if (value != field) {
                field = value
                // applyState writes this property again, but by then field already holds value, so
                // that nested write hits the equality guard and stops instead of recursing.
                applyState(value)
            }
        }

    private fun createChoiceFragment(): NetworkObservingFragment {
        val fragment = NewsletterSubscriptionChoiceFragment()
        fragment.listener = object : NewsletterSubscriptionChoiceFragment.Listener {
            override fun onSubscribe() {
                checkAndSubscribe()
            }

            override fun onMaybeLater() {
                // Choosing later leaves the screen the same way the back button would.
                onBackPressed()
            }
        }

        return fragment
    }

    private fun createLoadingFragment(): LoadingFragment {
        return LoadingFragment()
    }

    private fun createSuccessFragment(): NetworkObservingFragment {
        val fragment = NewsletterSubscriptionSuccessFragment()
        fragment.listener = object : NewsletterSubscriptionSuccessFragment.Listener {
            override fun onDone() {
                onBackPressed()
            }
        }

        return fragment
    }

    /**
     * Replaces whatever sits in the fragment container with a fade, and does nothing when isAlive
     * reports the activity is no longer alive.
     */
    private fun showFragment(fragmentToShow: Fragment) {
        if (!isAlive()) {
            return
        }

        val fragmentManager = this.supportFragmentManager
        val currentFragment = fragmentManager.findFragmentById(R.id.activity_newsletter_subscription_fragment_container)

        if (fragmentToShow != currentFragment) {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.activity_newsletter_subscription_fragment_container, fragmentToShow)
                .commit()
        }
    }

    private fun applyState(state: State?) {
        this.state = state

        // A null state shows nothing new; the current fragment stays in place.
        state ?: return

        val fragment: NetworkObservingFragment = when (state) {
            State.Choice -> createChoiceFragment()
            State.Loading -> createLoadingFragment()
            State.Success -> createSuccessFragment()
        }

        showFragment(fragment)
    }

    /**
     * Checks run in order and the first failing one wins: an account that is not ready shows the
     * login dialog, a false hasPendingEmailItem shows the verify-email dialog, and missing account
     * settings show the error dialog; only when all pass does the screen move to Loading.
     */
    private fun checkAndSubscribe() {

        when {
            !AccountDialogs.isAccountReady(this) ->
                handleNotLoggedIn()

            !AccountDialogs.hasPendingEmailItem() ->
                handleEmailNotVerified()

            !enableNewsletter() ->
                handleUnexpectedError()

            else ->
                state = State.Loading
        }
    }

    private fun handleNotLoggedIn() {
        AccountDialogs.showNotLoggedInDialog(
            context = this,
            onLogin = {
                AccountBalanceFormatter.openAccountOrLogin(
                    this,
                    true
                )
            },
            onCancel = {})
    }

    private fun handleEmailNotVerified() {
        AccountDialogs.showEmailNotVerifiedDialog(
            context = this,
            onVerify = { AccountEditActivity.start(this) },
            onCancel = {}
        )
    }

    private fun handleUnexpectedError() {
        AccountDialogs.showUnexpectedErrorDialog(
            context = this,
            onTryAgain = { checkAndSubscribe() },
            onCancel = {})
    }

    /**
     * Sets newsletterEnabled on the settings object returned by DentRepository and asks it to
     * refresh; returns false without side effects when there are no settings yet.
     */
    private fun enableNewsletter(): Boolean {
        val accountSettings = DentRepository.getAccountSettings() ?: return false

        accountSettings.newsletterEnabled = true

        DentRepository.refreshAccountSettings(this)

        return true
    }

    private fun showSuccess() {
        state = State.Success
    }

    override fun setupContent() {
        // Registers the only event type handleNotification acts on, the one that moves the screen
        // to Success.
        notificationTypes.add(EventType.ACCOUNT_SETTINGS_EDITED)
    }

    override fun refreshOnResume() {
    }

    override fun refreshContent() {
    }

    override fun handleNotification(notification: AppEvent) {
        when (notification.eventType) {
            EventType.ACCOUNT_SETTINGS_EDITED ->
                showSuccess()

            else -> {}
        }
    }

    override fun onErrorRetry(error: ResponseErrorInfo?) {
        super.onErrorRetry(error)

        // After the base class handles the error, the user is put back on the choice fragment so
        // they can try again.
        state = State.Choice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newsletter_subscription)
        setToolbarTitle(R.string.newsletter_subscription_title)

        setSupportActionBar(toolbar)
        applyDarkActionBar()

        // Must follow setContentView: the setter shows the choice fragment immediately and needs
        // the container from that layout.
        state = State.Choice
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
