/*
 * Hosts the account sign-in and registration screen. The static starters put a PendingAccountData
 * carrying an AccountMode into the launch intent, and onCreate reads it back to choose the toolbar
 * title and the fragment to show. The fragment is made lazily on first use of presenter, reusing
 * one already in the container after recreation, and setupFragment attaches it and hands it the
 * pending data. A validation failure from the fragment reports a phone error to
 * AuthenticationManager, sets a failure result and closes the screen, while back and up navigation
 * ask the fragment first and log the user out before leaving.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import animation.AccountAvatarUtils
import app.authentication.PhoneAuthentication
import app.base.BaseActivity
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.UiCoreProvider
import app.flags.AuthenticationManager
import app.login.AuthFlowFragment
import app.core.DentRepository
import app.account.onboarding.BaseAccountFragment
import app.account.onboarding.MsisdnRegistrationFragment
import com.zallatia.dentapp.R
import app.support.ResultCode

class MsisdnRegistrationActivity : BaseActivity() {

    /**
     * First read from setupFragment during onCreate, after setContentView, so the container lookup
     * sees any fragment restored into R.id.fragmentContainer.
     */
    private val presenter: BaseAccountFragment by lazy {
        val data = readPendingDataFromIntent()
        // A presenter restored on recreation is reused, so no second one is added over it.
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BaseAccountFragment
            ?: createPresenterForMode(data?.mode ?: AccountMode.Invalid)).apply {
            // Assigned on both a reused and a freshly created fragment, so a restored fragment
            // also reports failures to this activity instance.
            listener = object : BaseAccountFragment.ValidationFailedListener {
                override fun onValidationFailed() {
                    AuthenticationManager.handleAdditionalInfo(
                        PhoneAuthentication.PhoneError(ResponseErrorInfo.createDefaultError(this@MsisdnRegistrationActivity)),
                        AuthenticationMethodType.SignInWithMSISDN
                    )
                    // The enum's ordinal is used as the activity result code that the caller
                    // receives.
                    setResult(ResultCode.ACCOUNT_VALIDATION_FAILED.ordinal)
                    finish()
                }
            }
        }
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {}

    override fun refreshContent() {}

    override fun refreshOnResume() {}

    override fun setupContent() {}

    override fun onBackPressed() {
        // When the fragment refuses, the press is consumed and nothing else happens; otherwise the
        // user is logged out and the default back handling runs.
        if (!presenter.canNavigateBack()) {
            return
        }
        AuthenticationManager.logoutUser()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msisdn_registration)
        updateTitle()
        setSupportActionBar(toolbar)
        applyLightActionBar()
        setupFragment()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Phone modes and Invalid both map to MsisdnRegistrationFragment, and the email modes map to
     * AuthFlowFragment; a missing intent payload arrives here as Invalid.
     */
    private fun createPresenterForMode(mode: AccountMode): BaseAccountFragment {
        return when (mode) {
            AccountMode.LoginWithPhoneNumber, AccountMode.RegisterWithPhoneNumber -> MsisdnRegistrationFragment.newInstance()

            AccountMode.LoginWithEmailAndPassword, AccountMode.RegisterWithEmailAndPassword -> AuthFlowFragment.newInstance()

            AccountMode.Invalid -> MsisdnRegistrationFragment.newInstance()
        }
    }

    private fun setupFragment() {
        val presenter: BaseAccountFragment = this@MsisdnRegistrationActivity.presenter
        // The isAdded check stops a restored fragment from being added a second time over itself.
        if (!presenter.isAdded) supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, presenter).commit()

        // The pending data is handed over again on every onCreate, so a recreated fragment also
        // gets it from the current intent.
        readPendingDataFromIntent()?.let {
            this@MsisdnRegistrationActivity.presenter.pendingAccount = it
        }
    }

    private fun updateTitle() {
        val data = readPendingDataFromIntent()
        // With no payload the title is empty; the two email modes use fixed strings, and both
        // phone modes share one string resource.
        val title = when (data?.mode) {
            null -> ""
            AccountMode.RegisterWithEmailAndPassword -> "Sign Up"
            AccountMode.LoginWithEmailAndPassword -> "Sign In"
            AccountMode.RegisterWithPhoneNumber -> getString(R.string.account_registration_title)
            AccountMode.LoginWithPhoneNumber -> getString(R.string.account_registration_title)
            AccountMode.Invalid -> ""
        }
        setToolbarTitle(title)
    }

    private fun readPendingDataFromIntent(): PendingAccountData? {
        return AccountAvatarUtils.getPendingAccountData(intent)
    }

    companion object {

        fun startLogin(calledActivity: Activity?) {
            start(calledActivity, AccountMode.LoginWithPhoneNumber)
        }

        fun startRegistration(calledActivity: Activity?) {
            start(calledActivity, AccountMode.RegisterWithPhoneNumber)
        }

        /**
         * The intent is built even when calledActivity is null, but it is only started when an
         * activity is given.
         */
        fun start(calledActivity: Activity?, mode: AccountMode) {
            buildIntent(calledActivity, mode).run {
                calledActivity?.startActivity(this)
            }
        }

        /**
         * With a null context the intent falls back to the context from UiCoreProvider; the
         * payload carries only the mode, all other fields keep their defaults.
         */
        private fun buildIntent(context: Context?, mode: AccountMode): Intent {
            return Intent(
                context ?: UiCoreProvider.getContext(),
                MsisdnRegistrationActivity::class.java
            ).apply {
                PendingAccountData().also {
                    it.mode = mode
                }.run {
                    AccountAvatarUtils.putPendingAccountData(this@apply, this)
                }
            }
        }
    }
}
