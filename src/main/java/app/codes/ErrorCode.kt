/*
 * Maps phone number and voucher code validation errors to their integer codes, which are exposed
 * through code.
 */
package app.codes

enum class ErrorCode(val code: Int) {

    PHONE_NUMBER_ERROR_NO_COUNTRY_CODE(1108),
    PHONE_NUMBER_ERROR_NO_COUNTRY_CODE_PREFIX(1107),
    PHONE_NUMBER_ERROR_TOO_SHORT(1105),
    PHONE_NUMBER_ERROR_TOO_LONG(1121),
    PHONE_NUMBER_ERROR_INVALID_CHARACTERS(1109),

    VOUCHER_CODE_ERROR_TOO_SHORT(1130),
    VOUCHER_CODE_ERROR_TOO_LONG(1131),

}
