/*
 * Hosts the screen that imports account data for a phone-number account. startImport rejects
 * invalid pending data, puts valid data into an intent through AccountAvatarUtils, and starts this
 * activity. onCreate reads the data back from its own intent and hands it to the layout's import
 * fragment. Back presses are disabled through the base class.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R
import animation.AccountAvatarUtils
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.UiCoreProvider

class MsisdnDataImportActivity : BaseActivity() {
    private fun getImportFragment(): MsisdnDataImportFragment {
        // This cast is not nullable, so it throws if the fragment is missing or has another type.
        // The safe call in loadFragmentData therefore never sees null.
        return supportFragmentManager.findFragmentById(R.id.msisdn_data_import_fragment) as MsisdnDataImportFragment
    }

    companion object {
        /**
         * Returns true for any valid data, even when activity is null. In that case the intent is
         * built against the app context but never started. Example: valid data and a null activity
         * give true, and nothing is launched.
         */
        fun startImport(data: PendingAccountData, activity: Activity?): Boolean {
            if (!data.isValid) {
                return false
            }
            val context = activity ?: UiCoreProvider.appContext()
            val intent = Intent(context, MsisdnDataImportActivity::class.java)
            AccountAvatarUtils.putPendingAccountData(intent, data)
            activity?.startActivity(intent)
            return true
        }
    }

    private fun getPendingAccountData(): PendingAccountData? {
        return AccountAvatarUtils.getPendingAccountData(intent)
    }

    private fun loadFragmentData() {
        getImportFragment()?.setPendingData(getPendingAccountData());
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msisdn_data_import);
        setToolbarTitle(R.string.msisdn_data_import_title)
        setSupportActionBar(toolbar);

        setBackPressDisabled(true)

        // Must run after setContentView, so that the fragment exists when it is looked up.
        loadFragmentData();
    }

    override fun setupContent() {
    }

    override fun refreshContent() {
    }

    override fun refreshOnResume() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }
}
