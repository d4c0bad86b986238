/*
 * Hosts the account editing screen. onCreate inflates the layout, installs the toolbar as a dark
 * action bar and sets its title. The base class refresh and notification hooks are all left empty.
 */
package com.zallatia.dentapp.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R

class AccountActivity : BaseActivity() {

    companion object {

        /**
         * With clearTop set, an AccountActivity already in the task is brought forward and the
         * activities above it are closed, instead of a second copy being stacked on top.
         */
        fun start(activity: Activity, clearTop : Boolean) {
            val intent = Intent(activity, AccountActivity::class.java)
            if (clearTop)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }


    // -------------------------------------------------------------------------
    // lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account)

        setSupportActionBar(getToolbar())
        applyDarkActionBar()

        setToolbarTitle(R.string.account_edit_title)
    }


    // -------------------------------------------------------------------------
    // empty overrides
    // -------------------------------------------------------------------------

    override fun setupContent() {}
    override fun refreshContent() {}
    override fun refreshOnResume() {}
    override fun handleNotification(notification: DentRepository.AppEvent) {}


    // -------------------------------------------------------------------------
    // navigation
    // -------------------------------------------------------------------------

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow takes the same path as the back key; returning true tells the
        // framework the navigation was handled.
        onBackPressed()
        return true
    }
}
