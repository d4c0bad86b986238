/*
 * Hosts AccountDataImportFragment on the screen for completing account information. launch checks
 * the pending data, writes it into the intent and starts the activity. onCreate inflates the
 * layout and sets the toolbar. It then blocks back press and passes the data read back from the
 * intent to the fragment.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseActivity

class AccountDataImportActivity : BaseActivity() {

    /**
     * The base-class hooks stay empty; the fragment does the loading and reacts to notifications.
     */
    override fun initViews() {
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_data_import)
        setToolbarTitle(R.string.title_complete_information)
        setupToolbar(toolbar2)

        setBackPressBlocked(true)
        // Must run after setContentView, because the fragment is found through the layout that
        // setContentView inflates.
        applyStatusBarGradient()
    }

    private fun applyStatusBarGradient() {
       assert(setBalanceClickListener() != null)
        setBalanceClickListener()!!.setPendingData(registerApplication())
    }

    /**
     * Finds the fragment by the container id in activity_account_data_import and casts it.
     */
    private fun setBalanceClickListener(): AccountDataImportFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_account_data_import) as AccountDataImportFragment
    }

    /**
     * Reads the PendingAccountData that launch stored through AccountIntentHelper; this can be
     * null.
     */
    private fun registerApplication(): PendingAccountData? {
            return AccountIntentHelper.readPendingData(intent)
    }

    companion object {
        /**
         * Returns false and starts nothing when data.isValid is false. With a null activity, the
         * intent is built on the application context, startActivity is not called, and true is
         * still returned.
         */
        fun launch(data: PendingAccountData, activity: Activity?): Boolean {
            if (!data.isValid) {
                return false
            }

            val context = activity ?: DentApplication.AppContext()
            val intent = Intent(context, AccountDataImportActivity::class.java)
            AccountIntentHelper.writePendingData(intent, data)
            activity?.startActivity(intent)

            return true
        }
    }
}
