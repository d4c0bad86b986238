package app.duration

import com.zallatia.dentcore.helper.ValidationError as PhoneNumberError

import app.codes.ErrorCode
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

/**
 * Gets the [PhoneNumberError] that occurs when the
 * code is too short.
 */
fun PhoneNumberError.Companion.tooShortError(): PhoneNumberError {
    // The message is read from a local string resource through the app context on each call and is
    // not cached.
    val errorMessageFromBackend = CoreProvider.AppContext().getString(R.string.redeem_code_error_too_short)
    return PhoneNumberError(errorMessageFromBackend, ErrorCode.VOUCHER_CODE_ERROR_TOO_SHORT.code)
}

/**
 * Gets the [PhoneNumberError] that occurs when the
 * code is too long.
 */
fun PhoneNumberError.Companion.tooLongError(): PhoneNumberError {
    // Same pattern as tooShortError, using the too-long resource and code.
    val errorMessageFromBackend = CoreProvider.AppContext().getString(R.string.redeem_code_error_too_long)
    return PhoneNumberError(errorMessageFromBackend, ErrorCode.VOUCHER_CODE_ERROR_TOO_LONG.code)
}
