/*
 * Hosts a WebView inside a fragment, decides for each URL whether it loads in the view or goes to
 * an outside app, and answers calls that the web page makes through a bridge. A
 * WebViewFragmentData given through setFragmentDataValue holds the start URL, the view settings
 * and the Listener. The private getters read it on every access, so it has to be set before
 * onCreate and onCreateView run. onCreateView inflates the view and attaches the bridge with a
 * listener from createBridgeListener. That listener forwards page events to the Listener, starts
 * activities, checks the camera and serves a key-value map kept per fragment.
 */
package com.zallatia.dentuicore.inappbrowser

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.flags.AuthenticationManager
import app.base.NetworkObservingFragment
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.PermissionStatus
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload
import com.zallatia.dentcore.model.inappbrowser.CameraExistence
import com.zallatia.dentcore.model.inappbrowser.NavigationStyle
import com.zallatia.dentcore.model.inappbrowser.PermissionResult
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.model.inappbrowser.StorageEntryPayload
import com.zallatia.dentcore.model.inappcampaign.SharingItem
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.voucher.VoucherSuccessActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import app.nav.EntryPoint
import app.referral2.ReferralManager
import com.zallatia.dentapp.R
import app.support.SupportEmailHelper
import webbridge.WebAppBridge
import app.webbrowser.WebViewLauncher

/**
 * A fragment that provides a wrapper around basic WebView usage.
 * It is able to handle special URLs and authentications.
 */
open class NavigationWebViewFragment : NetworkObservingFragment(), NavigationWebViewFragmentView.NavigationListener {

    /**
     * Generic callback interface for navigation WebView events.
     */
    interface Listener {
        /**
         * Called with the result the page hands over when it closes itself through the bridge's
         * onClose.
         */
        fun onUrlResult(result: DentURLResult)
        fun onClose() {}
        /**
         * The fragment calls this with no argument after a URL has been opened outside, both for
         * the initial URL in onCreate and in handleExternalUrl.
         */
        fun performFinish(result: DentURLResult? = null)
        fun configureToolbar(title: String?, type: NavigationStyle?, confirmClose: Boolean) {}
        fun onRetry() {}
        fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean { return false }
        fun onPermissionRequest(request: PermissionRequest) {}
        fun onCompleted() {}
        fun onBackForwardStateChanged(canGoBack: Boolean, canGoForward: Boolean) {}
    }

    /**
     * Null until onCreateView runs; every use goes through a safe call, so calls made before then
     * do nothing.
     */
    private var view: NavigationWebViewFragmentView? = null
    /**
     * Holds what attach returned; while it is null, answers to the page's camera queries are
     * dropped.
     */
    private var bridge: WebAppBridge? = null
    /**
     * The setter also resets currentUrl to the new data's initial URL, so a retry after new data
     * is set reloads the new start page, not the last page visited.
     */
    private var fragmentData: WebViewFragmentData? = null
        set(value) {
            field = value
            currentUrl = value?.initialUrl
        }

    fun setFragmentDataValue(fragmentData: WebViewFragmentData) {
        this.fragmentData = fragmentData
    }

    /**
     * Starts as the initial URL, follows each onUrlChanged and is what onRetry reloads.
     */
    private var currentUrl: String? = null

    // non-persistent storage for the web app, kept during the fragment's lifetime
    private val storage: MutableMap<String, Any?> = HashMap()

    /**
     * Asks the phone for the camera when the page requests it; a permission already granted
     * answers at once. A denial with no rationale to show counts as DontAskAgain.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val status = when {
                granted -> PermissionStatus.Granted
                !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> PermissionStatus.DontAskAgain
                else -> PermissionStatus.Denied
            }
            notifyCameraPermissionResult(status)
        }

    /**
     * Tells the page the camera permission's status through its onCameraPermissionResult.
     */
    private fun notifyCameraPermissionResult(status: PermissionStatus) {
        // Without a view there is no page to answer, so the status is dropped without notice.
        val webView = view?.webView ?: return
        // An error the bridge reports back is wrapped in ErrorResult and passed to onNetworkError.
        bridge?.evaluateCameraPermission(webView, PermissionResult(status)) { error ->
            error?.let { onNetworkError(ErrorResult(it).value) }
        }
    }

    /**
     * These getters read the current fragmentData each time; with no data set, strings are null
     * and flags are false.
     */
    private val initialUrl: String?
        get() = fragmentData?.initialUrl
    private val domStorageEnabled: Boolean
        get() = fragmentData?.domStorageEnabled == true
    private val openLinksInExternalBrowser: Boolean
        get() = fragmentData?.openLinksInExternalBrowser == true
    private val userAgentString: String?
        get() = fragmentData?.userAgentString
    protected val listener: Listener?
        get() = fragmentData?.listener

    /**
     * Returns whether the URL should be opened outside the web view.
     */
    override fun isSpecialUrl(url: String?): Boolean {
        return when {
            url == null -> false
            url.startsWith("https://play.google.com") -> true
            openLinksInExternalBrowser -> true
            else -> false
        }
    }

