/*
 * Hosts a WebView page in a full activity with a toolbar, an offline fallback view and a
 * JavaScript bridge, and finishes with a result code once the page or the user closes it. onCreate
 * runs initViews, which binds views, reads intent extras, and hands external URLs to another app
 * before any WebView setup. Otherwise it sets up the bridge, the chrome and page clients, and
 * loads the URL. Page messages arrive through the bridge listener, which drives in-memory storage,
 * screen launches, toolbar configuration, camera queries and closing. Camera permission results
 * from the base activity are routed to whichever of three pending requesters is waiting: a file
 * chooser, a web permission request or a page query.
 */
package com.zallatia.dentuicore.inappbrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.zallatia.dentcore.model.DentURLResult;
import com.zallatia.dentcore.model.PermissionInfo;
import com.zallatia.dentcore.model.PermissionStatus;
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload;
import com.zallatia.dentcore.model.inappbrowser.CameraExistence;
import com.zallatia.dentcore.model.inappbrowser.Configuration;
import com.zallatia.dentcore.model.inappbrowser.NavigationStyle;
import com.zallatia.dentcore.model.inappbrowser.PermissionResult;
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload;
import com.zallatia.dentcore.model.inappbrowser.StorageEntryPayload;
import com.zallatia.dentcore.model.inappcampaign.SharingItem;
import com.zallatia.dentcore.model.rewards.RewardItem;
import com.zallatia.dentcore.model.ErrorResult;
import com.zallatia.dentcore.network.base.ResponseErrorInfo;
import com.zallatia.dentuicore.ui.account.AccountEditActivity;
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.voucher.VoucherSuccessActivity;

import com.zallatia.dentapp.R;

import app.duration.DateUtils;
import app.duration.DimensionUtils;

import app.core.AnalyticsManager;
import app.core.DentRepository;

import app.base.BaseActivity;

import app.flags.AuthenticationManager;

import app.api.ApiConfig;

import app.support.FlowRequest;
import app.support.ResultCode;
import app.support.SupportEmailHelper;

import app.referral2.ReferralManager;

import app.nav.EntryPoint;

import app.webbrowser.WebViewLauncher;

