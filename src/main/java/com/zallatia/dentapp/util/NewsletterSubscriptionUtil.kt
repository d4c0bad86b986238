/*
 * Answers newsletter questions about the account from shared APIManager and AuthenticationManager
 * state, and shows the themed alert dialogs used in the newsletter flow. Each show helper goes
 * through showDialog with a title, a message and up to two DialogButtonData. All four helpers pass
 * true for upper-casing, so their button labels appear upper-cased in the default locale. The
 * status checks read cached state when called and fetch nothing, so missing account data yields
 * Unknown or an invalid email.
 */
package com.zallatia.dentapp.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionActivity
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountStatusItem
import java.util.Locale

object NewsletterSubscriptionUtil {

    // *********************************************************************************************
    // region Public Static Functions
    // *********************************************************************************************
    fun hasAccountNewsletterSubscription(): NewsletterSubscriptionActivity.AccountSubscriptionStatus {
        // There are three outcomes. Null settings or a null flag give Unknown, which lets callers
        // tell "not loaded" apart from Unsubscribed.
        val accountSettings = APIManager.accountSettings
        val isNewsletterEnabled = accountSettings?.newsletterEnabled

        return when {
            isNewsletterEnabled == null -> NewsletterSubscriptionActivity.AccountSubscriptionStatus.Unknown
            !isNewsletterEnabled -> NewsletterSubscriptionActivity.AccountSubscriptionStatus.Unsubscribed
            else -> NewsletterSubscriptionActivity.AccountSubscriptionStatus.Subscribed
        }
    }

    fun isAccountEmailValid(): Boolean {
        // The elvis covers the whole chain, so both a missing account and a null status list
        // return false rather than treating the email as valid.
        val missingPendingOrNotVerifiedAccountStatusItems = APIManager.account?.missingPendingOrNotVerifiedStatusItems(
            true
        ) ?: return false
        val pendingEmailItem = missingPendingOrNotVerifiedAccountStatusItems.firstOrNull {
            it.property == AccountStatusItem.AccountProperty.PendingEmail
        }
        // Only a PendingEmail item makes the email invalid; other missing or unverified items are
        // ignored. An empty list gives true.
        return pendingEmailItem == null
    }

    fun isAccountLoggedIn(context: Context): Boolean {
        // Both the logged-in flag and a non-null token are required, so a flag without a token
        // counts as logged out.
        return AuthenticationManager.isLoggedIn && AuthenticationManager.getToken() != null
    }

    fun showAccountHasNewsletterSubscription(
        context: Context,
        onOkay: () -> Unit
    ) {
        // Only a positive OK button is added, so this dialog offers no cancel choice.
        showDialog(
            context,
            R.string.newsletter_subscription_already_subscribed_dialog_title,
            R.string.newsletter_subscription_already_subscribed_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_button_okay,
                true,
                onOkay
            )
        )
    }

    fun showDialog(
        context: Context,
        @StringRes titleId: Int,
        @StringRes messageId: Int,
        positiveButtonData: DialogButtonData? = null,
        negativeButtonData: DialogButtonData? = null
    ) {
        // Every dialog from this helper uses the AppTheme_DentDialog style.
        AlertDialog.Builder(
            context,
            R.style.AppTheme_DentDialog
        ).apply {
            setTitle(titleId)
            setMessage(messageId)

            // Null button data leaves that button off. With both null, the dialog has no buttons
            // at all.
            if (negativeButtonData != null)
                setNegativeButton(negativeButtonData.buttonTitle(context)) { dialog, which ->
                    negativeButtonData.onClick()
                }
            if (positiveButtonData != null)
                // The callback runs inside the AlertDialog button handler, which dismisses the
                // dialog by default after the click.
                setPositiveButton(positiveButtonData.buttonTitle(context)) { dialog, which ->
                    positiveButtonData.onClick()
                }
        }.create().show()
    }

    fun showEmailNotVerifiedDialog(
        context: Context,
        onVerify: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Verify is the positive action and Cancel the negative one.
        showDialog(
            context,
            R.string.newsletter_subscription_email_not_verified_dialog_title,
            R.string.newsletter_subscription_email_not_verified_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_email_not_verified_dialog_button_verify,
                true,
                onVerify
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onCancel
            )
        )
    }

    fun showNotLoggedInDialog(
        context: Context,
        onLogin: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Login is the positive action and Cancel the negative one.
        showDialog(
            context,
            R.string.newsletter_subscription_not_logged_in_dialog_title,
            R.string.newsletter_subscription_not_logged_in_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_not_logged_in_dialog_button_login,
                true,
                onLogin
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onCancel
            )
        )
    }

    fun showUnexpectedErrorDialog(
        context: Context,
        onTryAgain: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Try again is the positive action and Cancel the negative one.
        showDialog(
            context,
            R.string.newsletter_subscription_unexpected_error_dialog_title,
            R.string.newsletter_subscription_unexpected_error_dialog_text,
            DialogButtonData(
                R.string.newsletter_subscription_button_try_again,
                true,
                onTryAgain
            ),
            DialogButtonData(
                R.string.newsletter_subscription_button_cancel,
                true,
                onCancel
            )
        )
    }
    // endregion

    // *********************************************************************************************
    // region Dialog Button Data
    // *********************************************************************************************
    data class DialogButtonData(
        @StringRes val titleId: Int,
        val isTitleUpperCased: Boolean,
        val onClick: () -> Unit
    ) {

        // region Functions
        fun buttonTitle(context: Context): String {
            // getText may return styled text, and toString drops any styling spans.
            val title = context.getText(titleId).toString()
            return when {
                // Casing follows the device's default locale, so letters such as i may upper-case
                // differently from one locale to another.
                isTitleUpperCased -> title.uppercase(Locale.getDefault())
                else -> title
            }
        }
        // endregion
    }
    // endregion
}
