/*
 * Validates a password for non-blank content and a repeat entry for equality. It returns
 * ValidationResult objects whose error codes map back to the PasswordError enum.
 */
package app.duration

import com.zallatia.dentcore.helper.ValidationError
import com.zallatia.dentcore.helper.ValidationResult

import android.content.Context

object PasswordValidator {
    /**
     * The numeric code stored in ValidationError is the enum ordinal, so reordering PasswordError
     * changes the codes; an ordinal with no entry reads back as Unknown.
     */
    class PasswordValidationError(
        title: String,
        errorCode: PasswordError
    ) : ValidationError (title, errorCode.ordinal) {
        val errorCode: PasswordError
            get() = PasswordError.fromOrdinal(code) ?: PasswordError.Unknown
    }

    enum class PasswordError {
        NoError,
        Unknown,
        PasswordIsEmpty,
        PasswordTooWeak,
        PasswordsDoNotMatch;

        companion object {
            fun fromOrdinal(value: Int): PasswordError? {
                return values().firstOrNull { it.ordinal == value }
            }
        }
    }

    fun validatePassword(context: Context, password: String?): ValidationResult {
        // Null, empty and whitespace-only passwords all fail as PasswordIsEmpty.
        val validPassword = !password.isNullOrBlank()
        val error = if (validPassword) null
        else PasswordValidationError(
            title = "Password is empty",
            PasswordError.PasswordIsEmpty
        )

        return ValidationResult.create(isValid = validPassword, error = error)
    }

    fun validatePasswordMatch(context: Context, password: String?, passwordRepeat: String?): ValidationResult {
        val passwordValidation = validatePassword(context, password)
        // The first password's own failure is returned unchanged, so an empty password reports
        // PasswordIsEmpty rather than a mismatch.
        if (!passwordValidation.isValid) return passwordValidation

        // A null or blank repeat fails; otherwise exact, case-sensitive string equality is
        // required.
        val validMatch = (!passwordRepeat.isNullOrBlank() && password == passwordRepeat)
        val error = if (validMatch) null
        else PasswordValidationError(
            title = "Passwords do not match",
            PasswordError.PasswordsDoNotMatch
        )

        return ValidationResult.create(isValid = validMatch, error = error)
    }
}
