/*
 * Hosts the sign-in and registration flow. The companion builders pack an AccountMode into
 * PendingAccountData on the intent, and onCreate reads it back to set the toolbar title and place
 * the phone or email fragment for that mode. The fragment is resolved lazily on first use in
 * setupFragment: a fragment restored into the container is reused, or a new one is created, and
 * then it gets the pending data. Back and up both ask the fragment's canNavigateBack; when it
 * allows, the account flow is cancelled and the activity closes. A cancel from the fragment
 * finishes with a failure result.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.manager.AccountManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.base.BaseToolbarActivity
import com.zallatia.dentuicore.base.extras.PendingAccountDataIntents
import com.zallatia.dentuicore.model.ValidationResult
import com.zallatia.dentuicore.ui.account.email.EmailAccountFragment

class AccountRegistrationActivity : BaseToolbarActivity() {
    /**
     * Built once, on first use, unless the system already restored one into the container.
     * Missing pending data counts as Invalid, which gets the phone fragment.
     */
    private val fragment: ModeFragmentFactory by lazy {
        val data = readPendingData()

        // as? yields null when the container holds something that is not a ModeFragmentFactory, so
        // a new fragment is built in that case.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? ModeFragmentFactory
        (restored ?: createFragmentFor(data?.mode ?: AccountMode.Invalid)).apply {
            // Set on both restored and newly created fragments.
            setFlowCancelListener(object : ModeFragmentFactory.FlowCancelListener {
                override fun onCancel() {
                    // The result code is the enum's ordinal, so reordering ValidationResult
                    // changes the number callers receive.
                    setResult(ValidationResult.ACCOUNT_VALIDATION_FAILED.ordinal)
                    finish()
                }
            })
        }
    }

    private fun readPendingData() = PendingAccountDataIntents.getPendingAccountData(intent)

    private fun setupTitle() {
        val data = readPendingData()

        // With no pending data the mode is null, and the title is empty, just as for Invalid. Both
        // phone modes share one string resource.
        val title = when (data?.mode) {
            null, AccountMode.Invalid -> ""

            AccountMode.LoginWithPhoneNumber,
            AccountMode.RegisterWithPhoneNumber -> getString(R.string.account_registration_title)

            AccountMode.LoginWithEmailAndPassword -> "Sign In"
            AccountMode.RegisterWithEmailAndPassword -> "Sign Up"
        }

        setToolbarTitle(title)
    }

    private fun createFragmentFor(mode: AccountMode): ModeFragmentFactory =
            when (mode) {
                AccountMode.LoginWithPhoneNumber,
                AccountMode.RegisterWithPhoneNumber,
                AccountMode.Invalid -> PhoneAccountFragment.newInstance()

                AccountMode.LoginWithEmailAndPassword,
                AccountMode.RegisterWithEmailAndPassword -> EmailAccountFragment.newInstance()
            }

    private fun setupFragment() {
        // A restored fragment is already added, so it is not added a second time.
        // commitAllowingStateLoss commits even after the state has been saved.
        if (!fragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, fragment)
            transaction.commitAllowingStateLoss()
        }
        // Pending data goes to the same fragment, whether restored or added above. Without
        // pending data, nothing is passed.
        val pendingData = readPendingData()
        if (pendingData != null) {
            fragment.setPendingAccountData(pendingData)
        }
    }

    //region Life-cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This layout provides fragment_container, which the restore lookup and setupFragment both
        // need, so it must come first.
        setContentView(R.layout.activity_account_registration)

        setupTitle()
        setSupportActionBar(getToolbar())

        setupActionBar()

        setupFragment()
    }

    override fun onBackPressed() {
        // When the fragment refuses, the press does nothing at all: the flow is not cancelled and
        // the activity stays open.
        if (fragment.canNavigateBack()) {
            AccountManager.cancelAccountFlow(UiCoreProvider.appContext())
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow takes the same path as back and always reports itself handled.
        onBackPressed()
        return true
    }
    //endregion //Life-cycle

    /*----------------------------------------------------------------------------------
     * Notifications listener
     ----------------------------------------------------------------------------------*/

    override fun onSignInCompleted() {

    }

    override fun onFlowCancelled() {

    }

    override fun onNotificationReceived(notification: AccountManager.AccountNotification) {

    }

    override fun onRetryRequested() {

    }



    companion object {
        /**
         * With a null context the intent is built from the app context.
         */
        private fun createIntent(context: Context?, mode: AccountMode): Intent {
            val intent = Intent(context ?: UiCoreProvider.appContext(), AccountRegistrationActivity::class.java)

            // Only the mode is set on the fresh data.
            val data = PendingAccountData()
            data.mode = mode

            PendingAccountDataIntents.putPendingAccountData(intent, data)
            return intent
        }

        fun startPhoneLogin(activity: Activity?) {
            start(activity, AccountMode.LoginWithPhoneNumber)
        }

        fun startPhoneRegistration(activity: Activity?) {
            start(activity, AccountMode.RegisterWithPhoneNumber)
        }

        /**
         * With a null activity the intent is still built, but nothing starts.
         */
        fun start(activity: Activity?, mode: AccountMode) {
            val intent = createIntent(activity, mode)
            activity?.startActivity(intent)
        }

        /**
         * A null requestCode starts the activity without asking for a result, so the fragment
         * never receives the failure code set on cancel.
         */
        fun startForResult(calledFragment: Fragment, mode: AccountMode, requestCode: Int?) {
            val intent = createIntent(calledFragment.context, mode)
            if (requestCode == null) {
                calledFragment.startActivity(intent)
            } else {
                calledFragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
