/*
 * Adds factory functions to ValidationError's companion that build voucher length errors, pairing
 * a message read from the app's string resources at call time with the matching numeric error
 * code.
 */
@file:JvmName("VoucherCodeValidationHelperKt")

package com.zallatia.dentcore.helper

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.DentCoreDefines
import com.zallatia.dentcore.R

fun ValidationError.Companion.errorVoucherCodeTooShort(): ValidationError =
        ValidationError(CoreProvider.AppContext().getString(R.string.redeem_code_error_too_short), DentCoreDefines.ErrorCode.VOUCHER_CODE_ERROR_TOO_SHORT.code)

fun ValidationError.Companion.errorVoucherCodeTooLong(): ValidationError =
        ValidationError(CoreProvider.AppContext().getString(R.string.redeem_code_error_too_long), DentCoreDefines.ErrorCode.VOUCHER_CODE_ERROR_TOO_LONG.code)
