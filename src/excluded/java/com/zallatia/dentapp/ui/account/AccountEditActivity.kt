/*
 * Hosts the account edit fragment, hands it the pending account data carried by the launching
 * intent, and returns that data as the activity result. createIntent packs the data into an
 * intent, and onCreate picks the toolbar title from it. onCreate then wires the fragment's
 * delegate and gives the fragment its copy of the data. When the fragment reports a save, or the
 * user navigates back, saveResult writes the result and the activity finishes. saveResult also
 * runs in onStop, so a result is set whenever the screen stops, even without an explicit finish.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.DentDefines

/**
 * Activity to edit the user's name and e-mail.
 */
class AccountEditActivity: BaseActivity() {

    override fun initViews() {
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_edit)

        val data = AccountIntentHelper.getPendingAccountData(intent)
        // The title follows the mode of the pending data, and missing data (null) falls through to
        // the plain edit title.
        setToolbarTitle(when(data?.mode) {
            AccountMode.Register -> R.string.title_complete_information
            else -> R.string.account_edit_title
        })

        setupToolbar(getToolbar())
        showBackButton()

        // This has to come after setContentView, because the fragment is looked up by its id in
        // the inflated layout.
        readActivityDataFromIntent()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * super is not called here, so back navigation always goes through finishEditing, which sets
     * the result before finishing.
     */
    override fun onBackPressed() {
        finishEditing()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
    }

    override fun onStop() {
        // The result is written before super.onStop, so the caller still receives it if the
        // activity is leaving.
        saveResult()
        super.onStop()
    }

    private fun saveResult() { // Hands the pending data back and reports whether it was completed
        val intent = Intent()
        // When the fragment holds no pending data, this returns without setting any result.
        val data = getFragment()?.let { it.pendingData } ?: return
        AccountIntentHelper.putPendingAccountData(intent, data)
        val resultCode = if (data.completed) DentDefines.ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE else DentDefines.ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE
        // The enum's ordinal is used as the numeric result code, and the completed flag chooses
        // between success and cancel.
        setResult(resultCode.ordinal, intent)
    }

    private fun finishEditing() {
        saveResult()
        finish()
    }

    private fun readActivityDataFromIntent() {
        assert(getFragment() != null)
        // The fragment calls this delegate after a confirmed save, which closes the screen with a
        // result.
        getFragment()!!.setDelegate(object : AccountEditFragment.Delegate {
            override fun onAccountSaved() {
                finishEditing()
            }
        })
        getFragment()!!.pendingData = AccountIntentHelper.getPendingAccountData(intent)
    }

    fun getFragment(): AccountEditFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_account_edit) as AccountEditFragment
    }

    companion object {

        fun createIntent(context: Context?, data: PendingAccountData): Intent {
            // A null context falls back to the application context.
            val originatingContext = context ?: DentApplication.appContext()
            val intent = Intent(originatingContext, AccountEditActivity::class.java)
            AccountIntentHelper.putPendingAccountData(intent, data)

            return intent
        }
    }
}
// kate: indent-width 4; tab-width 4; space-indent yes;
