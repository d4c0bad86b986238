package app.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

/**
 * Applies the force-dark settings of a webview.
 */
public class WebViewForceDark {
    /**
     * Sets the dark mode for the {@link WebSettings} that is passed.
     * Throws if neither the framework nor the WebView supports force dark.
     *
     * @param settings WebSettings instance.
     * @param mode     dark mode that will be set.
     */
    @SuppressLint("NewApi")
    public static void setForceDark(WebSettings settings, int mode) {
        // The framework setting is preferred; the WebView path is tried only when the framework
        // lacks the feature.
        if (WebViewFeatureInternal.FORCE_DARK.isSupportedByFramework()) {
            settings.setForceDark(mode);
        } else if (WebViewFeatureInternal.FORCE_DARK.isSupportedByWebView()) {
            getProvider(settings).setForceDark(mode);
        } else {
            // Reached only when neither path reports support, so callers must be ready for the
            // exception from WebViewFeatureInternal.
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    /**
     * Sets the force-dark strategy; only available through the WebView.
     */
    @SuppressLint("NewApi")
    public static void setForceDarkStrategy(WebSettings settings, int darkStrategy) {
        // Unlike setForceDark, there is no framework path here; only the WebView check is
        // consulted.
        if (WebViewFeatureInternal.FORCE_DARK_STRATEGY.isSupportedByWebView()) {
            getProvider(settings).setForceDarkStrategy(darkStrategy);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    /**
     * Looked up again on every call; nothing is cached per settings instance.
     */
    private static WebSettingsAdapter getProvider(WebSettings webSettings) {
        return WebViewGlueCommunicator.getCompatConverter().convertSettings(webSettings);
    }
}
