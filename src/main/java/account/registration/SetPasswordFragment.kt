/*
 * Final registration step that takes a password and its repeat for an email passed in from an
 * earlier step. Every edit of either field re-runs checkPasswords. The first reported error goes
 * to the matching field: a mismatch to the repeat field, anything else to the password field. The
 * create-account button is enabled only for a valid pair. A valid submit passes the view's email
 * and password to PasswordSubmitListener. onSubmitStarted and onSubmitEnded lock and unlock the
 * inputs, so both need the view to be inflated. As in the email step, setEMail may come before
 * view creation, and bindListeners copies the stored value into the view.
 */
package account.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.DentRepository
import app.duration.PasswordValidator
import com.zallatia.dentcore.helper.ValidationResult
import app.login.BaseAuthFragment
import app.webbrowser.WebViewLauncher
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetPasswordFragmentView
import com.zallatia.dentapp.R

class SetPasswordFragment : BaseAuthFragment() {

    private var eMail: String? = null
    private lateinit var mainView: RegisterWithEmailAndPasswordSetPasswordFragmentView

    private var listener: PasswordSubmitListener? = null
    override fun onNetworkNotificationReceived(networkEvent: DentRepository.AppEvent) {

    }

    override fun onSubmitEnded() {
        mainView.setInputsEnabled(true)
    }

    override fun onSubmitStarted() {
        // Inputs stay disabled until onSubmitEnded turns them back on.
        mainView.setInputsEnabled(false)
    }

    override fun setUpViews() {

    }

    override fun loadData() {

    }

    override fun attachPresenter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = inflater.inflate(
            R.layout.fragment_account_register_with_email_and_password_set_password,
            container,
            false
        ) as RegisterWithEmailAndPasswordSetPasswordFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()
    }

    private fun bindListeners() {
        // Copies an address stored before the view existed, for example the one given to
        // newInstance.
        mainView.eMail = eMail
        mainView.viewListener = object : RegisterWithEmailAndPasswordSetPasswordFragmentView.SetPasswordListener {
            override fun onCreateAccountClick() {
                submitCredentials()
            }

            override fun onPasswordChanged() {
                validatePasswords()
            }

            override fun onPasswordRepeatChanged() {
                validatePasswords()
            }

            override fun onPrivacyPolicyClick() {
                WebViewLauncher.openPrivacy(activity)
            }

            override fun onTermsOfServiceClick() {
                WebViewLauncher.openTerms(activity)
            }
        }
    }

    private fun submitCredentials() {
        if (validatePasswords()) {
            // Null view values are sent as empty strings; the email is read from the view, not
            // from the eMail field.
            listener?.onPasswordSubmitted(mainView.eMail ?: "", mainView.password ?: "")
        }
    }

    /**
     * @return true if is valid
     */
    private fun validatePasswords(): Boolean {
        val validation = passwordValidation
        // Only the first error counts, and only when it is a PasswordValidationError; any other
        // type leaves errorCode null.
        val errorCode = (validation.errors?.first() as? PasswordValidator.PasswordValidationError)?.errorCode
        var passwordError: String? = null
        var repeatPasswordError: String? = null
        var errorIconPassword = false
        var errorIconPasswordRepeat = false

        // PasswordsDoNotMatch puts errorString and the icon on the repeat field, and every other
        // code puts them on the password field. With a null errorCode both messages stay null and
        // both icons are hidden.
        errorCode?.let {
            when (it) {
                PasswordValidator.PasswordError.PasswordsDoNotMatch -> {
                    errorIconPasswordRepeat = true
                    repeatPasswordError = validation.errorString
                }
                else -> {
                    errorIconPassword = true
                    passwordError = validation.errorString
                }
            }
        }

        // All four outputs are written on every call, so errors from an earlier check are cleared
        // once the input is fixed.
        mainView.passwordError = passwordError
        mainView.passwordRepeatError = repeatPasswordError
        mainView.setPasswordErrorIconVisible(errorIconPassword)
        mainView.setPasswordRepeatErrorIconVisible(errorIconPasswordRepeat)

        // updateCreateButton reads passwordValidation again, so checkPasswords runs twice for each
        // validation.
        updateCreateButton()
        return validation.isValid
    }

    private val passwordValidation: ValidationResult get() {
        // Read straight from the view, so this must not be used before onCreateView has set
        // mainView.
        return checkPasswords(mainView.password, mainView.passwordRepeat)
    }

    fun setListener(listener: PasswordSubmitListener?) {
        this.listener = listener
    }

    private fun updateCreateButton() {
        mainView.setCreateAccountButtonEnabled(passwordValidation.isValid)
    }

    fun setEMail(eMail: String?) {
        // An unchanged value, including null to null, causes no view update.
        if (this.eMail == eMail) return
        this.eMail = eMail
        // Before onCreateView the lateinit view is unset, so only the field is stored;
        // bindListeners applies it later.
        if (!this::mainView.isInitialized) return
        mainView.eMail = this.eMail
    }

    interface PasswordSubmitListener {
        fun onPasswordSubmitted(eMail: String, password: String)
    }

    companion object Factory {

        @JvmStatic
        fun newInstance(eMail: String?): SetPasswordFragment {
            val fragment = SetPasswordFragment()
            fragment.setEMail(eMail)

            return fragment
        }
    }
}
