/*
 * Hosts a web page in the navigation web view for the hybrid flow and reports its outcome as an
 * activity result. An optional user agent comes in as an intent extra, and only https loads that
 * AppEnvironment allows get authorization headers added. When the page navigates to a URL that
 * HybridResultParser recognizes as a result URL, the URL is not loaded. It is parsed instead, and
 * unless the result is Undefined, it is mapped to a ResultCode. That code's ordinal becomes the
 * activity result before the activity finishes.
 */
package com.zallatia.dentapp.ui

import android.webkit.WebView
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.network.AppEnvironment
import com.zallatia.dentapp.network.ImageLoader
import com.zallatia.dentapp.parsers.HybridResultParser
import com.zallatia.dentapp.parsers.HybridResultParser.HybridResult
import com.zallatia.dentapp.ui.DentDefines.BundleKey
import com.zallatia.dentapp.ui.DentDefines.ResultCode
import com.zallatia.dentapp.ui.inappbrowser.NavigationWebViewActivity

class HybridWebViewActivity : NavigationWebViewActivity() {
    /**
     * Last result parsed from a result URL; openInExternalApp assigns it and then checks it.
     */
    private var result = HybridResult.Canceled

    override fun applyStatusBarGradient() {
        super.applyStatusBarGradient()

        // The user agent is overridden only when this extra is present and non-empty; otherwise
        // the web view keeps its existing string.
        val userAgent = intent.getStringExtra(BundleKey.USER_AGENT_HINT_BUNDLE_KEY.name)

        userAgent?.let {
            if (userAgent.isNotEmpty()) {
                val webSettings = webView.settings
                webSettings.userAgentString = userAgent
            }
        }
    }

    override fun loadUrl(webView: WebView?, url: String?,
                         additionalHttpHeaders: MutableMap<String, String>?) {


        val isHttpsUrl = url?.let {
            it.startsWith("https://", ignoreCase = true)
        } ?: false

        // Boolean verdict from isAllowedUrl for the same url; both this and the https check must
        // hold.
        val host = AppEnvironment.EnvironmentHolder.sharedInstance().isAllowedUrl(url)

        // Only https URLs accepted by the environment get the additional headers

        if (isHttpsUrl && host) {
            val context = DentApplication.AppContext()
            val accessToken = AccountManager.getAccessToken(context)
            val authHeaders = ImageLoader.AuthHeadersProvider.headersFor(accessToken)

            var headers = additionalHttpHeaders

            // A caller map gets the auth headers merged in, and putAll overwrites same-named keys,
            // e.g. {"X":"1"} ends with "X" plus the auth entries. With no caller map, the auth
            // headers alone are sent.
            headers?.let {
                it.putAll(authHeaders)
            } ?: run {
                headers = authHeaders
            }

            super.loadUrl(webView, url, headers)
        } else {
            super.loadUrl(webView, url, additionalHttpHeaders)
        }
    }

    /**
     * Returns true so a result URL is treated as handled and not loaded; every other URL goes to
     * the base handling.
     */
    override fun handleUrlOverride(webView: WebView?, url: String?): Boolean {
        if (HybridResultParser.ResultUrlParser.isResultUrl(url)) {
            openInExternalApp(url!!)
            return true
        }

        return super.handleUrlOverride(webView, url)
    }

    private fun openInExternalApp(url: String) {
        result = HybridResultParser.ResultUrlParser.parseResult(url)

        // An Undefined result leaves the activity open on the current page.
        if (result != HybridResult.Undefined) {
            finishWithResult(result)
        }
    }

    private fun finishWithResult(hybridResult: HybridResult) {
        // Undefined also maps to the canceled code, although openInExternalApp never passes it
        // here.
        val resultCode = when (hybridResult) {
            HybridResult.Success -> ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE
            HybridResult.Canceled -> ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE
            HybridResult.Error -> ResultCode.HYBRID_WEB_VIEW_ERROR_RESULT_CODE
            HybridResult.Undefined -> ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE
        }

        // The enum ordinal is the Int result code, and AccountDataImportFragment compares against
        // HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal, so the enum order must stay in step.
        setResult(resultCode.ordinal)
        finish()
    }
}
