/*
 * Checks a password and its repeat. Each failure becomes an Error whose integer code is the
 * ErrorCode ordinal, and Error turns that code back into an ErrorCode. validatePasswords runs the
 * single-password check first and stops on its failure. Messages are fixed English text, and the
 * context parameter is not used.
 */
package com.zallatia.dentcore.helper

import android.content.Context

object PasswordValidationHelper {
    /**
     * Ordinals serve as the stored codes, so reordering or inserting entries changes the meaning
     * of existing codes.
     */
    enum class ErrorCode {
        NoError,
        Unknown,
        PasswordIsEmpty,
        PasswordTooWeak,
        PasswordsDoNotMatch;

        companion object {
            fun fromOrdinal(value: Int): ErrorCode? {
                return ErrorCode.values().find { it.ordinal == value }
            }
        }
    }

    class Error(title: String, errorCode: ErrorCode) : ValidationError(title, errorCode.ordinal) {
        val errorCode: ErrorCode
            get() = ErrorCode.fromOrdinal(code) ?: ErrorCode.Unknown
    }

    fun validatePassword(
        @Suppress("UNUSED_PARAMETER") context: Context,
        password: String?
    ): ValidationResult {
        // Null, empty and whitespace-only passwords are all rejected.
        val isValid = !password.isNullOrBlank()

        val err = if (isValid) null else Error("Password is empty", ErrorCode.PasswordIsEmpty)

        return ValidationResult.create(isValid, err)
    }

    fun validatePasswords(
        context: Context,
        password: String?,
        passwordRepeat: String?
    ): ValidationResult {
        val result = validatePassword(context, password)
        if (!result.isValid) {
            return result
        }

        // The comparison is exact, so "abc" and "abc " do not match. A blank repeat fails too.
        val isValid = !passwordRepeat.isNullOrBlank() && password == passwordRepeat

        val err = if (isValid) null else Error("Passwords do not match", ErrorCode.PasswordsDoNotMatch)

        return ValidationResult.create(isValid, err)
    }
}
