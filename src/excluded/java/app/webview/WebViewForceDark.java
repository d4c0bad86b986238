package app.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import e5.c_2;
import e5.d_2;
import e5.e_2;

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
        if (d_2.FORCE_DARK.isSupportedByFramework()) {
            settings.setForceDark(mode);
        } else if (d_2.FORCE_DARK.isSupportedByWebView()) {
            getProvider(settings).a(mode);
        } else {
            // Reached only when neither path reports support, so callers must be ready for the
            // exception from d_2.
            throw d_2.getUnsupportedOperationException();
        }
    }

    /**
     * Sets the force-dark strategy; only available through the WebView.
     */
    @SuppressLint("NewApi")
    public static void setForceDarkStrategy(WebSettings settings, int darkStrategy) {
        // Unlike setForceDark, there is no framework path here; only the WebView check is
        // consulted.
        if (d_2.FORCE_DARK_STRATEGY.isSupportedByWebView()) {
            getProvider(settings).b(darkStrategy);
        } else {
            throw d_2.getUnsupportedOperationException();
        }
    }

    /**
     * Looked up again on every call; nothing is cached per settings instance.
     */
    private static c_2 getProvider(WebSettings webSettings) {
        return e_2.c().a(webSettings);
    }
}
