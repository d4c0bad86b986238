package com.zallatia.dentuicore.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.model.trustlevel.TrustLevel
import app.base.BaseActivity

/**
 * Helper object for handling email sending.
 *
 */
object EmailUtil {

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; recipients, subject
     * and text travel as extras instead of in the URI.
     */
    private fun createEmailIntent(addresses: Array<String>, subject: String, body: String): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
    }

    fun openEsimInstallFailedSupportMail(activity: Activity, profile: EsimProfile?, errorCode: Int?, errorMessage: String?) {
        val addresses = arrayOf(activity.getString(R.string.esim_support_email))
        val subject = activity.getString(R.string.esim_support_email_setup_failed_subject)
        val template = activity.getString(R.string.esim_support_email_setup_failed_body)
        // No body or screen name is set, so those placeholders read "Unknown".
        val body = EmailBody.Builder()
            .template(template)
            .securityTrustLevel(TrustLevel.NativeApp)
            .esimProfile(profile)
            .errorCode(errorCode)
            .errorMessage(errorMessage)
            .build()
            .getEmailBody()

        val emailIntent = createEmailIntent(addresses, subject, body)

        // Both eSIM mails hand the setup-failed support page to startActivityIfPossible as their
        // fallback.
        ActivityUtil.startActivityIfPossible(activity, emailIntent) {
            WebsiteManager.presentEsimSetupFailedSupport(activity)
        }
    }

    fun openEsimSupportMail(activity: Activity, profile: EsimProfile?) {
        val addresses = arrayOf(activity.getString(R.string.esim_support_email))
        val subject = activity.getString(R.string.esim_support_email_subject)
        val template = activity.getString(R.string.esim_support_email_body)
        // No body, screen name or error is set, so those placeholders read "Unknown" or "-1".
        val body = EmailBody.Builder()
            .template(template)
            .securityTrustLevel(TrustLevel.NativeApp)
            .esimProfile(profile)
            .build()
            .getEmailBody()

        val emailIntent = createEmailIntent(addresses, subject, body)

        ActivityUtil.startActivityIfPossible(activity, emailIntent) {
            WebsiteManager.presentEsimSetupFailedSupport(activity)
        }
    }

    /**
     * Sets the initial data of the support mail according to the [NetworkError].
     * If there is no email client present, a link to the faq is opened.
     *
     * @param activity the current activity
     * @param error the [NetworkError] for reading the specific error message
     */
    fun openSupportMail(activity: Activity?, error: NetworkError) {
        // Without an activity nothing is sent and no fallback page is shown.
        if (activity == null) return

        val addresses = arrayOf(activity.getString(R.string.support_email))
        val subject = activity.getString(R.string.support_email_subject)
        val template = activity.getString(R.string.support_email_body)
        val body = error.supportEmailDescription
        // The visible fragment of a BaseActivity names the screen; any other activity, or one with
        // no visible fragment, is named itself.
        val screenName = when (val parentFragment = (activity as? BaseActivity)?.getVisibleFragment()) {
            null -> TrackingManager.pageImpressionNameForActivity(activity, false)
            else -> TrackingManager.pageImpressionNameForFragment(parentFragment, false)
        }
        val emailBody = EmailBody.Builder()
            .template(template)
            .securityTrustLevel(TrustLevel.NativeApp)
            .body(body)
            .screenName(screenName)
            .build()
            .getEmailBody()

        val emailIntent = createEmailIntent(addresses, subject, emailBody)

        ActivityUtil.startActivityIfPossible(activity, emailIntent) {
            WebsiteManager.presentFaq(activity)
        }
    }

    /**
     * Sets the initial data of the support mail according to the [SendSupportEmailPayload].
     * If there is no email client present, a link to the faq is opened.
     *
     * @param context the current context
     * @param payload the [SendSupportEmailPayload]
     */
    fun openSupportMailWithPayload(context: Context, payload: SendSupportEmailPayload) {
        val emailOverride = payload.emailOverride
        // An override replaces the default support address entirely instead of adding a recipient.
        val addresses = if (emailOverride == null) {
            arrayOf(context.getString(R.string.support_email))
        } else {
            arrayOf(emailOverride)
        }
        val subject = payload.subjectOverride ?: context.getString(R.string.support_email_subject)
        val template = payload.bodyTemplateOverride ?: context.getString(R.string.support_email_body)
        // At the WebView level, the phone number placeholder gets the account id when the level
        // does not cover it, and other uncovered content gets an empty string. Body and screen
        // name are empty strings, not null, so they appear blank instead of "Unknown".
        val emailBody = EmailBody.Builder()
            .template(template)
            .securityTrustLevel(TrustLevel.WebView)
            .body("")
            .screenName("")
            .build()
            .getEmailBody()

        val emailIntent = createEmailIntent(addresses, subject, emailBody)

        ActivityUtil.startActivityIfPossible(context, emailIntent) {
            WebsiteManager.presentFaq(context)
        }
    }
}
