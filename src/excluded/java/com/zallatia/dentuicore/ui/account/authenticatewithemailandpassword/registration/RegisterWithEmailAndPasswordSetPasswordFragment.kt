/*
 * Runs the password step of email registration: it shows an email, checks the password and its
 * repeat on every edit and on the create-account tap, and passes both values to a Listener once
 * they pass. The eMail property may be set before the view exists, so the setter only stores it;
 * setupMainView, run from onViewCreated, then pushes the stored value and wires the view
 * callbacks. Every check reads its fields from mainView, so no validation method may run before
 * onCreateView has inflated it.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.helper.PasswordValidationHelper
import com.zallatia.dentcore.helper.ValidationResult
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.AuthenticateWithEmailAndPasswordChildFragment

class RegisterWithEmailAndPasswordSetPasswordFragment : AuthenticateWithEmailAndPasswordChildFragment()
{
    /**
     * Receives the final email and password once they validate; if no listener is set, a valid
     * submit does nothing.
     */
    interface Listener
    {
        fun continueWithValues(eMail: String, password: String)
    }

    private lateinit var mainView: RegisterWithEmailAndPasswordSetPasswordFragmentView

    var eMail: String? = null
        set(value)
        {
            if (field == value)
            {
                return
            }

            field = value

            // Before onCreateView the value is only stored, which is the path newInstance takes;
            // setupMainView shows it later.
            if (!(this::mainView.isInitialized))
            {
                return
            }

            mainView.setEMail(value)
        }

    var listener: Listener? = null

    private fun setupMainView()
    {
        mainView.setEMail(eMail)

        mainView.setViewListener(object : RegisterWithEmailAndPasswordSetPasswordFragmentView.Listener
        {
            override fun onCreateAccountClicked()
            {
                validateInputAndContinueIfPossible()
            }

            override fun onPasswordChanged()
            {
                validatePasswordInputAndShowResults()
            }

            override fun onPasswordRepeatChanged()
            {
                validatePasswordInputAndShowResults()
            }

            override fun onTermsClicked()
            {
                WebsiteManager.presentTerms(activity)
            }

            override fun onPolicyClicked()
            {
                WebsiteManager.presentPrivacyPolicy(activity)
            }
        })
    }

    private fun updateCreateAccountEnabled()
    {
        // The button is enabled only while the current password pair validates, so it follows
        // every edit.
        val isEnabled = validatePasswords().isValid

        mainView.setCreateAccountButtonEnabled(isEnabled)
    }

    private fun validateInputAndContinueIfPossible()
    {
        val valid = validatePasswordInputAndShowResults()

        if (!valid)
        {
            return
        }

        // Reads the email from the view, not from the eMail property, and passes an empty string
        // for any null field.
        listener?.continueWithValues(mainView.eMail ?: "", mainView.password ?: "")
    }

    private fun validatePasswordInputAndShowResults(): Boolean
    {
        val validationResult = validatePasswords()
        // Only the first error is shown; a null error list, or a first error that is not a
        // PasswordValidationHelper.Error, leaves both fields without an error.
        val error = validationResult.errors?.first() as? PasswordValidationHelper.Error
        val errorCode = error?.errorCode

        var passwordError: String? = null
        var passwordRepeatError: String? = null

        var passwordErrorIconVisible = false
        var passwordRepeatErrorIconVisible = false

        if (errorCode != null)
        {
            // A mismatch is shown on the repeat field and any other code on the password field, so
            // at most one field shows an error at a time.
            when (errorCode)
            {
                PasswordValidationHelper.ErrorCode.PasswordsDoNotMatch ->
                {
                    passwordRepeatError = validationResult.errorString
                    passwordRepeatErrorIconVisible = true
                }

                else ->
                {
                    passwordError = validationResult.errorString
                    passwordErrorIconVisible = true
                }
            }
        }

        // Both fields are written on every check, which clears an error left by an earlier check.
        mainView.setPasswordError(passwordError)
        mainView.setPasswordRepeatError(passwordRepeatError)

        mainView.setPasswordErrorIconVisible(passwordErrorIconVisible)
        mainView.setPasswordRepeatErrorIconVisible(passwordRepeatErrorIconVisible)

        updateCreateAccountEnabled()

        return validationResult.isValid
    }

    private fun validatePasswords(): ValidationResult
    {
        val password = mainView.password
        val passwordRepeat = mainView.passwordRepeat

        // Receives the raw field values, either of which may be null.
        return validatePasswordRepeatInput(password, passwordRepeat)
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification)
    {
    }

    override fun registerNotifications()
    {
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        mainView = inflater.inflate(R.layout.fragment_account_register_with_email_and_password_set_password, container, false) as RegisterWithEmailAndPasswordSetPasswordFragmentView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setupMainView()
    }

    override fun updateData()
    {
    }

    override fun showInitialData()
    {
    }

    override fun showInputState()
    {
        mainView.enableControls(true)
    }

    override fun showLoadingState()
    {
        mainView.enableControls(false)
    }

    companion object
    {
        // @JvmStatic lets Java callers use newInstance as a static method; the email set here is
        // stored until the view is set up.
        @JvmStatic
        fun newInstance(eMail: String?) = RegisterWithEmailAndPasswordSetPasswordFragment().apply { this.eMail = eMail }
    }
}
