/*
 * Normalizes a redeem code by uppercasing it and stripping whitespace, parentheses, line breaks
 * and dashes, then checks the cleaned length. validate calls clean, which removes each entry from
 * dirtyCharacters; errors come from the ValidationError factory extensions and the result from
 * ValidationHelper.buildResult.
 */
package com.zallatia.dentcore.helper

import java.util.Locale

object VoucherCodeValidationHelper {

    private const val minimumLength = 16
    private const val maximumLength = 16

    fun validate(redeemCode: String): ValidationResult {
        val code = clean(redeemCode)

        val errors = mutableListOf<ValidationError>()
        var isValid = true
        // Both bounds are 16, so only a cleaned length of exactly 16 passes; "abcd-efgh ijkl-mnop"
        // cleans to 16 characters and is valid, while 15 adds only the too-short error.
        if (code.length < minimumLength) {
            errors.add(ValidationError.errorVoucherCodeTooShort())
            isValid = false
        }
        if (code.length > maximumLength) {
            errors.add(ValidationError.errorVoucherCodeTooLong())
            isValid = false
        }

        return ValidationHelper.buildResult(isValid, errors)
    }

    fun clean(redeemCode: String): String {
        // Uppercases in the root locale first. Each dirty entry is then removed as a literal
        // substring.
        var code = redeemCode.toUpperCase(Locale.ROOT)
        dirtyCharacters().forEach {
            code = code.replace(it, "")
        }
        return code
    }

    fun dirtyCharacters(): List<String> {
        val allDirtyChars = mutableListOf<String>()

        allDirtyChars.addAll(ValidationHelper.whiteSpaces())
        allDirtyChars.addAll(ValidationHelper.parentheses())
        allDirtyChars.addAll(ValidationHelper.lineBreaks())
        allDirtyChars.addAll(ValidationHelper.dashes())

        return allDirtyChars
    }
}
