/*
 * Builds and shows alert dialogs for API errors, and tells which request an error came from by
 * matching its type against request endpoints. createErrorDialog sets the title and message, then
 * uses either the caller's AlertAction buttons or buttons derived from the error. The derived
 * buttons are the first error action, a support-email or second-action button, and a button that
 * only closes the dialog. Any dismissal fires the caller's callback with the same error. The
 * dialog is shown only while the hosting activity is alive.
 */
package app.support

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.api.DefaultRequest
import app.api.PackageAvailabilityRequest
import app.api.PackageBuyRequest
import app.base.AlertAction
import app.base.BaseActivity
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Deeplink
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

object ErrorDialogs {

    fun isErrorForDefaultRequest(error: ResponseErrorInfo) =
        errorMatchesRequest(error, DefaultRequest())

    fun isErrorForPackageBuyRequest(error: ResponseErrorInfo) =
        errorMatchesRequest(error, PackageBuyRequest())

    fun isErrorForPackageAvailabilityRequest(error: ResponseErrorInfo) =
        errorMatchesRequest(error, PackageAvailabilityRequest())

    /**
     * True only when the error has a type and that type begins with the request's endpoint string,
     * so a null type gives false. A new request instance is built for each check only to read its
     * endpoint.
     */
    private fun errorMatchesRequest(error: ResponseErrorInfo, request: ApiRequest) =
        error.type?.startsWith(request.getEndpointString()) ?: false

    private fun addErrorButtons(activity: BaseActivity, builder: AlertDialog.Builder, error: ResponseErrorInfo) {
        // Only the first action becomes the primary button; with no actions list, or an empty one,
        // no negative button is added.
        val primaryAction = error.actions?.firstOrNull()
        primaryAction?.let {
            builder.setNegativeButton(it.title) { dialog, which ->
                openDeeplink(it, activity, dialog, which)
            }
        }
        addSecondaryButtons(error, builder, activity)
        // The handler is empty, but AlertDialog still closes itself on click, so this acts as a
        // plain close button.
        builder.setPositiveButton(R.string.error_dialog_positive_button) { dialog, which -> doNothing(dialog, which) }
    }

    private fun openDeeplink(deeplink: Deeplink, activity: BaseActivity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        DeeplinkRouter.route(deeplink.url, activity)
    }

    private fun addCustomActions(builder: AlertDialog.Builder, actions: List<AlertAction>) {
        // Each action goes to the slot named by its type; the builder keeps one button per slot,
        // so a later action of the same type replaces an earlier one.
        for (action in actions) {
            when(action.type) {
                AlertAction.ButtonType.POSITIVE -> builder.setPositiveButton(action.text, action.listener)
                AlertAction.ButtonType.NEUTRAL -> builder.setNeutralButton(action.text, action.listener)
                AlertAction.ButtonType.NEGATIVE -> builder.setNegativeButton(action.text, action.listener)
            }
        }
    }

    private fun addSecondaryButtons(error: ResponseErrorInfo, builder: AlertDialog.Builder, activity: BaseActivity) {
        // Recoverable errors get a contact-support button, and other errors put their second
        // action, if any, in the same neutral slot, so the two never appear together.
        if (error.isRecoverable()) {
            builder.setNeutralButton(R.string.error_dialog_contact_support_button) { dialog, which ->
                sendErrorEmailFromDialog(
                    activity,
                    error,
                    dialog,
                    which
                )
            }
        } else {
            error.actions?.getOrNull(1)?.let { deeplink ->
            builder.setNeutralButton(deeplink.title) { dialog, which ->
                openSecondaryDeeplink(deeplink, activity, dialog, which)
            }
            }
        }
    }

    private fun sendErrorEmailFromDialog(activity: BaseActivity, error: ResponseErrorInfo, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        SupportEmailHelper.sendErrorSupportEmail(activity, error)
    }

    private fun openSecondaryDeeplink(action: Deeplink, activity: BaseActivity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Unlike the primary route, this passes false as the third argument to
        // DeeplinkRouter.route.
        DeeplinkRouter.route(action.url, activity, false)
    }

    fun createErrorDialog(
        activity: BaseActivity,
        error: ResponseErrorInfo,
        onErrorDialogDismissed: ((ResponseErrorInfo) -> Unit)?,
        customDialogActions: List<AlertAction>
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(error.title)
        builder.setMessage(error.getDisplayMessage())

        if (customDialogActions.isEmpty()) {
            addErrorButtons(activity, builder, error)
        } else {
            addCustomActions(builder, customDialogActions)
        }

        val alert = builder.create()
        // Attached before the activity check, so it is set whether or not the dialog is shown;
        // every dismissal, by button or otherwise, reports the original error.
        alert.setOnDismissListener { notifyDismissed(onErrorDialogDismissed, error, it) }
        if (!activity.isAlive()) {
            // If the activity isn't alive, don't show the dialog
            return alert
        }
        alert.show()
        return alert
    }

    private fun notifyDismissed(
        listener: ((ResponseErrorInfo) -> Unit)?,
        error: ResponseErrorInfo,
        dialog: DialogInterface
    ) {
        // A null listener makes dismissal a no-op.
        listener?.let { it(error) }
    }

    private fun doNothing(dialog: DialogInterface, which: Int) {
        // Do nothing
    }
}
