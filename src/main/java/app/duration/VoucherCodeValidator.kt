package app.duration

import com.zallatia.dentcore.helper.ValidationError
import com.zallatia.dentcore.helper.ValidationHelper
import com.zallatia.dentcore.helper.ValidationResult
import java.util.Locale

/**
 * Used to enforce rules for valid voucher codes.
 */
object VoucherCodeValidator {

    /**
     * Strips all phone number tokens from a code, and converts it to uppercase.
     * @param redeemCode The code to sanitize.
     * @return The sanitized code.
     */
    fun sanitize(redeemCode: String): String {
        // convert to upper
        var code = redeemCode.toUpperCase(Locale.ROOT)

        // remove all phone number tokens
        for (token in getStrippedTokens()) {
            // Every occurrence of each token is removed, in list order. Matching is case-sensitive
            // against the already uppercased code.
            code = code.replace(token, "")
        }

        return code
    }

    /**
     * Builds a new list on each call, in this order: prefix, suffix, separator, then country
     * tokens. That is also the order sanitize strips them, and duplicates are kept.
     */
    fun getStrippedTokens(): List<String> {
        return ArrayList<String>().apply {
            addAll(ValidationHelper.whiteSpaces())
            addAll(ValidationHelper.parentheses())
            addAll(ValidationHelper.lineBreaks())
            addAll(ValidationHelper.dashes())
        }
    }

    /**
     * Validates if the code is valid. Returns a ValidationResult
     * object consisting of a boolean representing if the code is
     * valid, and any relevant error messages.
     *
     * @param redeemCode The raw redeem code.
     * @return The validation result.
     */
    @Suppress("MagicNumber")
    fun validateCode(redeemCode: String): ValidationResult {

        // clean up the redeem code
        val sanitizedCode: String = sanitize(redeemCode)

        // check length
        val errors: MutableList<ValidationError> = ArrayList()
        var codeLengthOk = true
        // Length is checked after sanitizing, so stripped tokens don't count. 4 to 16 characters
        // inclusive pass. A 3-character result gets only the too-short error.
        if (sanitizedCode.length < 4) {
            codeLengthOk = false
            errors.add(ValidationError.Companion.tooShortError())
        }

        if (sanitizedCode.length > 16) {
            codeLengthOk = false
            errors.add(ValidationError.Companion.tooLongError())
        }

        return ValidationHelper.buildResult(codeLengthOk, errors)
    }
}
