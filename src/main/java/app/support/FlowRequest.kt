/*
 * Lists the flow kinds; fromOrdinal turns a stored position back into an entry, or null when out
 * of range, so reordering entries changes what stored positions mean.
 */
package app.support

enum class FlowRequest {
    PRESENT_WEBSITE,
    REQUEST_CODE_FILE_CHOOSER,
    REGISTER_ACCOUNT,
    CHANGE_USER_EMAIL,
    ACCOUNT_EMAIL_SENT_SUCCESS,
    ACCOUNT_EMAIL_SENT_SUCCESS_FINISH_EDIT_ACCOUNT,
    IMPORT_ACCOUNT_DATA,
    ACCOUNT_REGISTRATION,
    ACCOUNT_VALIDATION,
    EDIT_ACCOUNT, SCAN_QR;

    companion object {
        fun fromOrdinal(ordinal: Int): FlowRequest? = values().getOrNull(ordinal)
    }
}
