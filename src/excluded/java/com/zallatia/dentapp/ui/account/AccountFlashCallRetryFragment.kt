/*
 * Offers retry and SMS buttons that invoke lambdas supplied by the owner, and hides the SMS button
 * when AccountManager reports SMS as unavailable.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.controls.DentButton
import com.zallatia.dentapp.ui.BaseFragment

class AccountFlashCallRetryFragment : BaseFragment() {

    /**
     * While it is null, the button click does nothing; the same holds for smsAction.
     */
    var retryAction: (() -> Unit)? = null

    var smsAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flash_call_retry, container, false).apply {
            findViewById<DentButton>(R.id.buttonRetry)?.setOnClickListener {
                retryAction?.invoke()
            }
            findViewById<DentButton>(R.id.buttonSms)?.setOnClickListener {
                smsAction?.invoke()
            }
            // Checked only when the view is created, so a later change in SMS availability shows
            // up only after the view is rebuilt.
            if (!AccountManager.isSmsAvailable()) {
                findViewById<DentButton>(R.id.buttonSms)?.visibility = View.GONE
            }
        }
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun initViews() {
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
    }
}
