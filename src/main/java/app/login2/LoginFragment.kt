/*
 * Login screen that checks an email and password as the user types, and passes both to a
 * LoginListener when Next is pressed. Each text change runs the matching check and writes its
 * error text and icon to the view. It then recomputes whether Next is enabled from both checks.
 * Next runs both checks again before calling the listener, so a tap on a stale enabled button
 * cannot submit invalid input. The view is inflated in onCreateView and its callbacks are wired in
 * onViewCreated, so every view access depends on that order.
 */
package app.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.DentRepository
import app.login.BaseAuthFragment
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.login.LoginWithEmailAndPasswordFragmentView

class LoginFragment : BaseAuthFragment() {

    private lateinit var mainView: LoginWithEmailAndPasswordFragmentView
    /**
     * Stays null unless it is set through setListener or newInstance; while it is null, a valid
     * submit does nothing.
     */
    private var listener: LoginListener? = null

    private fun validatePassword() =
        checkPassword(mainView.password)

    /**
     * The error text is cleared to null when the password is valid and otherwise shows the check's
     * errorString; the icon follows the same flag.
     */
    private fun showPasswordError() {
        val valid = validatePassword()
        mainView.passwordError =
            if (valid.isValid) null else valid.errorString
        mainView.passwordErrorIconVisible =
            !valid.isValid
        updateNextButton()
    }

    /**
     * Enabled only when both checks pass, so editing one field also re-checks the other.
     */
    private fun updateNextButton() {
        mainView.nextButtonEnabled =
            validateEmail().isValid &&
                    validatePassword().isValid
    }

    private fun validateEmail() =
        checkEmail(mainView.eMail)

    private fun showEmailError() {
        val valid = validateEmail()
        mainView.eMailError =
            if (valid.isValid) null else valid.errorString
        mainView.emailErrorIconVisible =
            !valid.isValid
        updateNextButton()
    }

    private fun submitLogin() {
        // Returns silently on invalid input; isFormValid has already synced the Next button to the
        // result.
        if (!isFormValid()) return

        listener?.onLoginRequested(
            mainView.eMail.orEmpty(),
            mainView.password.orEmpty()
        )
    }

    private fun isFormValid(): Boolean {
        val emailValid = validateEmail().isValid
        val passwordValid = validatePassword().isValid

        mainView.nextButtonEnabled =
            emailValid && passwordValid

        return emailValid && passwordValid
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root of the layout must be a LoginWithEmailAndPasswordFragmentView, or this cast
        // throws.
        mainView =
            inflater.inflate(
                R.layout.fragment_login_with_email_and_password,
                container,
                false,
            ) as LoginWithEmailAndPasswordFragmentView
        return mainView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned mainView, which the lateinit field needs before the
        // callbacks can touch it.
        setupViewListener()
    }

    private fun setupViewListener() {
        mainView.viewListener =
            object : LoginWithEmailAndPasswordFragmentView.ViewListener {

                override fun onNextClicked() = submitLogin()
                override fun onPasswordChanged() = showPasswordError()
                override fun onEMailChanged() = showEmailError()
            }
    }

    override fun onNetworkNotificationReceived(
        notification: DentRepository.AppEvent
    ) {
    }

    override fun setUpViews() {}

    override fun loadData() {}

    override fun attachPresenter() {}

    /**
     * Re-enables the inputs that onSubmitStarted disabled while a submit was running.
     */
    override fun onSubmitEnded() {
        mainView.setInputsEnabled(true)
    }

    override fun onSubmitStarted() {
        mainView.setInputsEnabled(false)
    }

    interface LoginListener {

        fun onLoginRequested(
            email: String,
            password: String
        )
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
    }

    fun setListener(
        listener: LoginListener?
    ) {
        this.listener = listener
    }

    companion object {

        @JvmStatic
        fun newInstance(
            listener: LoginListener?
        ) = LoginFragment().apply{
            setListener(listener)
        }
    }
}
