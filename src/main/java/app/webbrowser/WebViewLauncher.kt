/*
 * Starts the in-app HybridWebViewActivity, or an external viewer, for app pages, account links and
 * static link resources. Every in-app path goes through createWebViewIntent, which packs the url,
 * the configuration and two boolean flags as extras. openUrl then launches that intent from a
 * Context, and openUrlForResult launches it from a Fragment, both using the PRESENT_WEBSITE
 * ordinal as request code. Static pages read their url from string resources first, while
 * openExternalUrl skips the web view and fires an ACTION_VIEW intent.
 */
package app.webbrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.api.ApiConfig
import app.base.BaseActivity
import app.core.AnalyticsManager
import app.flags.AuthenticationManager
import app.log.Logger
import app.support.FlowRequest
import app.support.IntentExtra
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.inappbrowser.Configuration
import com.zallatia.dentcore.model.inappbrowser.NavigationStyle
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import webbridge.WebAppBridge

object WebViewLauncher {
    val instance: WebViewLauncher get() = this

    /**
     * Launches from the fragment so the result comes back there. The caller's listener is the only
     * extra bridge listener, zooming is off and navigation is back-only, with DOM storage on and
     * links kept inside the web view.
     */
    fun openAffiliateProgram(fragment: Fragment,
                                     title: String,
                                     additionalJavascriptBridgeListener: WebAppBridge.BridgeListener) {
        val configuration = Configuration()
        configuration.customTitle = title
        configuration.isWebsiteZoomingEnabled = false
        configuration.navigationStyle = NavigationStyle.Back
        openUrlForResult(
                affiliateProgramUrl(),
            "AffiliateProgram",
                fragment,
                openLinksInExternalBrowser = false,
                domStorageEnabled = true,
                configuration = configuration,
                additionalJavaScriptBridgeListeners = arrayOf(additionalJavascriptBridgeListener)
        )
    }

    /**
     * Shared by openUrl and openUrlForResult. A null context falls back to UiCoreProvider's app
     * context, so an intent can still be built.
     */
    private fun createWebViewIntent(context: Context?,
                                      url: String,
                                      openLinksInExternalBrowser: Boolean,
                                      domStorageEnabled: Boolean,
                                      configuration: Configuration,
                                      additionalJavaScriptBridgeListeners: Array<WebAppBridge.BridgeListener>): Intent {
        val intent = BaseActivity.createIntent(context
                ?: UiCoreProvider.getAppContext(), HybridWebViewActivity::class.java, additionalJavaScriptBridgeListeners)
        intent.putExtra("url", url)
        intent.putExtra("configuration", configuration)
        intent.putExtra("openLinksInExternalBrowser", openLinksInExternalBrowser)
        intent.putExtra("domStorageEnabled", domStorageEnabled)
        return intent
    }

    /**
     * The defaults give a plain in-app page: links stay inside, DOM storage is off, a fresh
     * Configuration is used and there are no extra bridge listeners.
     */
    fun openUrl(
        url: String,
        pageImpressionName: String?,
        context: Context?,
        openLinksInExternalBrowser: Boolean = false,
        domStorageEnabled: Boolean = false,
        configuration: Configuration = Configuration(),
        additionalJavaScriptBridgeListeners: Array<WebAppBridge.BridgeListener> = emptyArray()
    ) {
        // A null context silently does nothing, so callers with a possibly detached context need
        // no check of their own.
        if (context == null) {
            return
        }

        val intent = createWebViewIntent(context,
                url,
                openLinksInExternalBrowser,
                domStorageEnabled,
                configuration,
                additionalJavaScriptBridgeListeners)

        // Only an Activity starts for a result and tracks the impression. Any other Context starts
        // the activity plainly and skips analytics.
        if (context is Activity) {
            context.startActivityForResult(intent, FlowRequest.PRESENT_WEBSITE.ordinal)
            if (pageImpressionName != null) {
                AnalyticsManager.trackWebScreen(pageImpressionName, context)
            }
        } else {
            context.startActivity(intent)
        }
    }

    fun openChangePassword(context: Context?) {
        // Nothing opens when there is no current authentication method or when it has no password
        // change url.
        AuthenticationManager.getCurrentAuthenticationMethod()?.passwordChangeUrl?.let {
                openUrl(
                    it,
                    "Change Password",
                    context, openLinksInExternalBrowser = false, domStorageEnabled = false
                )
        }
    }

