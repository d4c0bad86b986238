/*
 * Writes support emails and hands them to an email app through ACTION_SENDTO intents. Each sender
 * takes the recipient, subject and body template from string resources or overrides. It renders
 * the body with TemplateMessage.Builder, tagged with a ContentSourceType. It then starts the
 * intent through ActivityUtils.startActivitySafely, passing a lambda that opens a WebViewLauncher
 * page. General and error emails pair with the FAQ page, and eSIM emails use the eSIM support
 * address and page. openMailtoLink sends parsed mailto strings down the same path.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import app.base.BaseActivity
import app.core.AnalyticsManager
import com.zallatia.dentapp.R
import app.trust.ContentSourceType
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.network.base.ResponseErrorInfo

object SupportEmailHelper {
    /**
     * Returns the object itself, for callers that use an instance accessor.
     */
    val instance: SupportEmailHelper get() = this

    private fun buildEmailIntent(
        addresses: Array<String>,
        subject: String,
        body: String
    ): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            // A bare mailto: URI keeps the SENDTO intent to email handlers, while the recipients,
            // subject and body travel as extras rather than in the URI.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
    }

    fun openMailtoLink(context: Context, mailUri: String?): Boolean {
        // Returns false for null or non-mailto strings and for any exception thrown inside the
        // try; true means the launch was attempted, even if the lambda ran instead.
        return if (mailUri != null && mailUri.startsWith("mailto:")) {
            try {
                val email = MailTo.parse(mailUri)
                // Missing fields become empty strings, and the whole to value is passed as a
                // single array entry.
                val addresses = email.to ?: ""
                val subject = email.subject ?: ""
                val body = email.body ?: ""

                val intent = buildEmailIntent(arrayOf(addresses), subject, body)
                // The cc value, when the link has one, is passed on as a single array entry.
                email.cc?.let { intent.putExtra(Intent.EXTRA_CC, arrayOf(it)) }

                ActivityUtils.startActivitySafely(context, intent) {
                    WebViewLauncher.openFaq(context)
                }

                true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    fun sendSupportEmail(context: Context, payload: SendSupportEmailPayload) {
        // Each payload override replaces its string resource on its own, so a payload can change
        // only the subject, for example.
        val addresses = payload.emailOverride?.let { arrayOf(it) }
            ?: arrayOf(context.getString(R.string.support_email_address))
        val subject = payload.subjectOverride ?: context.getString(R.string.support_email_subject)
        val template = payload.bodyTemplateOverride ?: context.getString(R.string.support_email_body)


        // Tagged as WebView content, unlike the native-app senders below. The body and screen name
        // are empty, so only the template supplies text. The second build gives the String used as
        // the email body.
        val body = TemplateMessage.Builder()
            .setTemplate(template)
            .setSecurityTrustLevel(ContentSourceType.WebView)
            .setBody("")
            .setScreenName("")
            .build()
            .build()

        ActivityUtils.startActivitySafely(context, buildEmailIntent(addresses, subject, body)) {
            WebViewLauncher.openFaq(context)
        }
    }

    fun sendErrorSupportEmail(activity: Activity?, error: ResponseErrorInfo) {
        // With no activity, no resource strings can be read, so nothing is sent.
        if (activity == null)
            return
        val addresses = arrayOf(activity.getString(R.string.support_email_address))
        val subject = activity.getString(R.string.support_email_subject)
        val template = activity.getString(R.string.support_email_body)
        val bodyMessage = error.getErrorMessage()
        val visibleFragment = (activity as? BaseActivity)?.getVisibleFragment()
        // A BaseActivity with a visible fragment reports the fragment's screen name; any other
        // activity, or one with no visible fragment, reports the activity's own.
        val screenName = if (visibleFragment == null) {
            AnalyticsManager.getActivityScreenName(activity, false)
        } else {
            AnalyticsManager.getFragmentScreenName(visibleFragment, false)
        }

        val body = TemplateMessage.Builder()
            .setTemplate(template)
            .setSecurityTrustLevel(ContentSourceType.NativeApp)
            .setBody(bodyMessage)
            .setScreenName(screenName).build().build()

        ActivityUtils.startActivitySafely(activity, buildEmailIntent(addresses, subject, body)) {
            WebViewLauncher.openFaq(activity)
        }
    }

    fun sendEsimSupportEmail(context: Activity, esimProfile: EsimProfile?) {
        val addresses = arrayOf(context.getString(R.string.esim_support_email_address))
        // Shares the address and body template with sendEsimIssueEmail; only the subject resource
        // differs.
        val subject = context.getString(R.string.esim_support_email_subject)
        val template = context.getString(R.string.esim_support_email_body)
        val body = TemplateMessage.Builder()
            .setTemplate(template)
            .setSecurityTrustLevel(ContentSourceType.NativeApp)
            .setEsimProfile(esimProfile).build().build()
        ActivityUtils.startActivitySafely(context, buildEmailIntent(addresses, subject, body)) {
            WebViewLauncher.openEsimSupport(context)
        }
    }

    fun sendEsimIssueEmail(context: Activity, esimProfile: EsimProfile?) {
        val addresses = arrayOf(context.getString(R.string.esim_support_email_address))
        val subject = context.getString(R.string.esim_issue_support_email_subject)
        val template = context.getString(R.string.esim_support_email_body)
        val body = TemplateMessage.Builder()
            .setTemplate(template)
            .setSecurityTrustLevel(ContentSourceType.NativeApp)
            .setEsimProfile(esimProfile).build().build()
        ActivityUtils.startActivitySafely(context, buildEmailIntent(addresses, subject, body)) {
            WebViewLauncher.openEsimSupport(context)
        }
    }

    fun sendEsimSetupFailedEmail(
        activity: Activity,
        esimProfile: EsimProfile?,
        errorCode: Int?,
        errorMessage: String?
    ) {
        // Unlike the other eSIM senders, this uses its own subject and template and adds the error
        // code and message to the body, either of which may be null.
        val addresses = arrayOf(activity.getString(R.string.esim_support_email_address))
        val subject = activity.getString(R.string.esim_setup_failed_email_subject)
        val template = activity.getString(R.string.esim_setup_failed_email_body)
        val body = TemplateMessage.Builder()
            .setTemplate(template)
            .setSecurityTrustLevel(ContentSourceType.NativeApp)
            .setEsimProfile(esimProfile)
            .setErrorCode(errorCode)
            .setErrorMessage(errorMessage)
            .build().build()
        ActivityUtils.startActivitySafely(activity, buildEmailIntent(addresses, subject, body)) {
            WebViewLauncher.openEsimSupport(activity)
        }
    }
}
