/*
 * Decides whether a data plan may be bought by running three checks in a fixed order: login,
 * account completeness, and eSIM support for eSIM plans. The first failing check shows matching UI
 * (login or account screen, an incomplete-account dialog, or the incompatible-phone screen) and
 * returns false. Each UI helper does nothing for a null activity, so callers still get false
 * without any UI.
 */
package com.zallatia.dentapp.helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.EsimPhoneIncompatibleActivity
import com.zallatia.dentapp.util.AccountUtil
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.EsimManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.util.AccountVerificationUtil
import com.zallatia.dentuicore.ui.account.AccountEditActivity

object PurchaseUtil {

    /**
     * A null activity skips the UI, but the caller still receives false.
     */
    private fun presentAccountOrLogin(activity: Activity?) {
        activity ?: return

        AccountUtil.showAccountOrLogin(activity, true)
    }

    private fun presentPhoneNotEsimCompatible(activity: Activity?) {
        activity ?: return

        EsimPhoneIncompatibleActivity.start(activity)
    }

    private fun showAccountIncomplete(activity: Activity?) {
        activity ?: return

        // The positive button opens account editing, while the neutral button only cancels the
        // dialog.
        AlertDialog.Builder(activity)
                .setTitle(R.string.esim_error_account_incomplete_title)
                .setMessage(R.string.esim_error_account_incomplete_body)
                .setPositiveButton(R.string.esim_error_account_incomplete_action) { dialog, _ ->
                    AccountEditActivity.start(activity)
                }
                .setNeutralButton(R.string.esim_error_account_incomplete_cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
                .show()
    }

    fun canPurchaseOrPresentError(activity: Activity?, dataPlan: DataPlan?): Boolean {
        // can an account be used?
        if (!AuthenticationManager.isLoggedInAndAuthenticated()) {
            presentAccountOrLogin(activity)
            return false
        }

        // is the account complete?
        val user = APIManager.account
        if (!AccountVerificationUtil.isComplete(user)) {
            showAccountIncomplete(activity)
            return false
        }

        // is this phone compatible with eSIM?
        val phoneSupportsEsim = EsimManager.supportsEsim
        // A null plan or plan type returns false silently, after the login and account checks have
        // already passed.
        val dataPlanType = dataPlan?.type ?: return false
        // Phone support matters only for eSIM-type plans, so a non-eSIM plan passes even on a
        // phone without eSIM support.
        if (DataPlan.isEsimType(setOf(dataPlanType)) && !phoneSupportsEsim) {
            presentPhoneNotEsimCompatible(activity)
            return false
        }

        // can purchase the data plan
        return true
    }

}
