/*
 * Base class for the auth steps. The host fragment calls onSubmitStarted and onSubmitEnded around
 * a submission, and the protected helpers pass email and password input to the shared validators
 * and return their ValidationResult.
 */
package app.login

import app.base.NetworkObservingFragment
import app.duration.EmailValidator
import app.duration.PasswordValidator
import com.zallatia.dentcore.helper.ValidationResult
import com.zallatia.dentuicore.UiCoreProvider

abstract class BaseAuthFragment : NetworkObservingFragment() {
    abstract fun onSubmitStarted()
    abstract fun onSubmitEnded()

    protected fun checkEmail(eMailToValidate: String?): ValidationResult {
        // A null email becomes an empty string, so the email validator always receives a value.
        val nonNullEmail = eMailToValidate ?: ""
        return EmailValidator.validateEmail(context, nonNullEmail)
    }

    protected fun checkPassword(password: String?): ValidationResult {
        return PasswordValidator.validatePassword(UiCoreProvider.instance(), password)
    }

    protected fun checkPasswords(password: String?, passwordRepeat: String?): ValidationResult {
        return PasswordValidator.validatePasswordMatch(UiCoreProvider.instance(), password, passwordRepeat)
    }
}