    fun openUrlForResult(url: String,
                         pageImpressionName: String?,
                         fragment: Fragment,
                         openLinksInExternalBrowser: Boolean,
                         domStorageEnabled: Boolean,
                         configuration: Configuration,
                         additionalJavaScriptBridgeListeners: Array<WebAppBridge.BridgeListener>) {
        val context = fragment.context
                ?: return
        val intent = createWebViewIntent(context,
                url,
                openLinksInExternalBrowser,
                domStorageEnabled,
                configuration,
                additionalJavaScriptBridgeListeners)

        // The result is delivered to the fragment, not to its activity. Tracking needs the host
        // activity, so it is skipped when that is null, even though the launch has already
        // happened.
        fragment.startActivityForResult(intent, FlowRequest.PRESENT_WEBSITE.ordinal)
        val activity = fragment.activity
        if (pageImpressionName != null && activity != null) {
            AnalyticsManager.trackWebScreen(pageImpressionName, activity)
        }
    }

    fun openPackageTerms(activity: Activity?, packageItem: PackageItem?) {
        // A missing package, data plan or terms url means no page opens.
        val url = packageItem?.dataPlan?.termsAndConditionsUrlString
        if (url != null) {
            openUrl(
                url,
                "PackageTerms",
                activity,
                openLinksInExternalBrowser = false,
                domStorageEnabled = false
            )
        }
    }

    /**
     * Returns true only when a viewer was actually started. A null url, a null activity, an
     * unparsable url or no app able to handle ACTION_VIEW each give false.
     */
    fun openExternalUrl(activity: Activity?, url: String?): Boolean {
        if (url == null) {
            return false
        }

        if (activity == null) {
            return false
        }

        val uri: Uri
        try {
            uri = Uri.parse(url)
        }
        catch (invalidUri: Exception) {
            Logger.logStackTrace(invalidUri)
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when nothing handles the uri.
        if (intent.resolveActivity(activity.packageManager) == null) {
            return false
        }
        activity.startActivity(intent)
        return true
    }

    /**
     * The static-page helpers differ only in their string resource and impression name, and each
     * keeps links in the web view with DOM storage off. Two of them, the eSIM support and contact
     * support pages, share the EsimContactSupport impression name.
     */
    fun openAllCarriers(activity: Activity?) {
        openStaticPage(R.string.link_allCarriers, "AllCarriers", activity, false, false)
    }

    fun openEsimSupport(activity: Activity?) {
        openStaticPage(R.string.link_esim_support, "EsimContactSupport", activity, false, false)
    }

    fun openEsimContactSupport(activity: Activity?) {
        openStaticPage(R.string.link_contactSupport, "EsimContactSupport", activity, false, false)
    }

    fun openFaq(context: Context?) {
        openStaticPage(R.string.link_faq, "FAQ", context, false, false)
    }

    fun openPrivacy(activity: Activity?) {
        openStaticPage(R.string.link_privacy, "Privacy", activity, false, false)
    }

    fun openSocial(activity: Activity?) {
        openStaticPage(R.string.link_social, "Social", activity, false, false)
    }

    fun openEsimSupportedDevices(activity: Activity?) {
        openStaticPage(R.string.link_esimSupportedDevices, "EsimSupportedDevices", activity, false, false)
    }

    fun openTerms(activity: Activity?) {
        openStaticPage(R.string.link_terms, "Terms", activity, false, false)
    }

    fun openTokenOffersInfo(activity: Activity?) {
        openStaticPage(R.string.link_tokenOffersURL, "TokenOffersInfo", activity, false, false)
    }

    /**
     * The url comes from a string resource, so a context is needed. A null context returns before
     * getString is called.
     */
    private fun openStaticPage(@StringRes id: Int,
                               pageImpressionName: String,
                               context: Context?,
                               openLinksInExternalBrowser: Boolean,
                               domStorageEnabled: Boolean) {
        context ?: return
        val url = context.getString(id)
        openUrl(url, pageImpressionName, context, openLinksInExternalBrowser, domStorageEnabled)
    }

    /**
     * Built from ApiConfig.baseUrl on every call, so it follows the base url current at launch
     * time.
     */
    private fun affiliateProgramUrl(): String = "${ApiConfig.baseUrl}/api/affiliate-program"

    /**
     * Unlike the other launchers, this only builds the intent for the caller to start. It uses a
     * plain Intent rather than BaseActivity.createIntent and carries no bridge listeners or flag
     * extras.
     */
    fun createUserAgentIntent(context: Context?,
                                      url: String,
                                      useFakeUserAgent: Boolean): Intent {
        // The user agent hint extra is added only when useFakeUserAgent is true; otherwise the
        // intent carries none.
        val userAgent: String? = if (useFakeUserAgent) "Android" else null
        return Intent(context ?: UiCoreProvider.getAppContext(), HybridWebViewActivity::class.java).apply {
            putExtra("url", url)

            val cfg = Configuration()
            // Navigation here offers back, forward and close, unlike the back-only affiliate page.
            cfg.navigationStyle = NavigationStyle.BackAndForwardAndClose
            putExtra("configuration", cfg)

            userAgent?.let { putExtra(IntentExtra.USER_AGENT_HINT_BUNDLE_KEY.name, it) }
        }
    }
}
