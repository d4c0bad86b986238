/*
 * Hosts a WebView alongside an offline view and shows one or the other depending on how the last
 * page load went. After inflation the layout is bound and the WebView gets its debugging, chrome
 * client, mixed-content and client settings. A later call to attach sets the user agent, stores
 * the listener, installs the JavaScript bridge and starts loading. Page events, permission
 * requests and file chooser requests are forwarded to the listener. A host-lookup error flag lives
 * inside the WebViewClient and is cleared on each page start, so the offline view stays up after a
 * failed load.
 */
package com.zallatia.dentuicore.inappbrowser

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.api.ApiConfig
import app.duration.DimensionUtils
import app.result.ResultStatus
import com.zallatia.dentuicore.databinding.ActivityNavigationWebViewBinding
import webbridge.WebAppBridge

/**
 * Reuseable custom view that shows a loaded webpage.
 */
class NavigationWebViewFragmentView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Callbacks from the host screen; the Boolean from handleUrl is returned straight from
     * shouldOverrideUrlLoading, so true stops the WebView from loading that URL itself.
     */
    interface NavigationListener {
        fun handleUrl(view: WebView?, originUrl: String?): Boolean
        fun onUrlChanged(newUrl: String?)
        fun onRetry()
        fun handlePermissionRequest(request: PermissionRequest)
        fun handleFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) : Boolean
        fun onNavigationStateChanged(canGoBack: Boolean, canGoForward: Boolean)

        fun isSpecialUrl(url: String?): Boolean
    }

    /**
     * Stays null until attach, and every callback uses a safe call, so events that arrive earlier
     * are dropped.
     */
    private var listener: NavigationListener? = null

    /**
     * The retry tap only notifies the listener; this view never reloads on its own.
     */
    private fun setupOfflineListener() {
        val offlineListener = object : WebViewOfflineView.OfflineListener {
            override fun onRetryClicked() {
                listener?.onRetry()
            }
        }
        offlineView.listener = offlineListener
    }

    private fun setupWebChromeClient() {
        val webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                listener?.handlePermissionRequest(request)
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams) : Boolean {
                // With no listener this returns false, which tells the WebView that no file
                // chooser was shown.
                return listener?.handleFileChooser(webView, filePathCallback, fileChooserParams) ?: false

            }
        }
        webView.webChromeClient = webChromeClient
    }

    private fun setupWebViewClient() {
        val webViewClient = object : WebViewClient() {
            // Set only for host-lookup failures and cleared in onPageStarted, so onPageFinished
            // for a failed load does not bring the web content back.
            private var hasError = false

            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?,
                failingUrl: String?
            ) {
                // Only a failed DNS lookup switches to the offline view; any other error code
                // falls through to default handling, and the page is still shown as a success when
                // it finishes.
                when (errorCode) {
                    ERROR_HOST_LOOKUP -> {
                        hasError = true
                        renderState(ResultStatus.Error)
                    }
                    else -> super.onReceivedError(
                        view, errorCode, description,
                        failingUrl
                    )
                }
            }

            // A special URL is passed to handleUrl, and navigation state, URL change and rendering
            // are all skipped for it.
            override fun onPageFinished(view: WebView?, url: String?) {
                // check it is a special url that the listener handles itself
                if (listener?.isSpecialUrl(url) == true) {
                    listener?.handleUrl(view, url)
                    // do nothing else and return
                    return
                }
                listener?.onNavigationStateChanged(webView.canGoBack(), webView.canGoForward())
                listener?.onUrlChanged(url)
                // Example: a host-lookup error sets hasError, then onPageFinished runs, the render
                // is skipped and the offline view stays visible.
                if (!hasError)
                    renderState(ResultStatus.Success)
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Passes this view's own webView to the listener rather than the view argument it
                // received.
                return listener?.handleUrl(webView, url) ?: false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Clears the previous load's error so that a retry that succeeds can show the page
                // again.
                hasError = false
                listener?.onNavigationStateChanged(webView.canGoBack(), webView.canGoForward())
            }
        }
        webView.webViewClient = webViewClient
    }

    private fun initViews() {
        bindViews()
        setupViews()
    }

    /**
     * Runs once from onFinishInflate, so both clients are in place before attach starts any load.
     */
    private fun setupComponents() {
        enableDebugging()
        setupWebChromeClient()
        allowMixedContent()
        setupWebViewClient()
        setupOfflineListener()
    }

    private fun enableDebugging() {
        val currentEnvironment = ApiConfig.instance.environment
        if (currentEnvironment == ApiConfig.Environment.staging ||
                currentEnvironment == ApiConfig.Environment.reference) {
            // This is a static WebView setting, so it applies to every WebView in the process, not
            // only this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Name under which the bridge object is visible to page JavaScript.
     */
    private val jsInterfaceName: String = "dentApp"

    /**
     * Turns on JavaScript and the viewport and media settings, then registers the bridge under
     * jsInterfaceName; DOM storage is switched on only when the caller asks for it.
     */
    private fun createJsBridge(
        jsInterfaceListener: WebAppBridge.BridgeListener,
        domStorageEnabled : Boolean
    ): WebAppBridge {
        // enable javasript
        val webAppBridge = WebAppBridge(context, webView)
        webAppBridge.setListener(jsInterfaceListener)
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = domStorageEnabled
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.addJavascriptInterface(webAppBridge, jsInterfaceName)
        return webAppBridge
    }

    private fun applyUserAgent(userAgentString: String?) {
        // A null or empty string keeps the WebView's default user agent.
        userAgentString?.let {
            if (it.isNotEmpty()) {
                webView.settings.userAgentString = it
            }
        }
    }

    private fun renderState(contentState: ResultStatus) {
        // The two views always get opposite visibilities, so exactly one of them takes up space.
        if (contentState == ResultStatus.Success) {
            DimensionUtils.setViewVisibility(offlineView, false, View.GONE)
            DimensionUtils.setViewVisibility(webView, false, View.VISIBLE)
        } else {
            DimensionUtils.setViewVisibility(offlineView, false, View.VISIBLE)
            DimensionUtils.setViewVisibility(webView, false, View.GONE)
        }
    }

    /**
     * A null URL does nothing; the extra headers are sent only when a map is supplied.
     */
    fun loadUrl(url: String?, extraHeaders: Map<String, String>?) {
        if (url != null) {
            if (extraHeaders != null){
                webView.loadUrl(url, extraHeaders)
            } else {
                webView.loadUrl(url)
            }
        }
    }

    /**
     * Must run after inflation, because webView reads the lateinit binding. The user agent and the
     * JavaScript interface are set before loadUrl so the first request and the first page already
     * have them.
     */
    fun attach(
        listener: NavigationListener,
        url: String?,
        jsInterfaceListener: WebAppBridge.BridgeListener,
        domStorageEnabled : Boolean,
        extraHeaders : Map<String, String>?,
        userAgentString: String?
    ): WebAppBridge {
        applyUserAgent(userAgentString)
        this.listener = listener
        val webAppBridge = createJsBridge(jsInterfaceListener, domStorageEnabled)
        loadUrl(url, extraHeaders)
        return webAppBridge
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding needs the inflated children, so it can only happen here, and every webView
        // access before this point throws.
        initViews()
    }

    private lateinit var binding: ActivityNavigationWebViewBinding

    val webView: WebView
        get() = binding.webView

    private fun bindViews() {
        binding = ActivityNavigationWebViewBinding.bind(this)
    }

    private val offlineView : WebViewOfflineView
            get() = binding.webViewOfflineView.root

    private fun setupViews() {
       setupComponents()
    }

    private fun allowMixedContent() {
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * Forwards the host's lifecycle to the WebView; the host has to call these itself.
     */
    fun pauseWebView() {
        webView.onPause()
    }

    fun resumeWebView() {
        webView.onResume()
    }

}
