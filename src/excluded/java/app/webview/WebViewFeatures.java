package app.webview;

import e5.d_2;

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
        // The answer comes entirely from d_2.isSupported for the given feature string.
        return d_2.isSupported(feature);
    }
}