import webbridge.WebAppBridge;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public class NavigationWebViewActivity extends BaseActivity {

    /**
     * Any URL starting with this prefix is treated as external, even when openLinksExternally is
     * false.
     */
    private final String playStoreUrl = "https://play.google.com";
    private final String javascriptInterfaceName = "dentApp";

    /**
     * url is the address from the intent and is loaded once; currentUrl follows the last page that
     * finished loading and is what the offline view reloads.
     */
    protected String url = null;
    protected String currentUrl = null;

    /**
     * When true, isExternalUrl matches every non-null URL, so the start URL is opened outside the
     * app and this activity finishes.
     */
    protected boolean openLinksExternally;
    protected boolean domStorageEnabled;
    protected WebView webView;
    protected WebViewOfflineView offlineView;

    protected DentURLResult result = DentURLResult.Canceled;    // Result to be used if we finish the web view

    private RelativeLayout navigationButtonLayout;
    private RelativeLayout backButtonLayout;
    private RelativeLayout forwardButtonLayout;
    private ImageView navigationIcon;
    private DentTextView titleView;

    private WebAppBridge jsBridge;
    private ValueCallback<Uri[]> fileChooserCallback;     // Callback for web file upload
    private Configuration configuration;
    /**
     * Set only while the camera runtime permission is being requested for a page's video capture
     * request, and cleared by respondToWebPermission.
     */
    private PermissionRequest pendingPermissionRequest;   // Web permission request waiting for a result
    /**
     * Marks that the page asked for the camera permission, so the result is reported back to the
     * page exactly once.
     */
    private boolean cameraPermissionPending;
    private WebAppBridge.BridgeListener[] listeners;
    private Uri cameraImageUri = null;

    /**
     * LinkedHashMap keeps insertion order, which getStorageEntryByIndex depends on; the contents
     * live only as long as this activity instance.
     */
    private final Map<String, Object> storage = new LinkedHashMap<>(); // Web local storage

    @Override
    public void setupContent() { }

    @Override
    public void handleNotification(DentRepository.AppEvent appEvent) { }

    @Override
    public void refreshOnResume() { }

    @Override
    public void refreshContent() { }

    @Override
    public void onBackPressed() {
        navigationButtonLayout.performClick();
    }

    protected void initViews() {

        // webView must be assigned before bindViews, because refreshUi can reach
        // updateNavigationButtons, which queries webView.
        setContentView(R.layout.navigation_web_view_fragment);

        webView = findViewById(R.id.webView);
        offlineView = findViewById(R.id.webViewOfflineView);

        bindViews();

        // Extras must be read before the external URL check, since both url and
        // openLinksExternally come from them.
        readIntentExtras();

        // External URLs never reach the WebView; if no app handles the URL, finish is still called
        // here, so the activity always closes on this path.
        if (isExternalUrl(url)) {

            handleExternalUrl(url);

            // handleExternalUrl already finishes when the URL was handled, so this check avoids a
            // second finish call.
            if (!isFinishing()) {
                finish();
            }

            return;
        }

        jsBridge = new WebAppBridge(this, webView);
        jsBridge.setListener(createBridgeListener());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(domStorageEnabled);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The page reaches the bridge through the global JavaScript object named by
        // javascriptInterfaceName.
        webView.addJavascriptInterface(jsBridge, javascriptInterfaceName);

        ApiConfig.Environment environment = ApiConfig.INSTANCE.getEnvironment();
        boolean isNonProductionEnvironment = environment == ApiConfig.Environment.staging
                || environment == ApiConfig.Environment.reference;

        // Remote debugging of web contents is enabled only for the staging and reference
        // environments.
        if (isNonProductionEnvironment) WebView.setWebContentsDebuggingEnabled(true);

        setupWebChromeClient();

        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking every one of them.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // setupWebViewClient also starts the first load, so it must come after all settings and
        // the chrome client are in place.
        setupWebViewClient();
        setupOfflineListener();
    }

    @Override
    public void onPermissionResult(PermissionInfo permissionInfo, PermissionStatus permissionStatus) {

        if (permissionInfo.getRequest() == com.zallatia.dentcore.model.PermissionRequest.CAMERA && handleCameraPermissionUpdate(permissionInfo, permissionStatus)) {
            return;
        }

        super.onPermissionResult(permissionInfo, permissionStatus);
    }

    /**
     * Gives the result to one requester by priority: a waiting file chooser takes it and returns
     * true; otherwise both a pending web permission request and a pending page query are answered,
     * and false lets the base class handle the result too.
     */
    private boolean handleCameraPermissionUpdate(PermissionInfo permissionInfo, PermissionStatus permissionStatus) {

        // The granted state is read again from the system rather than taken from permissionStatus.
        boolean cameraEnabled = hasPermission(permissionInfo.getRequest());

        if (fileChooserCallback != null) {
            startCameraCapture(cameraEnabled);
            return true;
        }

        if (pendingPermissionRequest != null) {
            respondToWebPermission(cameraEnabled);
        }

        if (cameraPermissionPending) {
            cameraPermissionPending = false;
            notifyCameraPermissionResult(permissionStatus);
        }

        return false;
    }

    /**
     * Swaps active and inactive icons to match the WebView's current back and forward history; it
     * is called on page start, on page finish and when the buttons are shown.
     */
    protected void updateNavigationButtons() {

        ImageView backButton = findViewById(R.id.back_button);
        ImageView forwardButton = findViewById(R.id.forward_button);

        if (webView.canGoBack()) {

            backButton.setImageResource(R.drawable.backactive);
        } else {

            backButton.setImageResource(R.drawable.backinactive);
        }

        if (webView.canGoForward()) {

            forwardButton.setImageResource(R.drawable.forwardactive);
        } else {

            forwardButton.setImageResource(R.drawable.forwardinactive);
        }
    }

    /**
     * A null headers map loads the URL without extra headers; every call in this class passes
     * null.
     */
    protected void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers) {

        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * refreshUi runs here before the intent is read, so configuration is still null and the
     * toolbar first gets an empty title and the default navigation.
     */
    protected void bindViews() {

        navigationButtonLayout = findViewById(R.id.navigation_button_layout);
        navigationIcon = findViewById(R.id.navigation_icon);
        backButtonLayout = findViewById(R.id.back_button_layout);
        forwardButtonLayout = findViewById(R.id.forward_button_layout);
        titleView = findViewById(R.id.web_view_title);

        refreshUi();
    }

    /**
     * Listeners from the activity data hear the result before the activity sets its result and
     * finishes.
     */
    protected void finishWithResult(DentURLResult result) {

        notifyListeners(result);

        ResultCode code;

        switch (result){

            case Canceled:

                code = ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE;
                break;
            case Error:

                code = ResultCode.HYBRID_WEB_VIEW_ERROR_RESULT_CODE;
                break;
            case Success:

                code = ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE;
                break;
            default:

                code = ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE;
                break;
        }

        // The result code passed back is the ResultCode ordinal; for example Error maps to
        // HYBRID_WEB_VIEW_ERROR_RESULT_CODE, and any unlisted value is treated as canceled.
        setResult(code.ordinal());
        finish();
    }

    /**
     * Used by the Back style icon: it steps back in history and, once there is no history, closes.
     */
    private void onBackClick(View v) {

        goBackOrClose(true);
    }

    /**
     * The separate back arrow only steps back and never closes the activity.
     */
    private void onBackButtonClick(View v) {

        goBackOrClose(false);
    }

    private void onForwardClick(View v) {

        goForward();
    }

    private void onCloseClick(View v) {

        closeOrConfirm();
    }

    /**
     * configuration is never null here, since readIntentExtras always installs one before any
     * click listener can fire.
     */
    private void closeOrConfirm(){

        if(configuration.getConfirmBeforeClose()) confirmBeforeClose();
        else finishWithResult(result);
    }

    private void confirmBeforeClose(){

        // Asks the page to confirm; the callback only shows an error if the bridge call fails, and
        // nothing on this path finishes the activity.
        jsBridge.requestCloseConfirmation(webView, e -> onCloseConfirmed(e == null ? null : new ErrorResult(e).getValue()));
    }

    /**
     * Each bridge callback maps a page message to an activity action; authentication and affiliate
     * events are forwarded to the listeners taken from the activity data.
     */
    private WebAppBridge.BridgeListener createBridgeListener() {

        return new WebAppBridge.BridgeListener() {

            @Override
            public void onRegister() {

                // Registration opens only for a user who is not logged in; account details below
                // open only for a logged-in user.
                if (AuthenticationManager.INSTANCE.isLoggedIn()) return;
                OnboardingRootActivity.Companion.start(NavigationWebViewActivity.this, true);
            }

            @Override
            public void onPresentAccountDetails() {

                if (!AuthenticationManager.INSTANCE.isLoggedIn()) return;
                AccountEditActivity.AccountEditLauncher.start(NavigationWebViewActivity.this);
            }

            @Override
            public void onClose(DentURLResult result) {

                dispatchResult(result);
            }

            @Override
            public StorageEntryPayload onGetItem(StorageEntryPayload storageEntryPayload) {

                String key = storageEntryPayload.getKey();

                if (key != null) {

                    return getStorageEntryByKey(key);
                }

                Integer index = storageEntryPayload.getIndex();

                if (index != null) {

                    return getStorageEntryByIndex(index);
                }

                return null;
            }

            @Override
            public void onSetItem(StorageEntryPayload storageEntryPayload) {

                String key = storageEntryPayload.getKey();

                if (key == null) {

                    return;
                }

                Object value = storageEntryPayload.getValue();

                putStorageEntry(key, value);
            }

            @Override
            public void onRemoveItem(StorageEntryPayload storageEntryPayload) {

                String key = storageEntryPayload.getKey();

                if (key == null) {

                    return;
                }

                removeStorageEntry(key);
            }

            @Override
            public void onSendSupportEmail(SendSupportEmailPayload sendSupportEmailPayload) {

                AnalyticsManager.INSTANCE.trackSupportRequest(NavigationWebViewActivity.this, sendSupportEmailPayload);
                SupportEmailHelper.INSTANCE.sendSupportEmail(NavigationWebViewActivity.this, sendSupportEmailPayload);
            }

            @Override
            public void onRewardSuccessPresented(RewardItem.Reward reward) {

                VoucherSuccessActivity.Companion.start(NavigationWebViewActivity.this, reward, EntryPoint.Dashboard);
            }

            @Override
            public void onSharingDialogRequested(SharingItem sharingItem) {

                ReferralManager.INSTANCE.shareItem(NavigationWebViewActivity.this, sharingItem);
            }

            @Override
            public void onNavigationBarConfigured(String title, NavigationStyle navigationStyle, boolean confirmClosingBeforeClose) {

                updateConfiguration(title, navigationStyle, confirmClosingBeforeClose);
            }

            @Override
            public void onAffiliateCommissionsRequested() {

                for (WebAppBridge.BridgeListener listener : getListeners()) {

                    listener.onAffiliateCommissionsRequested();
                }
            }

            @Override
            public void onAuthenticationResult(AuthenticationResultPayload authenticationResultPayload) {

                for (WebAppBridge.BridgeListener listener : getListeners()) {

                    listener.onAuthenticationResult(authenticationResultPayload);
                }
            }

            @Override
            public void onCameraExistenceRequested() {

                checkCameraAvailability();
            }

            @Override
            public void onCameraPermissionRequested() {

                requestCameraPermission();
            }

            @Override
            public void onCameraPermissionStatusRequested() {

                reportCameraStatus();
            }
        };
    }

    private Unit onCloseConfirmed(ResponseErrorInfo responseErrorInfo) {

        if(responseErrorInfo != null){

            showError(responseErrorInfo);
        }

        return null;
    }

    /**
     * Returning false lets the WebView load the URL itself; true means another app opened it and
     * this activity is finishing.
     */
    protected boolean handleUrlOverride(WebView webView, String url){

        if (url == null) return false;

        if (!isExternalUrl(url)) return false;

        return handleExternalUrl(url);
    }

    private boolean isExternalUrl(String url) {

        if (url == null) return false;

        return (url.startsWith(playStoreUrl) || openLinksExternally);
    }

    /**
     * Finishes only when the launcher reports that it opened the URL; otherwise the caller decides
     * what happens next.
     */
    private boolean handleExternalUrl(String url) {

        boolean isHandled = WebViewLauncher.INSTANCE.openExternalUrl(this, url);

        if (isHandled) {
            finish();
        }

        return isHandled;
    }

    private void setupOfflineListener() {

        // The offline view's retry action reloads currentUrl, not the first url, so a retry
        // returns to the last page that finished loading.
        offlineView.setListener(this::reloadPage);
    }

    private void reloadPage() {

        loadUrlWithHeaders(webView, currentUrl, null);
    }

    protected void dispatchResult(DentURLResult result) {

        finishWithResult(result);
    }

    /**
     * With the permission already granted the page gets the status at once; otherwise the flag is
     * set so the answer reaches the page from onPermissionResult.
     */
    private void requestCameraPermission() {

        com.zallatia.dentcore.model.PermissionRequest request = com.zallatia.dentcore.model.PermissionRequest.CAMERA;

        if (hasPermission(request)) {

            reportCameraStatus();
            return;
        }

        cameraPermissionPending = true;

        requestPermission(request);
    }

    private Unit onCameraExistenceResult(ResponseErrorInfo error) {

        if (error != null) showError(error);
        return null;
    }

    private void setupWebChromeClient() {

        webView.setWebChromeClient(new WebChromeClient() {
            // Only a capture-enabled, single-file open request is handled here; returning false
            // leaves every other request to the WebView's default handling.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                if (!fileChooserParams.isCaptureEnabled() || fileChooserParams.getMode() != FileChooserParams.MODE_OPEN) {
                    return false;
                }

                // The callback is stored before the permission request, because
                // handleCameraPermissionUpdate resumes the capture only while it is non-null.
                fileChooserCallback = filePathCallback;

                if (!hasPermission(com.zallatia.dentcore.model.PermissionRequest.CAMERA)) {
                    requestPermission(com.zallatia.dentcore.model.PermissionRequest.CAMERA);
                    return true;
                }

                // The permission-granted path uses the page's filename hint, while capture resumed
                // after a permission prompt always uses a generated name.
                String filename = fileChooserParams.getFilenameHint();
                openCameraForFileChooser(true, filename);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {

                handleWebPermissionRequest(request);
            }
        });
    }

    /**
     * Only the first video capture resource in the request is answered; a request without it is
     * neither granted nor denied here.
     */
    private void handleWebPermissionRequest(PermissionRequest request) {

        String[] resources = request.getResources();

        for (String resource : resources) {

            if (!PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) continue;

            if (hasPermission(com.zallatia.dentcore.model.PermissionRequest.CAMERA)) {

                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            } else {

                requestCameraForWebRequest(request);
            }

            // Stops after the first match so one request is not granted or stored twice.
            break;
        }
    }

    private void requestCameraForWebRequest(PermissionRequest request) {

        pendingPermissionRequest = request;
        requestPermission(com.zallatia.dentcore.model.PermissionRequest.CAMERA);
    }

    /**
     * pendingPermissionRequest must be non-null here; clearing it afterwards ensures the request
     * is answered only once.
     */
    private void respondToWebPermission(boolean granted) {

        if (granted) {

            pendingPermissionRequest.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        } else {

            pendingPermissionRequest.deny();
        }

        pendingPermissionRequest = null;
    }

    /**
     * Takes a photo into the app's cache images directory and shares it through the FileProvider;
     * when the camera is off or any step throws, the chooser is completed with null.
     */
    private void openCameraForFileChooser(boolean cameraEnabled, String filename) {

        if (!cameraEnabled) {
            completeFileChooser(null);
            return;
        }

        try {

            // Only the last path segment of the hint is kept, so "a/b.jpg" becomes "b.jpg" and the
            // file stays directly inside the images directory.
            String localFileName = filename != null ? new File(filename).getName() : null;

            // Names that are empty or that refer to a directory, such as "." or "..", are replaced
            // with a temp name built from the current UTC time.
            if (localFileName == null || localFileName.isEmpty() || ".".equals(localFileName) || "..".equals(localFileName)) {

                localFileName = "temp_" + DateUtils.Companion.formatNowUtc() + ".jpg";
            }

            File imagesDir = new File(getCacheDir(), "images");
            imagesDir.mkdirs();
            File imageFile = new File(imagesDir, localFileName);

            // The authority must match the package name plus ".fileprovider", or getUriForFile
            // throws and the catch block completes the chooser with null.
            cameraImageUri = FileProvider.getUriForFile(NavigationWebViewActivity.this, getPackageName() + ".fileprovider", imageFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // The request code is the FlowRequest ordinal, which onActivityResult compares
            // against.
            startActivityForResult(intent, FlowRequest.REQUEST_CODE_FILE_CHOOSER.ordinal());
        } catch (Exception e) {

            e.printStackTrace();
            completeFileChooser(null);
        }
    }

    private void startCameraCapture(boolean cameraEnabled) {

        openCameraForFileChooser(cameraEnabled, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == FlowRequest.REQUEST_CODE_FILE_CHOOSER.ordinal() && fileChooserCallback != null) {
            handleFileChooserResult(resultCode, intent);
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Pausing and resuming the WebView with the activity keeps page timers and media in step
        // with the activity lifecycle.
        webView.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        webView.onResume();
    }

    /**
     * A canceled capture yields an empty array, not null; a successful one yields the prepared
     * camera URI unless the returned intent carries its own data URI, which then wins.
     */
    private void handleFileChooserResult(int resultCode, Intent intent) {

        Uri[] results = new Uri[]{};

        if (resultCode == Activity.RESULT_OK) {

            results = new Uri[]{cameraImageUri};

            if (intent != null && intent.getData() != null) {

                results = new Uri[]{intent.getData()};
            }
        }

        completeFileChooser(results);
    }

    /**
     * Each chooser callback may take only one value, so it is cleared after use, and later calls
     * do nothing.
     */
    private void completeFileChooser(Uri[] results) {

        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(results);
        }

        fileChooserCallback = null;
    }

    private void checkCameraAvailability() {

        // Availability is based on the device declaring the camera feature, not on the permission
        // state.
        boolean isAvailable = getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA);

        CameraExistence payload = new CameraExistence(isAvailable);

        jsBridge.evaluateCameraExistence(webView, payload, e -> onCameraExistenceResult(e == null ? null : new ErrorResult(e).getValue()));
    }

    /**
     * The listener array is read from the activity data once and cached; data of any other type,
     * or a failure, leaves an empty array so the loops over listeners do nothing.
     */
    private WebAppBridge.BridgeListener[] getListeners() {

        if (this.listeners != null) return listeners;

        Object data = getActivityData();

        try {

            if (data instanceof WebAppBridge.BridgeListener[])
                this.listeners = (WebAppBridge.BridgeListener[]) data;
            else
                this.listeners = new WebAppBridge.BridgeListener[0];

        } catch (Exception e) {

            e.printStackTrace();
            this.listeners = new WebAppBridge.BridgeListener[0];
        }

        return this.listeners;
    }

    private void setupWebViewClient() {

        webView.setWebViewClient(new WebViewClient() {

            // Per-load flag that keeps onPageFinished from hiding the offline view after a host
            // lookup failure.
            private boolean errorReceived = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                this.errorReceived = false;

                updateNavigationButtons();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // An external URL that finishes loading is passed to the override logic instead,
                // which skips the navigation update, the currentUrl update and the success state.
                if (isExternalUrl(url)) {

                    shouldOverrideUrlLoading(view, url);
                    return;
                }

                updateNavigationButtons();

                // Recorded only for pages that finish normally, so reloadPage returns to this
                // address.
                currentUrl = url;

                if (!errorReceived) {
                    showPageState(PageState.Success);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return handleUrlOverride(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only a host lookup failure shows the offline view; other errors go to the
                // default handling and leave the page visible.
                if (errorCode == ERROR_HOST_LOOKUP) {

                    errorReceived = true;
                    showPageState(PageState.Error);
                    return;
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The first load happens here, after the client is set, so its callbacks see the start of
        // the load.
        loadUrlWithHeaders(webView, url, null);
    }

    /**
     * Missing extras give false flags and a null URL; a URL missing from present extras is also
     * null.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {

            this.openLinksExternally = extras.getBoolean("openLinksInExternalBrowser", false);
            this.domStorageEnabled = extras.getBoolean("domStorageEnabled", false);
            this.configuration  = extras.getParcelable("configuration");
            this.currentUrl = this.url = extras.getString("url");
        } else {

            this.openLinksExternally = false;
            this.domStorageEnabled = false;
            this.currentUrl = this.url = null;
        }

        // readIntentExtras always leaves a configuration in place, either from the intent or a
        // default with website zooming off.
        if (this.configuration == null) applyDefaultConfiguration();
        else applyConfiguration(this.configuration);
    }

    private void applyConfiguration(Configuration configuration){

        this.configuration = configuration;
        refreshUi();
    }

    private void applyDefaultConfiguration(){

        Configuration configuration = new Configuration();
        configuration.setWebsiteZoomingEnabled(false);

        applyConfiguration(configuration);
    }

    /**
     * Changes the shared configuration object in place and then redraws, so later close clicks use
     * the new confirm setting.
     */
    private void updateConfiguration(String title, NavigationStyle navigationStyle, Boolean confirmClosingBeforeClose) {

        Configuration config = configuration;

        config.setCustomTitle(title);
        config.setNavigationStyle(navigationStyle);
        config.setConfirmBeforeClose(confirmClosingBeforeClose);

        applyConfiguration(config);
    }

    /**
     * A missing title shows as an empty string, and a missing navigation style falls back to the
     * close icon with back and forward buttons.
     */
    private void refreshUi(){

        String title = this.configuration != null ? this.configuration.getCustomTitle() : null;

        if(title != null){

            setTitleText(title);
        }else{

            setTitleText("");
        }

        NavigationStyle style = this.configuration != null ? this.configuration.getNavigationStyle() : null;

        if(style != null){

            applyNavigationStyle(style);
        }else{

            applyDefaultNavigation();
        }
    }

    /**
     * Only BackAndForwardAndClose shows the separate back and forward buttons; Back makes the main
     * icon act as history back.
     */
    private void applyNavigationStyle(NavigationStyle style){

        switch (style){

            case Back:

                setNavigationIcon(true);
                setNavigationButtonsVisible(false);
                break;
            case Close:

                setNavigationIcon(false);
                setNavigationButtonsVisible(false);
                break;
            case BackAndForwardAndClose:

                setNavigationIcon(false);
                setNavigationButtonsVisible(true);
                break;
        }
    }

    private void applyDefaultNavigation(){

        setNavigationIcon(false);
        setNavigationButtonsVisible(true);
    }

    /**
     * When there is no history and closing is allowed, the close path may still ask the page for
     * confirmation first.
     */
    private void goBackOrClose(boolean allowClosing) {

        if (webView.canGoBack()) {

            webView.goBack();
        } else if (allowClosing) {

            closeOrConfirm();
        }
    }

    private void goForward() {

        if (webView.canGoForward()) {

            webView.goForward();
        }
    }

    private void setTitleText(String title) {

        if (titleView == null) return;

        titleView.setText(title);
    }

    /**
     * The click listeners are attached only when the buttons are shown; hidden buttons keep any
     * listener they already had.
     */
    private void setNavigationButtonsVisible(boolean isVisible) {

        if (isVisible) {

            backButtonLayout.setVisibility(View.VISIBLE);
            forwardButtonLayout.setVisibility(View.VISIBLE);

            backButtonLayout.setOnClickListener(this::onBackButtonClick);
            forwardButtonLayout.setOnClickListener(this::onForwardClick);

            updateNavigationButtons();
        } else {

            backButtonLayout.setVisibility(View.GONE);
            forwardButtonLayout.setVisibility(View.GONE);
        }
    }

    private void setNavigationIcon(Boolean isBack) {

        if (isBack) {

            navigationIcon.setImageResource(R.drawable.close);
            navigationButtonLayout.setOnClickListener(this::onBackClick);
        } else {

            navigationIcon.setImageResource(R.drawable.close_black);
            navigationButtonLayout.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * The two views are always switched together, so the offline view and the WebView are never
     * shown at the same time.
     */
    private void showPageState(PageState state) {

        if (state.equals(PageState.Success)) {
            DimensionUtils.INSTANCE.setViewVisibility(offlineView, false, View.GONE);
            DimensionUtils.INSTANCE.setViewVisibility(webView, false, View.VISIBLE);
        } else {
            DimensionUtils.INSTANCE.setViewVisibility(offlineView, false, View.VISIBLE);
            DimensionUtils.INSTANCE.setViewVisibility(webView, false, View.GONE);
        }
    }

    private void putStorageEntry(String key, Object value) {

        this.storage.put(key, value);
    }

    private StorageEntryPayload getStorageEntryByKey(String key){

        Object content = this.storage.get(key);

        StorageEntryPayload storageEntryPayload = new StorageEntryPayload();
        storageEntryPayload.setKey(key);
        storageEntryPayload.setValue(content);

        return storageEntryPayload;
    }

    /**
     * Walks the map in insertion order; with keys "a", "b", "c", index 1 returns the value for
     * "b", while a negative or too large index returns a payload with a null value.
     */
    private StorageEntryPayload getStorageEntryByIndex(int index){

        int counter = 0;
        Object result = null;

        for (Map.Entry<String, Object> entry : this.storage.entrySet()){

            if(counter == index){

                result = entry.getValue();
                break;
            }

            counter+=1;
        }

        StorageEntryPayload storageEntryPayload = new StorageEntryPayload();
        storageEntryPayload.setIndex(index);
        storageEntryPayload.setValue(result);

        return storageEntryPayload;
    }

    private void removeStorageEntry(String key){

        this.storage.remove(key);
    }

    private Unit onCameraPermissionReported(ResponseErrorInfo error) {

        if (error != null) showError(error);
        return null;
    }

    /**
     * Sends the status to the page through the bridge; a failed evaluation is shown as an error.
     */
    private void notifyCameraPermissionResult(PermissionStatus status) {

        PermissionResult payload = new PermissionResult(status);

        jsBridge.evaluateCameraPermission(webView, payload, e -> onCameraPermissionReported(e == null ? null : new ErrorResult(e).getValue()));
    }

    private void reportCameraStatus() {

        PermissionStatus status = checkPermission(com.zallatia.dentcore.model.PermissionRequest.CAMERA);
        notifyCameraPermissionResult(status);
    }

    /**
     * Gets the result before the activity finishes, through the cached listener array.
     */
    private void notifyListeners(DentURLResult result){

        for (WebAppBridge.BridgeListener listener : getListeners()){

            listener.onClose(result);
        }
    }

    /**
     * Picks which of the WebView and the offline view showPageState shows.
     */
    enum PageState{

        Error,
        Success
    }
}
