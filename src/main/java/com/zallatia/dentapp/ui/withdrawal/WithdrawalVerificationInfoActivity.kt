/*
 * A full-screen activity for the withdrawal verification info layout, with an untitled light
 * toolbar whose Up action behaves like Back. Fragments open it through startFrom. When the base
 * activity asks for a content refresh, the screen calls showAccountBalance instead of reloading.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R

class WithdrawalVerificationInfoActivity : BaseActivity() {
    private fun setupToolbar() {
        setToolbarTitle("")
        setSupportActionBar(getToolbar())
        applyLightActionBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_verification_info)
        setupToolbar()
    }

    private fun dismissScreen() {
        showAccountBalance()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through the same path as the system Back action, and returning true marks it as
        // handled.
        onBackPressed()
        return true
    }

    /**
     * Among these base hooks, only refreshContent has behaviour; the others are left empty.
     */
    override fun refreshOnResume() {}
    override fun refreshContent() {
        dismissScreen()
    }

    override fun handleNotification(notification: AppEvent) {}
    override fun setupContent() {}

    companion object {
        fun startFrom(fragment: Fragment) {
            val context: Context? = fragment.context
            // A fragment without a context gives null here, and then no activity is started.
            if (context != null) {
                context.startActivity(
                    Intent(
                        context,
                        WithdrawalVerificationInfoActivity::class.java
                    )
                )
            }
        }
    }
}
