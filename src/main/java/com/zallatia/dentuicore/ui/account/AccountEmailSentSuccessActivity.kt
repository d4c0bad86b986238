/*
 * Shows a confirmation screen after an account email has been sent, and can tell the caller to
 * close account editing as well. A fragment starts it for result with a boolean passed to
 * BaseActivity.createIntent, and reportResult later expects activityData to be that boolean. The
 * okay button in the layout's success fragment and the back button both call reportResult before
 * the activity closes, so any result is set while it finishes.
 */
package com.zallatia.dentuicore.ui.account

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import app.support.FlowRequest

class AccountEmailSentSuccessActivity : BaseActivity() {

    companion object {

        /**
         * Does nothing when the fragment has no context, for example when it is detached. The
         * request code is the ordinal of ACCOUNT_EMAIL_SENT_SUCCESS, so the caller must match that
         * ordinal in onActivityResult.
         */
        fun launchForResult(fragment: Fragment, finishEditAccount: Boolean) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(BaseActivity.createIntent(context, AccountEmailSentSuccessActivity::class.java, finishEditAccount),

                FlowRequest.ACCOUNT_EMAIL_SENT_SUCCESS.ordinal)
        }

    }

    /**
     * Sets a result only when the data is true, and uses the ordinal of
     * ACCOUNT_EMAIL_SENT_SUCCESS_FINISH_EDIT_ACCOUNT as the result code. A false value leaves the
     * default result unchanged, and a value that is not a Boolean is logged and sets nothing.
     */
    private fun reportResult() {
        val finishEditAccount: Boolean
        val data = activityData
        if (data is Boolean)
            finishEditAccount = data
        else {
            Logger.logError("expected boolean activityData but got ${activityData}")
            return
        }
        if (finishEditAccount) {
            setResult(FlowRequest.ACCOUNT_EMAIL_SENT_SUCCESS_FINISH_EDIT_ACCOUNT.ordinal)
        }
    }

    override fun onBackPressed() {
        // The result has to be set before super finishes the activity.
        reportResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_email_sent_success)
        setSupportActionBar(toolbar)

        bindFragmentListener()
    }

    private fun getSuccessFragment(): AccountEmailSentSuccessFragment? {
        return supportFragmentManager.findFragmentById(R.id.account_email_sent_success_fragment) as? AccountEmailSentSuccessFragment
    }

    /**
     * Looks the fragment up after setContentView. If the layout holds no
     * AccountEmailSentSuccessFragment, no listener is bound and the okay button does nothing.
     */
    private fun bindFragmentListener() {
        getSuccessFragment()?.listener = object : AccountEmailSentSuccessFragment.OkayListener {
            override fun onOkayClicked() {
                reportResult()
                finish()
            }
        }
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
