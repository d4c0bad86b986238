/*
 * Checks account and login state and shows the two-button alert dialogs of the newsletter
 * subscription flow. The three show methods only choose string resources and callbacks and hand
 * them to showTwoButtonDialog. That method builds the dialog from optional DialogButtonData
 * entries. Each button runs its own onClick lambda, and each button title is upper-cased in the
 * default locale.
 */
package app.offerwall

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.account.AccountStatusItem
import java.util.Locale

internal object AccountDialogs {

    /**
     * Returns false when there is no account or no status item list. It returns true only when the
     * list exists and holds no PendingEmail item, so a pending email gives false.
     */
    fun hasPendingEmailItem(): Boolean {
        val currentAccount = DentRepository.getAccount() ?: return false
        val statusItems =
            currentAccount.missingPendingOrNotVerifiedStatusItems(true) ?: return false
        return statusItems.firstOrNull { it.property == AccountStatusItem.AccountProperty.PendingEmail } == null
    }

    fun isAccountReady(context: Context): Boolean {
        // Being logged in is not enough: a current token must also exist.
        return AuthenticationManager.isLoggedIn() && AuthenticationManager.getCurrentToken() != null
    }

    fun showTwoButtonDialog(
        context: Context,
        titleId: Int,
        messageId: Int,
        positiveButtonData: DialogButtonData?,
        negativeButtonData: DialogButtonData?
    ) {
        // Uses the app's dialog style. A null DialogButtonData leaves that button off the dialog,
        // so a single-button dialog is possible.
        val dialogBuilder = AlertDialog.Builder(context, R.style.AppTheme_DentDialog).apply {
            setTitle(titleId)
            setMessage(messageId)

            negativeButtonData?.let {
                // The button's own lambda runs on click, and the dialog interface and button index
                // are ignored.
                setNegativeButton(negativeButtonData.getTitle(context)) { _, _ ->
                    negativeButtonData.onClick()
                }
            }

            positiveButtonData?.let {
                setPositiveButton(positiveButtonData.getTitle(context)) { _, _ ->
                    positiveButtonData.onClick()
                }
            }
        }

        dialogBuilder.create().show()
    }

    fun showEmailNotVerifiedDialog(
        context: Context,
        onVerify: () -> Unit,
        onCancel: () -> Unit,
    ) {
        // Verify is the positive button and Cancel the negative one. Both titles are upper-cased.
        showTwoButtonDialog(
            context,
            R.string.newsletter_subscription_email_not_verified_dialog_title,
            R.string.newsletter_subscription_email_not_verified_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_email_not_verified_dialog_button_verify,
                true,
                onClick = onVerify
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onClick = onCancel
            ),
        )
    }

    fun showNotLoggedInDialog(
        context: Context,
        onLogin: () -> Unit,
        onCancel: () -> Unit,
    ) {
        // Same layout as the email dialog: Login is positive and the shared Cancel string is
        // negative.
        showTwoButtonDialog(
            context,
            R.string.newsletter_subscription_not_logged_in_dialog_title,
            R.string.newsletter_subscription_not_logged_in_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_not_logged_in_dialog_button_login,
                true,
                onClick = onLogin
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onClick = onCancel
            ),
        )
    }

    fun showUnexpectedErrorDialog(
        context: Context,
        onTryAgain: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Try Again is positive, and Cancel uses the same string as the other dialogs.
        showTwoButtonDialog(
            context,
            R.string.newsletter_subscription_unexpected_error_dialog_title,
            R.string.newsletter_subscription_unexpected_error_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_button_try_again,
                true,
                onClick = onTryAgain
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onClick = onCancel
            ),
        )
    }


    /**
     * Describes one dialog button: a string resource id, whether its title is upper-cased, and the
     * action run on click.
     */
    data class DialogButtonData(
        val titleId: Int,
        val isTitleUpperCased: Boolean,
        val onClick: () -> Unit,
    ) {
        fun getTitle(context: Context): String {
            // getText may return styled text, and toString drops the styling, so the title is
            // always plain text.
            val text = context.getText(titleId).toString()
            return if (isTitleUpperCased) {
                // Upper-cases using the device's default locale, so the casing rules depend on the
                // user's language.
                text.uppercase(Locale.getDefault())
            } else {
                text
            }
        }
    }
}
