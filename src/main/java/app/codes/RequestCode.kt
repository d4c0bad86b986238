package app.codes

/**
 * No entry has an explicit value, so reordering or inserting entries changes every ordinal.
 */
enum class RequestCode {
    // Global code to identify READ_CONTACTS permission request
    READ_CONTACT_PERMISSION,
    SELECT_CONTACT,
    LOAD_PAYMENT_DATA_GOOGLE_PAY_REQUEST_CODE
}
