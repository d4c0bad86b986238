package com.zallatia.dentuicore.ui

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.ui.extendederror.ExtendedErrorFragment
import com.zallatia.dentuicore.util.ErrorUtil

/**
 * Interface to present network errors on Activities and Fragments
 */
interface ErrorPresentation : ExtendedErrorFragment.Listener {

    // region Enums

    /**
     * Enum specifying the different possible error display modes in ErrorPresentation
     */
    enum class ErrorDisplayMode {
        Dialog, Fullscreen
    }

    // endregion Enums

    // region Interface Functionality

    /**
     * The currently presented error dialog in ErrorDisplayMode.Dialog
     */
    var errorDialog: Dialog?

    /**
     * The mode in which errors are displayed
     */
    fun getErrorDisplayMode(): ErrorDisplayMode

    /**
     * Is used to show an error fragment in ErrorDisplayMode.Fullscreen
     */
    var extendedErrorFragment: Fragment?

    /**
     * Enables/disables the ability to present an error
     */
    var shouldDisplayError: Boolean

    /**
     * Handles the closing of an error view
     */
    fun closeErrorView() = when (getErrorDisplayMode()) {
        ErrorDisplayMode.Dialog -> closeErrorDialog()
        ErrorDisplayMode.Fullscreen -> closeExtendedErrorFragment()
    }

    /**
     * Optionally, override to get notified if error dialog was dismissed or closed
     * @param error the error which was displayed on dialog
     */
    fun didDismissErrorDialogForError(error: NetworkError) { }

    /**
     * Called when a deeplink is selected within the extended error view
     */
    override fun onDeeplinkSelected(url: String) {
        // Deeplinks are only opened when the implementer is a BaseActivity.
        if (this !is BaseActivity) return
        CoreDeeplinkManager.deeplink(url, this as Activity, false)
    }

    /**
     * Presents the given error as configurated by the ErrorDisplayMode
     */
    fun presentError(error: NetworkError?, activity: BaseActivity) {
        if (!shouldDisplayError) return
        error ?: return

        // Don't display errors that don't should be visible to user
        if (!error.shouldBeVisibleToUser()) {
            // Errors hidden from the user are still cleared from APIManager.
            APIManager.setError(null)
            return
        }

        when (getErrorDisplayMode()) {
            ErrorDisplayMode.Dialog -> presentErrorDialog(error, activity)
            ErrorDisplayMode.Fullscreen -> presentExtendedErrorFragment(error, activity)
        }

        // The stored error is cleared 100 ms after presenting. Handler() binds to the calling
        // thread's looper, so this must run on a looper thread such as main.
        Handler().postDelayed({
            APIManager.setError(null)
        }, 100)
    }

    // endregion Interface Functionality

    // region Convenience Functionality

    /**
     * Closes the currently presented error dialog
     */
    private fun closeErrorDialog() {
        val dialog = errorDialog ?: return
        if (dialog.isShowing) {
            dialog.dismiss()
            errorDialog = null
        }
    }

    /**
     * Closes the currently presented extended error fragment
     */
    private fun closeExtendedErrorFragment() {
        if (this !is BaseActivity) return
        // The overlay is hidden before the fragment is removed. Without an overlay view, nothing
        // is removed.
        val overlayView = provideOverlayView() ?: return
        ViewHelper.changeVisibility(overlayView, false)
        val errorFragment = extendedErrorFragment ?: return
        try {
            // commit can throw, for example after the activity saved its state. The failure is
            // only logged, and the reference is still cleared.
            supportFragmentManager.beginTransaction().remove(errorFragment).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        extendedErrorFragment = null
    }

    /**
     * Presents the given error as a dialog
     */
    private fun presentErrorDialog(error: NetworkError, activity: BaseActivity) {
        // Only one dialog is shown at a time, and errors arriving meanwhile are dropped. The
        // dismiss callback clears the reference so the next error can appear.
        if (errorDialog != null) return
        errorDialog = ErrorUtil.presentError(activity, error) {
            errorDialog = null
            didDismissErrorDialogForError(error)
        }
    }

    /**
     * Presents the given error as an extended error fragment
     */
    private fun presentExtendedErrorFragment(error: NetworkError, activity: BaseActivity) {
        // Only one extended error fragment is shown at a time. Later errors are dropped until
        // closeExtendedErrorFragment clears it.
        if (extendedErrorFragment != null) return
        extendedErrorFragment = ExtendedErrorFragment.presentOn(activity, this, error)
    }

    // endregion Convenience Functionality
}
