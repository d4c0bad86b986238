/*
 * A web view fragment that adds the API authentication headers to HTTPS requests for the current
 * API base URL, hands parsed dent URLs to its listener to finish, and calls onRetry when the
 * current token differs from the one last used. getRequestHeaders records that token in
 * lastUserId. Authentication-change notifications, observed once setUpViews registers them, and
 * onResume both compare against it.
 */
package com.zallatia.dentuicore.inappbrowser

import android.webkit.WebView
import app.api.ApiConfig
import app.core.DentRepository.AppEvent
import app.flags.AuthenticationManager
import app.support.UrlResultParser
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.network.base.ApiRequest
import java.util.LinkedHashMap

class HybridWebViewFragment : NavigationWebViewFragment() {

    companion object

    /** A copy of the user ID we last used to authenticate the webview */
    private var lastUserId: String? = null

    override fun handleUrl(view: WebView?, url: String?): Boolean {
        // Token or social URLs are consumed here even when parsing yields Undefined, so the web
        // view never navigates to them.
        if (UrlResultParser.instance.isTokenOrSocialUrl(url) && url != null) {
            handleDentUrl(url)
            return true
        }
        return super.handleUrl(view, url)
    }

    private fun handleDentUrl(url: String) {
        val result = UrlResultParser.instance.parseUrlResult(url)
        if (result != DentURLResult.Undefined) {
            listener?.performFinish(result)
        }
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        super.onNetworkNotificationReceived(notification)

        when (notification.eventType) {
            AppEvent.EventType.AUTHENTICATION_CHANGED -> reloadIfUserChanged()
            else -> {}
        }
    }

    private fun reloadIfUserChanged() {
        val currentAuthentication = AuthenticationManager.getCurrentToken()

        // A null token with a null lastUserId counts as unchanged; any other difference, including
        // a sign-out, calls onRetry.
        if (currentAuthentication != lastUserId) {
            onRetry()
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        observedNotificationTypes.add(AppEvent.EventType.AUTHENTICATION_CHANGED)
    }

    override fun getRequestHeaders(url: String?): MutableMap<String, String> {
        // Starts from a copy of the superclass headers, or an empty map when they are null, so the
        // superclass map is left unmodified.
        val headers = super.getRequestHeaders(url)?.toMutableMap() ?: LinkedHashMap()
        val isHTTPS = url?.startsWith("https://", ignoreCase = true) == true
        val isCurrentBaseURL = ApiConfig.instance.isCurrentBaseUrl(url)
        val currentAuthentication = AuthenticationManager.getCurrentToken()
        // Recorded on every header build, even when no API headers are added, so later comparisons
        // reflect the token of the last load.
        lastUserId = currentAuthentication

        if (isHTTPS && isCurrentBaseURL) {
            val apiHeaders = ApiRequest.HeaderSupport.buildHeaders(currentAuthentication)
            headers.putAll(apiHeaders)
        }

        return headers
    }

    override fun onResume() {
        super.onResume()
        reloadIfUserChanged()
    }
}
