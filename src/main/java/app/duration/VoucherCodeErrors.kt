package app.duration

import com.zallatia.dentcore.helper.ValidationError

import app.codes.ErrorCode
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

/**
 * Gets the [ValidationError] that occurs when the
 * code is too short.
 */
fun ValidationError.Companion.tooShortError(): ValidationError {
    // The message is read from a local string resource through the app context on each call and is
    // not cached.
    val errorMessageFromBackend = CoreProvider.AppContext().getString(R.string.redeem_code_error_too_short)
    return ValidationError(errorMessageFromBackend, ErrorCode.VOUCHER_CODE_ERROR_TOO_SHORT.code)
}

/**
 * Gets the [ValidationError] that occurs when the
 * code is too long.
 */
fun ValidationError.Companion.tooLongError(): ValidationError {
    // Same pattern as tooShortError, using the too-long resource and code.
    val errorMessageFromBackend = CoreProvider.AppContext().getString(R.string.redeem_code_error_too_long)
    return ValidationError(errorMessageFromBackend, ErrorCode.VOUCHER_CODE_ERROR_TOO_LONG.code)
}
