/*
 * Hosts the wallet screen: onCreate inflates the wallet layout and installs the toolbar as the
 * support action bar with the wallet title and light styling. The toolbar's home item acts as
 * back, and the base activity's refresh, notification and setup hooks are left empty.
 */
package com.zallatia.dentapp.ui.wallet

import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R

class WalletActivity : BaseActivity() {

    private fun setupToolbar() {
        setToolbarTitle(getString(R.string.wallet_title))
        setSupportActionBar(getToolbar())
        applyLightActionBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wallet)

        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The home (up) item is treated as a back press and consumed by returning true; every
            // other item goes to the base class.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun refreshContent() {
    }

    override fun refreshOnResume() {
    }

    override fun setupContent() {
    }
}
