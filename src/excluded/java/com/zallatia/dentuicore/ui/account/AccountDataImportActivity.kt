/*
 * Hosts the account data import fragment and passes it the PendingAccountData carried by the
 * launching intent. The companion Launcher checks the data, writes it into an intent for this
 * activity and starts it from the caller, returning whether the data was valid. The account, data
 * and view callbacks required by the base class are left empty.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentcore.manager.AccountManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.base.BaseToolbarActivity
import com.zallatia.dentuicore.base.intents.PendingAccountDataIntents

class AccountDataImportActivity : BaseToolbarActivity() {

    override fun initViews() {
        // not needed here
    }

    private fun findImportFragment(): AccountDataImportFragment {
        return supportFragmentManager.findFragmentById(R.id.fragment_account_data_import) as AccountDataImportFragment
    }

    private fun readPendingAccountData(): PendingAccountData? {
        return PendingAccountDataIntents.read(intent)
    }

    private fun passDataToFragment() {
        findImportFragment().setPendingData(readPendingAccountData())
    }

    override fun onLoadData() {
        // not needed here
    }

    override fun onAccountNotification(notification: AccountManager.AccountNotification) {
        // not needed here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_data_import)
        setToolbarTitle(R.string.title_complete_information)
        setSupportActionBar(toolbar)
        setHomeEnabled(true)

        // The cast in findImportFragment throws if the layout lacks that fragment, so this call
        // must come after setContentView.
        passDataToFragment()
    }

    override fun onDataChanged() {
        // not needed here
    }

    companion object Launcher {

        fun start(data: PendingAccountData, caller: Activity?): Boolean {
            // Invalid data returns false without building an intent.
            if (data.isValid()) {
                val intent = Intent(caller ?: UiCoreProvider.getAppContext(), AccountDataImportActivity::class.java).also {
                    PendingAccountDataIntents.write(it, data)
                }

                caller?.startActivity(intent)

                return true
            }

            return false
        }
    }
}
