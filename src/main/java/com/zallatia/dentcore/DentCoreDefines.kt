/*
 * Groups constants used across the core as enums and compile-time values.
 */
package com.zallatia.dentcore

object DentCoreDefines {

    enum class RequestCode {
        READ_CONTACT_PERMISSION,
        SELECT_CONTACT,
        LOAD_PAYMENT_DATA_GOOGLE_PAY_REQUEST_CODE,
    }

    const val NotificationChannelId: String = "channel_dent_001"

    const val EMPTY_NAME = ""

    /**
     * Match errors by code, not by ordinal, because the numbers do not follow declaration order.
     */
    enum class ErrorCode(val code: Int) {
        PHONE_NUMBER_ERROR_NO_COUNTRY_CODE(1108),
        PHONE_NUMBER_ERROR_NO_COUNTRY_CODE_PREFIX(1107),
        PHONE_NUMBER_ERROR_TOO_SHORT(1105),
        PHONE_NUMBER_ERROR_TOO_LONG(1121),
        PHONE_NUMBER_ERROR_INVALID_CHARACTERS(1109),
        VOUCHER_CODE_ERROR_TOO_SHORT(1130),
        VOUCHER_CODE_ERROR_TOO_LONG(1131),
    }
}
