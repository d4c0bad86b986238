/*
 * Shows a warning screen that stands between the user and the wallet. Tapping the accept button,
 * wrapped in a ThrottledClickListener, starts WalletActivity, stores false under the wallet
 * warning preference key and finishes this activity, so the warning is not left on the back stack.
 * The activity registers itself with CoreServices on each resume, while its data and account
 * notification callbacks do nothing.
 */
package com.zallatia.dentapp.ui.wallet

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.zallatia.dentapp.R
import com.zallatia.dentapp.storage.AppPreferences
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.manager.CoreServices
import com.zallatia.dentcore.manager.PreferenceKeys
import com.zallatia.dentuicore.base.BaseToolbarActivity
import app.support.DebouncedClickListener as ThrottledClickListener

class WalletWarningActivity : BaseToolbarActivity() {

    private fun initButtons() {
        findViewById<Button>(R.id.buttonAccept)
            .setOnClickListener(ThrottledClickListener {
                launchWalletActivity()
                // Runs before finish() so the false value is written under the wallet warning key
                // even though the activity is closing.
                saveWarningDismissed()
                finish()
            })
    }

    private fun saveWarningDismissed() {
        AppPreferences.setFlag(PreferenceKeys.walletWarningKey(), false)
    }

    private fun launchWalletActivity() {
        startActivity(Intent(applicationContext, WalletActivity::class.java))
    }

    override fun initViews() {
        initButtons()
    }

    override fun onAccountNotification(notification: AccountNotification) {
        // do nothing
    }

    override fun onLoadData() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_warning)
    }

    override fun onResume() {
        super.onResume()
        CoreServices.instance.addListener(this)
    }

    override fun onDataChanged() {
        // do nothing
    }
}
