/*
 * Checks email input and builds a ValidationResult through ValidationHelper.buildResult, carrying
 * localized messages with numeric error codes. clean is separate from validate, and validate never
 * calls it, so callers must strip spaces themselves first. An empty string yields only the empty
 * error. Any other string is checked against a full-match regex.
 */
package com.zallatia.dentcore.helper

import android.content.Context

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R

import java.util.regex.Matcher
import java.util.regex.Pattern

object EmailValidationHelper {
    const val ErrorEmailIsInvalid: Int = 917
    const val ErrorEmailIsEmpty: Int = 901

    /**
     * Removes ordinary spaces and non-breaking spaces, which users often paste in with an address.
     */
    private val dirtyCharacters = listOf(" ", "\u00A0")

    private fun errorDoesNotMatchRegex(context: Context): ValidationError {
        val msg = context.getText(R.string.email_error_does_not_match_regex)
        return ValidationError(msg.toString(), ErrorEmailIsInvalid)
    }

    private fun errorIsEmpty(context: Context): ValidationError {
        val msg = context.getText(R.string.email_error_is_empty)
        return ValidationError(msg.toString(), ErrorEmailIsEmpty)
    }

    fun clean(email: String): String {
        var result = email
        dirtyCharacters.forEach { dirtyCharacter ->
            result = result.replace(dirtyCharacter, "")
        }
        return result
    }

    fun validate(ctx: Context?, email: String): ValidationResult {
        val errors = mutableListOf<ValidationError>()
        // When no context is given, the app context is used to look up the message strings.
        val context = ctx ?: CoreProvider.AppContext()
        var isValid = true
        // Only a zero-length string lands here. A whitespace-only string goes on to the regex and
        // fails it.
        if (email.isEmpty()) {
            errors.add(errorIsEmpty(context))
            isValid = false
            return ValidationHelper.buildResult(isValid, errors)
        }
        val emailPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"
        val pattern: Pattern = Pattern.compile(emailPattern)
        val matcher: Matcher = pattern.matcher(email)
        if (!matcher.matches()) {
            errors.add(errorDoesNotMatchRegex(context))
            isValid = false
        }

        return ValidationHelper.buildResult(isValid, errors)
    }
}
