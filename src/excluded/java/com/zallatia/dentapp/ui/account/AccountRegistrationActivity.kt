/*
 * Hosts the phone-number account screen. The companion helpers build an intent that carries a
 * PendingAccountData set to Register or Login mode. onCreate inflates the layout, sets up the
 * toolbar and adds an AccountRegistrationFragment to the fragment container, then hands the
 * fragment the data read back from the intent. Leaving the screen with back or toolbar up first
 * cancels the registration in AccountManager.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseActivity

class AccountRegistrationActivity : BaseActivity() {

    companion object {

        fun startRegister(activity: Activity?) {
            start(activity, AccountMode.Register)
        }

        fun startLogin(activity: Activity?) {
            start(activity, AccountMode.Login)
        }

        /**
         * With a null activity the intent is still built, using the application context, but the
         * safe call means no activity is started.
         */
        fun start(activity: Activity?, mode: AccountMode) {
            val intent = createIntent(activity, mode)
            activity?.startActivity(intent)
        }

        private fun createIntent(activity: Activity?, mode: AccountMode): Intent {
            val context: Context = activity ?: DentApplication.AppContext()

            val intent = Intent(context, AccountRegistrationActivity::class.java)

            val pendingAccountData = PendingAccountData()
            pendingAccountData.mode = mode

            AccountIntentHelper.putPendingAccountData(intent, pendingAccountData)

            return intent
        }

    }

    /**
     * This is read from the activity's intent on every access. It is null when the helper finds no
     * pending data there.
     */
    private val readPendingAccountData: PendingAccountData?
        get() = AccountIntentHelper.getPendingAccountData(intent)

    private val accountRegistrationFragment: AccountRegistrationFragment by lazy { AccountRegistrationFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_registration)

        setToolbarTitle(R.string.account_registration_title)

        setSupportActionBar(toolbar)

        showBackButton()

        registerApplication()
    }

    /**
     * Routes toolbar up through onBackPressed, so it also cancels the pending registration.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val context: Context = DentApplication.AppContext()
        AccountManager.cancelRegistration(context)

        super.onBackPressed()
    }

    override fun initViews() {

    }

    override fun loadData() {

    }

    override fun refreshData() {

    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {

    }

    private fun registerApplication() {
        val fragment = accountRegistrationFragment

        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()

        // This is assigned after the add is committed, when the fragment's view may not exist yet.
        // The fragment's onStart applies the mode again once the view does exist.
        readPendingAccountData?.let {
            accountRegistrationFragment.pendingAccountData = it
        }
    }

}
