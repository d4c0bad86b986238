/*
 * Shared constants for the UI layer: the app URL scheme, an invalid ID, and enums of activity
 * result codes, request codes and bundle keys. Request codes can be looked up again from their
 * ordinal, so the order of their constants carries meaning.
 */
package com.zallatia.dentuicore.util

object DentUiDefines {

    /**
     * URL scheme of the app.
     */
    const val UrlScheme = "dent://"

    /**
     * Invalid ID.
     */
    const val INVALID_ID = 0

    /**
     * ActivityResult user defined result code.
     */
    enum class ResultCode {
        HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE,
        HYBRID_WEB_VIEW_CANCELED_RESULT_CODE,
        HYBRID_WEB_VIEW_ERROR_RESULT_CODE,
        ACCOUNT_EMAIL_CHANGED,
        ACCOUNT_EMAIL_DID_NOT_CHANGE,
        ACCOUNT_VALIDATION_FAILED,
        APP_ONBOARDING_BACK_PRESSED,
        APP_ONBOARDING_SHOW_REGISTER,
        APP_ONBOARDING_SHOW_REFERRAL,
        APP_ONBOARDING_CANCELLED
    }

    /**
     * ActivityResult user defined request code.
     */
    enum class RequestCode {
        PRESENT_WEBSITE,
        REQUEST_CODE_FILE_CHOOSER,
        REGISTER_ACCOUNT,
        CHANGE_USER_EMAIL,
        ACCOUNT_EMAIL_SENT_SUCCESS,
        ACCOUNT_EMAIL_SENT_SUCCESS_FINISH_EDIT_ACCOUNT,
        IMPORT_ACCOUNT_DATA,
        ACCOUNT_REGISTRATION,
        ACCOUNT_VALIDATION,
        EDIT_ACCOUNT,
        SCAN_QR;

        companion object {
            /**
             * Gives null for any ordinal outside 0..10: from(10) is SCAN_QR and from(11) is null.
             * Inserting or reordering constants changes what a given ordinal maps to.
             */
            fun from(ordinal: Int) = values().getOrNull(ordinal)
        }
    }

    /**
     * ActivityArgs data
     */
    enum class BundleKey {
        ACTIVITY_DATA_ID,
        USER_AGENT_HINT_BUNDLE_KEY,
        REQUEST_CODE,
        ACCOUNT_DATA_BUNDLE_KEY,
        REGISTRATION_IS_FINISHED,
        AUTHENTICATION_VIEW_STATE,
        QR_RESULT
    }
}