    /**
     * Override to provide any custom request headers needed for the given URL.
     */
    protected open fun getRequestHeaders(url: String?): MutableMap<String, String>? {
        // The default sends no extra headers; the result is used for the initial load in
        // initBridge and again on each retry.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // handle special initial URL
        if (isSpecialUrl(initialUrl)) {
            // An external initial URL is opened outside and the listener is told to finish,
            // instead of the page being shown in the view.
            handleExternalUrl(initialUrl)
            listener?.performFinish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast requires the layout's root to be a NavigationWebViewFragmentView; initBridge
        // has to run after this assignment because it reads view.
        view = inflater.inflate(R.layout.fragment_navigation_web_view, container, false) as NavigationWebViewFragmentView
        initBridge()
        return view
    }

    /**
     * Nothing is set up here, since attach in initBridge configures the view.
     */
    override fun setUpViews() {
    }

    override fun loadData() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    /**
     * Reloads the last URL reported through onUrlChanged, or the initial URL if none has been
     * reported, with headers worked out again for that URL.
     */
    override fun onRetry() {
        val headers = getRequestHeaders(currentUrl)
        view?.loadUrl(currentUrl, headers)
    }

    override fun onUrlChanged(url: String?) {
        currentUrl = url
    }

    override fun handleUrl(view: WebView?, url: String?): Boolean {
        // Returning true tells the WebView the URL was handled here and must not be loaded; a null
        // URL is left to the WebView.
        url ?: return false

        // check for mailTo url and open an email client if needed
        if (SupportEmailHelper.instance.openMailtoLink(requireContext(), url)) {
            // mailto links go to an email app and are checked before the special-URL rule.
            return true
        }

        // check for specific urls to handle them outside the web view
        return if (isSpecialUrl(url)) {
            // Gives back whether an outside app took the URL; if none did, false lets the WebView
            // load it after all.
            handleExternalUrl(url)
        } else {
            false
        }
    }

    override fun handleFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        // With no listener set, false is returned so the WebView's default handling applies.
        return listener?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
    }

    override fun handlePermissionRequest(request: PermissionRequest) {
        listener?.onPermissionRequest(request)
    }

    override fun onNavigationStateChanged(canGoBack: Boolean, canGoForward: Boolean) {
        listener?.onBackForwardStateChanged(canGoBack, canGoForward)
    }

    override fun onPause() {
        // The web view is paused before the base class pauses and, in onResume, resumed after it,
        // so the two steps mirror each other.
        view?.pauseWebView()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.resumeWebView()
    }

    private fun handleExternalUrl(url: String?): Boolean {
        // On success the listener's performFinish lets the host close this screen.
        val handled = WebViewLauncher.instance.openExternalUrl(activity, url)
        if (handled) {
            listener?.performFinish()
        }
        return handled
    }

    private fun initBridge() {
        val bridgeListener = createBridgeListener()
        // Headers are worked out for the initial URL, because that is the page attach loads.
        val headers = getRequestHeaders(initialUrl)
        // The fragment is passed as the NavigationListener, so URL, file chooser, permission and
        // back-forward events from the view come back to the overrides above.
        bridge = view?.attach(this, initialUrl, bridgeListener, domStorageEnabled, headers, userAgentString)
    }

    private fun getStorageEntryByKey(key: String): StorageEntryPayload {
        // A missing key and a key holding null both give an entry whose value is null.
        val value = storage[key]
        return StorageEntryPayload().apply {
            this.key = key
            this.value = value
        }
    }

    private fun getStorageEntryByIndex(index: Int): StorageEntryPayload {
        // The index follows the HashMap's iteration order, not insertion order, and an index past
        // the end gives a null value: with 2 entries, index 5 returns value null.
        val value = storage.entries.elementAtOrNull(index)?.value
        return StorageEntryPayload().apply {
            this.index = index
            this.value = value
        }
    }

    private fun putStorageEntry(key: String, value: Any) {
        storage[key] = value
    }

    private fun removeStorageEntry(key: String) {
        storage.remove(key)
    }

