package com.zallatia.dentuicore.inappbrowser

import android.os.Bundle
import android.webkit.WebView
import app.api.ApiConfig
import app.core.DentRepository.AppEvent
import app.flags.AuthenticationManager
import app.support.IntentExtra
import app.support.SupportEmailHelper
import app.support.UrlResultParser
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.network.base.ApiRequest

/**
 * A web view activity that adds the API authentication headers when loading pages of the current API base URL,
 * hands recognised dent URLs back as a result and reloads the page when the authentication changes.
 */
class HybridWebViewActivity : NavigationWebViewActivity() {

    /** A copy of the user ID we last used to authenticate the webview */
    private var lastUserId: String? = null

    override fun initViews() {
        super.initViews()

        // The user agent is only replaced when the extra is present and non-empty; otherwise the
        // WebView default stays.
        intent.getStringExtra(IntentExtra.USER_AGENT_HINT_BUNDLE_KEY.name)?.let {
            if (it.isNotEmpty()) {
                webView.settings.userAgentString = it
            }
        }

    }

    override fun handleUrlOverride(view: WebView?, url: String?): Boolean {
        if (UrlResultParser.instance.isTokenOrSocialUrl(url)) {
            handleDentUrl(url!!)
            return true
        }

        if (SupportEmailHelper.instance.openMailtoLink(this, url)) {
            return true
        }
        return super.handleUrlOverride(view, url)
    }

    private fun handleDentUrl(url: String) {
        val urlResult = UrlResultParser.instance.parseUrlResult(url)
        // The parsed result is stored even when it is Undefined; only defined results close the
        // activity.
        result = urlResult
        if (urlResult != DentURLResult.Undefined) {
            finishWithResult(urlResult)
        }
    }

    override fun setupContent() {
        super.setupContent()
        // Without this registration handleNotification never sees authentication changes, so the
        // page would keep stale headers.
        notificationTypes.add(AppEvent.EventType.AUTHENTICATION_CHANGED)
    }

    private fun reloadIfUserChanged() {
        val currentAuthentication = AuthenticationManager.getCurrentToken()

        // A reload happens whenever the token differs from the one last loaded, including sign-out
        // (token null, last value set).
        if (currentAuthentication == null && lastUserId == null) {
            // Both are neither authenticated, so no need to do anything
            return
        }

        currentAuthentication?.let {
            // The authentication hasn't changed, so no need to redo it
            if (it == lastUserId) {
                return
            }
        }
        reloadPage()
    }

    override fun loadUrlWithHeaders(webView: WebView?, url: String?, headers: MutableMap<String, String>?) {
        var extraHeaders = headers
        val isHTTPS = url?.startsWith("https://", ignoreCase = true) == true
        val isCurrentBaseURL = ApiConfig.instance.isCurrentBaseUrl(url)
        val currentAuthentication = AuthenticationManager.getCurrentToken()
        // Recorded for every load, even when no auth headers are added, so later checks compare
        // against the latest load.
        lastUserId = currentAuthentication

        // Auth headers are only attached over HTTPS to the current API base URL; other hosts and
        // plain HTTP get none.
        if (isHTTPS && isCurrentBaseURL) {
            val apiHeaders = ApiRequest.HeaderSupport.buildHeaders(currentAuthentication)
            // A caller's header map receives the API headers in place; with no map, the API
            // headers are used alone.
            extraHeaders = extraHeaders?.apply { putAll(apiHeaders) } ?: apiHeaders.toMutableMap()
        }
        super.loadUrlWithHeaders(webView, url, extraHeaders)
    }

    override fun handleNotification(notification: AppEvent) {
        super.handleNotification(notification)

        when (notification.eventType) {
            AppEvent.EventType.AUTHENTICATION_CHANGED -> reloadIfUserChanged()
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        reloadIfUserChanged()
    }

    private fun reloadPage() {
        // Null headers mean only the auth headers, when the URL qualifies, are sent on reload.
        loadUrlWithHeaders(webView, url, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setValueObservingEnabled(false)
    }
}
