/*
 * Shows network errors either as a full-screen ErrorFragment or as a dialog, depending on
 * presentationMode, and removes that view again on request. presentError fills an empty error from
 * a default and then picks a view; the implementer's dialog and fragment properties hold what is
 * showing and keep a second one from being added. openUrl and dismissFragment cast this to
 * BaseActivity and do nothing when it is not one.
 */
package app.base

import android.app.Dialog
import android.os.Handler
import androidx.fragment.app.Fragment
import app.core.DentRepository
import app.core.DeeplinkRouter
import app.duration.LoadingOverlayHelper
import app.error.ErrorFragment
import app.support.ErrorDialogs
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.NetworkError

interface ErrorPresenter : ErrorFragment.NavigationListener {

    val presentationMode: PresentationMode

    var dialog: Dialog?

    var fragment: Fragment?

    val isAlertEnabled: Boolean

    fun onErrorRetry(error: ResponseErrorInfo?)

    /**
     * Returns early on a null error or when alerts are disabled. A non-retryable error only clears
     * the repository's error. Otherwise the repository's error is cleared 100 ms after the view is
     * chosen, whether or not one was shown.
     */
    fun presentError(
        error: ResponseErrorInfo?,
        activity: BaseActivity,
        customAlertActions: List<AlertAction> = emptyList()) {
        error ?: return

        // An empty error takes status, message and title from the error built for status code
        // unexpectedPayload.
        if (error.isEmpty()) {
            val errorInfo =
                    ResponseErrorInfo.FACTORY.createForStatus(activity, NetworkError.StatusCode.unexpectedPayload)
            error.status = errorInfo.status
            error.message = errorInfo.message
            error.title = errorInfo.title
        }

        if (!isAlertEnabled) {
            return
        }

        when {
            !error.isRetryable() -> {
                DentRepository.setError(null)
                return
            }

            // If the matching view is already up, neither branch runs and nothing new is shown.
            presentationMode == PresentationMode.Fullscreen && fragment == null -> {
                showFragmentError(error, activity)
            }

            presentationMode == PresentationMode.Dialog && dialog?.isShowing != true -> {
                showDialogError(error, activity, customAlertActions)
            }
        }

        Handler().postDelayed({ clearPendingState() }, 100L)
    }

    override fun onErrorShown(error: ResponseErrorInfo) {
    }

    override fun openUrl(url: String) {
        val activity = this as? BaseActivity ?: return

        DeeplinkRouter.route(url, activity, false)
    }

    override fun dismissPresented() {
        when (presentationMode) {
            PresentationMode.Dialog -> dismissDialog()
            PresentationMode.Fullscreen -> dismissFragment()
        }
    }

    private fun dismissDialog() {
        val dialog = dialog ?: return

        // The dialog is dismissed only if it is still showing; the reference is always cleared.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        this.dialog = null
    }

    /**
     * Removes the loading overlay, then the error fragment; the reference is cleared only if the
     * commit does not throw, so a failed removal leaves it set.
     */
    private fun dismissFragment() {
        val activity = this as? BaseActivity ?: return
        val mainLayout = activity.findOrCreateContentView() ?: return
        LoadingOverlayHelper.setLoading(mainLayout, false)

        fragment?.let {
            try {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
                fragment = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clearPendingState() {
        DentRepository.setError(null)
    }

    /**
     * Adds the error fragment to the activity's content view and remembers it, so presentError
     * will not add a second one.
     */
    private fun showFragmentError(
        error: ResponseErrorInfo?,
        activity: BaseActivity) {
        val container = activity.findOrCreateContentView() ?: return
        val errorFragment = ErrorFragment.newInstance(error, this)
        activity.supportFragmentManager.beginTransaction().add(container.id, errorFragment).commit()
        fragment = errorFragment
    }

    /**
     * The retry callback clears dialog before calling onErrorRetry, so a retry that fails again
     * can show a new dialog.
     */
    private fun showDialogError(
        error: ResponseErrorInfo,
        activity: BaseActivity,
        customAlertActions: List<AlertAction>) {
        if (dialog?.isShowing == true) {
            return
        }
        error ?: return
        dialog = ErrorDialogs.createErrorDialog(
            activity,
            error,
            button@ {
                dialog = null
                onErrorRetry(error)
            },
            customAlertActions)
    }

    enum class PresentationMode {
        Dialog,
        Fullscreen
    }
}
