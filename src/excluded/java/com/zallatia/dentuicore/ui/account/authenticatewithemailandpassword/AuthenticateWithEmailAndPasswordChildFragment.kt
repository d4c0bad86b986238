/*
 * Base for the child screens shown inside the email-and-password container. Each subclass must
 * offer an input look and a loading look. The validators pass through to the shared email and
 * password helpers; a null email is checked as an empty string.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword

import com.zallatia.dentcore.helper.EmailValidationHelper
import com.zallatia.dentcore.helper.PasswordValidationHelper
import com.zallatia.dentcore.helper.ValidationResult
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.BaseFragment

abstract class AuthenticateWithEmailAndPasswordChildFragment : BaseFragment() {
    abstract fun showInputState()
    abstract fun showLoadingState()

    protected fun validateEmailInput(eMailToValidate: String?): ValidationResult = EmailValidationHelper.validate(this.context, eMailToValidate ?: "")

    protected fun validatePasswordInput(password: String?): ValidationResult = PasswordValidationHelper.validatePassword(UiCoreProvider.AppContext(), password)

    protected fun validatePasswordRepeatInput(password: String?, passwordRepeat: String?): ValidationResult = PasswordValidationHelper.validatePasswords(UiCoreProvider.AppContext(), password, passwordRepeat)
}
