package app.webview;

import androidx.webkit.internal.WebViewFeatureInternal;

/**
 * Provides methods for checking webview features.
 */
public class WebViewFeatures {
    /**
     * Checks whether or not the webview
     * supports the feature corresponding to the
     * given String.
     *
     * @param feature The feature.
     * @return True/False if is supported.
     */
    public static boolean isFeatureSupported(String feature) {
        // The answer comes entirely from WebViewFeatureInternal.isSupported for the given feature string.
        return WebViewFeatureInternal.isSupported(feature);
    }
}
