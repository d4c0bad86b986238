package com.zallatia.dentapp.ui.inappbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallatia.dentapp.R;
import app.core.DentRepository;
import com.zallatia.dentapp.ui.BaseActivity;

import java.util.Map;

/**
 * Shows the url passed in the intent extras in a WebView.
 */
public class NavigationWebViewActivity extends BaseActivity {

    protected boolean backAndForwardEnabled;
    protected boolean openLinksExternally;
    protected boolean domStorageEnabled;
    protected WebView webView;

    private final String playStoreUrl = "https://play.google.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run here: it assigns webView, which onResume and onPause dereference.
        applyStatusBarGradient();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onNetworkNotificationReceived(DentRepository.AppEvent accountNotification) {

    }

    /**
     * Sets up the WebView from the intent extras and loads the url.
     */
    protected void applyStatusBarGradient() {
        setContentView(R.layout.activity_navigation_web_view);

        // Missing extras read as false, so navigation, external links and DOM storage are off by
        // default.
        backAndForwardEnabled = getIntent().getExtras().getBoolean("navigationBackAndForward");
        openLinksExternally = getIntent().getExtras().getBoolean("openLinksInExternalBrowser", false);
        domStorageEnabled = getIntent().getExtras().getBoolean("domStorageEnabled", false);

        webView = (WebView)findViewById(R.id.webView);

        final String url = getIntent().getExtras().getString("url");
        final String title = getIntent().getExtras().getString("title");

        //If the url should be opened externally, hand it to an external app and close this activity

        if (url != null && isAllowedUrl(url)){ //Check if the navigation should happen externally

            openInExternalApp(url);//Open in external app

            // openInExternalApp may already have finished the activity when openLinksExternally is
            // set, hence the isFinishing check. Returning skips all WebView setup.
            if (!isFinishing())
                finish();
            return;

        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(domStorageEnabled);
        // setMixedContentMode exists only from API 21; compatibility mode lets https pages load
        // some http subresources.
        if(Build.VERSION.SDK_INT >= 21)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setTitle(title);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {

                // A finished page whose url must go external is handed off through the override
                // path; the early return skips the chevron refresh.
                if (isAllowedUrl(url)) { //Check if the navigation should happen externally
                    shouldOverrideUrlLoading(view, url);
                    return;
                }

                registerApplication();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Passes the webView field; this client is attached only to that WebView, so it is
                // the same object as view.
                return handleUrlOverride(webView, url);
            }
        });

        loadUrl(webView, url, null);

        setBalanceClickListener();
    }

    /**
     * Loads the url, with the extra headers if there are any
     */
    protected void loadUrl(WebView webView, String url, Map<String, String> extraHeaders) {
        if (extraHeaders != null)
            webView.loadUrl(url, extraHeaders);
        else
            webView.loadUrl(url);
    }

    /**
     * Returns true if the url was handed to an external app
     */
    protected boolean handleUrlOverride(WebView view, String url) {

        if (url == null) return false;
        
        if (isAllowedUrl(url)) {//Open the url externally
            // True tells the WebView not to load the url; false lets it load normally.
            return openInExternalApp(url);
        }

        /*Not overriding loading of this url*/
        return false;
    }

    /**
     * Initializes relative layouts and sets listeners for CloseButton, leftNavigation and rightNavigation
     */
    protected void setBalanceClickListener(){
        //Set the click listeners
        RelativeLayout closeRelativeLayout = (RelativeLayout) findViewById(R.id.closeRelativeLayout);
        closeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout leftRelativeLayout = (RelativeLayout) findViewById(R.id.leftRelativeLayout);
        RelativeLayout rightRelativeLayout = (RelativeLayout) findViewById(R.id.rightRelativeLayout);

        if (backAndForwardEnabled) {
            //Add left and right click handling
            leftRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps at either end of the history do nothing.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });

            rightRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            });

            // Sets the initial chevron images; onPageFinished refreshes them after each load.
            registerApplication();
        }
        else {
            // INVISIBLE rather than GONE keeps their space, so the layout does not shift.
            leftRelativeLayout.setVisibility(View.INVISIBLE);
            rightRelativeLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Updates the left and right navigation images
     */
    protected void registerApplication(){
        ImageView leftImageView = (ImageView) findViewById(R.id.leftImage);
        ImageView rightImageView = (ImageView) findViewById(R.id.rightImage);

        if (webView.canGoBack()){
            leftImageView.setImageResource(R.drawable.ic_globe_nav_chevron_left_dent_red);
        }
        else{
            leftImageView.setImageResource(R.drawable.ic_globe_nav_chevron_left_grey56);
        }

        if (webView.canGoForward()){
            rightImageView.setImageResource(R.drawable.ic_globe_nav_chevron_right_dent_red);
        }
        else{
            rightImageView.setImageResource(R.drawable.ic_globe_nav_chevron_right_grey56);
        }

    }

    /**
     * Opens the url in an external app capable of handling it
     */
    private boolean openInExternalApp(String url) {
        if (url == null) return false;

        //Open in external app
        Uri address = Uri.parse(url);
        Intent openLink = new Intent(Intent.ACTION_VIEW, address);

        // Check if there is an app capable of handling this intent
        if (openLink.resolveActivity(getPackageManager()) == null) return false;

        startActivity(openLink);

        // When only the Play Store rule matched, the activity stays open behind the external app.
        if (openLinksExternally) finish();

        return true;
    }

    /**
     * Checks if the url is a Google Play url or if all links are to be opened externally
     */
    private boolean isAllowedUrl(String url) {
        if (url == null) return false;

         // With openLinksExternally set, every non-null url counts, so nothing stays in the
         // WebView; otherwise only urls beginning with playStoreUrl do.
         return url.startsWith(playStoreUrl) || openLinksExternally;
    }
}
