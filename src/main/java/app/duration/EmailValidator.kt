/*
 * Checks an email string for emptiness and then for basic address shape, returning a
 * ValidationResult. Its localized error titles are resolved from the given context or, when that
 * is null, from the application context.
 */
package app.duration

import com.zallatia.dentcore.helper.ValidationError
import com.zallatia.dentcore.helper.ValidationHelper
import com.zallatia.dentcore.helper.ValidationResult

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import java.util.regex.Pattern

object EmailValidator {
    private val whitespaceChars = listOf(" ", "\u00A0")

    private val Context.emptyError
        get() = ValidationError(
            title = getText(R.string.email_empty).toString(),
            code = 901
        )

    private val Context.formatError
        get() = ValidationError(
            title = getText(R.string.email_invalid).toString(),
            code = 917
        )

    fun validateEmail(ctx: Context?, email: String): ValidationResult {
        val ctx = ctx ?: CoreProvider.applicationContext()

        val errors = mutableListOf<ValidationError>()
        var isValid = true

        // An empty string yields only the empty error (code 901) and skips the format check.
        if (email.isEmpty()) {
            errors.add(ctx.emptyError)
            return ValidationHelper.buildResult(false, errors)
        }

        val regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"

        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(email)
        if (!matcher.matches()) {
            errors.add(ctx.formatError)
            isValid = false
        }

        return ValidationHelper.buildResult(isValid, errors)
    }
}
