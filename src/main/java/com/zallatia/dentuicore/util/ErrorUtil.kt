/*
 * Matches network errors to specific requests by route prefix, and builds the alert dialog shown
 * for an error. presentError sets the title and message. It puts the error's first action on the
 * negative button and calls setupNeutralDialogButton for the neutral button. It then adds a done
 * button and a dismiss listener. The dialog is always created and returned, but it is shown only
 * when the activity has alerts enabled.
 */
package com.zallatia.dentuicore.util

import androidx.appcompat.app.AlertDialog
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import com.zallatia.dentcore.network.AvailablePackageSalesRequest
import com.zallatia.dentcore.network.CancelPendingPackageSaleRequest
import com.zallatia.dentcore.network.ContractBalanceRequest
import com.zallatia.dentcore.network.PackagePurchaseRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.R
import app.base.BaseActivity

object ErrorUtil {
    /**
     * An error belongs to a request when its HTTP route starts with that request's endpoint
     * string, so sub-paths of the endpoint also match; a null route gives false.
     */
    private fun isErrorOfRequest(error: NetworkError, request: BaseRequest): Boolean {
        return error.httpRoute?.startsWith(
            request.getEndpointString()
        ) ?: false
    }

    fun isContractBalanceError(error: NetworkError): Boolean {
        // A new request is built here only so its endpoint string can be compared; the same
        // pattern repeats in the checks below.
        val request = ContractBalanceRequest()
        return isErrorOfRequest(error, request)
    }

    fun isPackagePurchase(error: NetworkError): Boolean {
        val request = PackagePurchaseRequest()
        return isErrorOfRequest(error, request)
    }

    fun isUpdateAvailablePackageSales(error: NetworkError): Boolean {
        val request = AvailablePackageSalesRequest()
        return isErrorOfRequest(error, request)
    }

    fun isCancelPendingPackageSale(error: NetworkError): Boolean {
        val request = CancelPendingPackageSaleRequest()
        return isErrorOfRequest(error, request)
    }

    private fun setupNeutralDialogButton(
        error: NetworkError,
        builder: AlertDialog.Builder,
        activity: BaseActivity
    ) {
        // Support cases take priority: the neutral button opens a support mail and the error's
        // actions are ignored for this button.
        if (error.isSupportCase) {
            builder.setNeutralButton(R.string.network_error_dialog_contact_support) { dialog, _ ->
                dialog.dismiss()
                EmailUtil.openSupportMail(
                    activity,
                    error
                )
            }
            return
        }

        val actions = error.actions
        if (actions.isNullOrEmpty()) {
            return
        }
        // The first action is already on the negative button in presentError, so only the second
        // action can become the neutral button; with zero or one action no neutral button is
        // added.
        if (actions.size < 2) {
            return
        }

        val action = actions.getOrNull(1) ?: return
        builder.setNeutralButton(action.title) { dialog, _ ->
            dialog.dismiss()
            CoreDeeplinkManager.deeplink(action.url, activity, false)
        }
    }

    fun presentError(
        activity: BaseActivity,
        error: NetworkError,
        onErrorDialogDismissed: ((error: NetworkError) -> Unit)? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(error.errorTitle)
        builder.setMessage(error.userDescription)
        error.actions?.firstOrNull()?.let { action ->
            builder.setNegativeButton(action.title) { dialog, _ ->
                dialog.dismiss()
                CoreDeeplinkManager.deeplink(action.url, activity)
            }
        }
        setupNeutralDialogButton(
            error,
            builder,
            activity
        )
        builder.setPositiveButton(
            R.string.network_error_dialog_done
        ) { _, _ -> {/* User just closed the dialog */
        } }
        val dialog = builder.create()
        // Runs on every dismissal, including after an action button's deeplink, so the callback
        // fires whichever button closed the dialog.
        dialog.setOnDismissListener {
            onErrorDialogDismissed?.invoke(error)
        }
        // When alerts are disabled the dialog is returned unshown, and the callback runs only if
        // the caller later shows and dismisses it.
        activity.takeIf { it.isAlertEnabled }?.let {
            dialog.show()
        }

        return dialog
    }
}