    /**
     * The bridge calls each of these methods on behalf of the web page.
     */
    private fun createBridgeListener(): WebAppBridge.BridgeListener {
        return object : WebAppBridge.BridgeListener {

            override fun onClose(result: DentURLResult) {
                listener?.onUrlResult(result)
            }

            override fun onNavigationBarConfigured(title: String?, type: NavigationStyle?, confirmClose: Boolean) {
                listener?.configureToolbar(title, type, confirmClose)
            }

            override fun onCameraExistenceRequested() {
                val webView = view?.webView ?: return
                // FEATURE_CAMERA reports whether the device has a rear-facing camera.
                val exists = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                bridge?.evaluateCameraExistence(webView, CameraExistence(exists)) { error ->
                    error?.let { onNetworkError(ErrorResult(it).value) }
                }
            }

            override fun onCameraPermissionStatusRequested() {
                // Only Granted or Denied is reported here; DontAskAgain comes only from the
                // launcher's result after a request.
                val granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                notifyCameraPermissionResult(if (granted) PermissionStatus.Granted else PermissionStatus.Denied)
            }

            override fun onCameraPermissionRequested() {
                // The answer arrives later in cameraPermissionLauncher's callback, which passes it
                // on to the page.
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }

            override fun onRegister() {
                // Onboarding starts only for users who are not logged in, while
                // onPresentAccountDetails below works only for users who are.
                if (AuthenticationManager.isLoggedIn()) {
                    return
                }
                OnboardingRootActivity.start(activity)
            }

            override fun onSendSupportEmail(payload: SendSupportEmailPayload) {
                AnalyticsManager.instance.trackSupportRequest(context, payload)
                // When the fragment is detached, the app context is used so that the email can
                // still be sent.
                val ctx = context ?: UiCoreProvider.AppContext()
                SupportEmailHelper.instance.sendSupportEmail(ctx, payload)
            }

            override fun onSharingDialogRequested(payload: SharingItem) {
                // Sharing is skipped when the fragment has no context.
                context?.let {
                    ReferralManager.shareItem(it, payload)
                }
            }

            override fun onRewardSuccessPresented(reward: RewardItem.Reward?) {
                activity?.also {
                    VoucherSuccessActivity.start(it, reward, EntryPoint.Dashboard)
                }
            }

            override fun onPresentAccountDetails() {
                if (!AuthenticationManager.isLoggedIn()) {
                    return
                }
                AccountEditActivity.start(activity)
            }

            override fun onGetItem(payload: StorageEntryPayload): StorageEntryPayload? {
                // A key takes precedence over an index, so a payload with key "a" and index 0
                // looks up "a"; a payload with neither gives null.
                payload.key?.let {
                    return getStorageEntryByKey(it)
                }
                return payload.index?.let {
                    // The payload's index is converted with toInt before the lookup.
                    getStorageEntryByIndex(it.toInt())
                }
            }

            override fun onSetItem(payload: StorageEntryPayload) {
                // A payload without a key is ignored.
                val key = payload.key ?: return
                // A null value is stored as null.
                storage[key] = payload.value
            }

            override fun onRemoveItem(payload: StorageEntryPayload) {
                // Removing a key that is absent leaves the storage unchanged.
                val key = payload.key ?: return
                removeStorageEntry(key)
            }

            override fun onAuthenticationResult(payload: AuthenticationResultPayload) {
                // Only the extra bridge listeners from the fragment data get authentication
                // results; the Listener does not.
                fragmentData?.additionalJavascriptListeners?.forEach {
                    it.onAuthenticationResult(payload)
                }
            }
        }
    }

    companion object

    /**
     * Data used to construct a new fragment.
     */
    class WebViewFragmentData(
            val domStorageEnabled: Boolean,
            val initialUrl: String?,
            private val currentUrl: String?,
            val openLinksInExternalBrowser: Boolean,
            val userAgentString: String?,
            val listener: Listener,
            val additionalJavascriptListeners: Array<WebAppBridge.BridgeListener>?
    ) {
        /**
         * All seven properties are compared, including currentUrl, which is read only here, in
         * hashCode and in toString.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebViewFragmentData) return false

            if (domStorageEnabled != other.domStorageEnabled) return false
            if (initialUrl != other.initialUrl) return false
            if (currentUrl != other.currentUrl) return false
            if (openLinksInExternalBrowser != other.openLinksInExternalBrowser) return false
            if (userAgentString != other.userAgentString) return false
            if (listener != other.listener) return false

            if (additionalJavascriptListeners != other.additionalJavascriptListeners) return false

            return true
        }

        override fun hashCode(): Int {
            // Each step multiplies the running value by 31 and adds the next property's hash, with
            // booleans counted as 1 or 0 and nulls as 0.
            var result = if (domStorageEnabled) 1 else 0
            result = 31 * result + (initialUrl?.hashCode() ?: 0)
            result = 31 * result + (currentUrl?.hashCode() ?: 0)
            result = 31 * result + (if (openLinksInExternalBrowser) 1 else 0)
            result = 31 * result + (userAgentString?.hashCode() ?: 0)
            result = 31 * result + listener.hashCode()
            // contentHashCode hashes the array's elements, not the array's identity.
            result = 31 * result + (additionalJavascriptListeners?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The array is printed through contentToString, which lists its elements.
            return "WebViewFragmentData(" +
                    "domStorageEnabled=$domStorageEnabled" +
                    ", initialUrl=$initialUrl" +
                    ", currentUrl=$currentUrl" +
                    ", openLinksInExternalBrowser=$openLinksInExternalBrowser" +
                    ", userAgentString=$userAgentString" +
                    ", listener=$listener" +
                    ", additionalJavascriptListeners=${additionalJavascriptListeners?.contentToString()}" +
                    ")"
        }
    }
}
