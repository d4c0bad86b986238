/*
 * Holds the outcome of a validation, its error list and the errors' joined titles, with lookups by
 * error code.
 */
package com.zallatia.dentcore.helper

class ValidationResult(
    var isValid: Boolean,
    var errors: List<ValidationError>?,
    var errorString: String?
) {
    /**
     * When several errors share a code, both lookups use the first match. When errors is null,
     * they return false or null.
     */
    fun containsErrorForCode(code: Int): Boolean {
        return errors?.firstOrNull { it.code == code } != null
    }

    fun errorForCode(code: Int): ValidationError? {
        return errors?.firstOrNull { it.code == code }
    }

    companion object {
        fun create(isValid: Boolean, error: ValidationError?): ValidationResult {
            // A non-null error forces isValid to false, whatever isValid argument was passed.
            return error?.let {
                createWithError(it)
            } ?: ValidationResult(
                isValid = isValid,
                errors = null,
                errorString = null
            )
        }

        fun createWithError(error: ValidationError): ValidationResult {
            return ValidationResult(
                isValid = false,
                errors = listOf(error),
                errorString = error.title
            )
        }
    }
}
