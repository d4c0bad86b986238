/*
 * Declares internal constants naming extras, such as a URL, a request code and a QR result.
 */
package app.support

internal enum class IntentExtra {
    ACTIVITY_DATA_ID,
    USER_AGENT_HINT_BUNDLE_KEY,
    REQUEST_CODE,
    ACCOUNT_DATA_BUNDLE_KEY,
    REGISTRATION_IS_FINISHED,
    AUTHENTICATION_VIEW_STATE,
    QR_RESULT,
    WEB_NAVIGATION_CONFIGURATION,
    URL,
    OPEN_LINKS_IN_EXTERNAL_BROWSER,
    DOM_STORAGE_ENABLED,
}
