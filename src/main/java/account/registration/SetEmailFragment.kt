/*
 * Collects an email address for a registration step. The address lives in a field, is mirrored
 * into the inflated view and is checked through checkEmail on every edit. Only a valid address is
 * handed to the registered EmailChangeListener on submit. setEMail may run before the view exists,
 * as newInstance does; the stored value is then copied into the view when setUpView runs from
 * onViewCreated. The validation result drives both the inline error and whether the next button is
 * enabled.
 */
package account.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.DentRepository
import com.zallatia.dentcore.helper.ValidationResult
import app.login.BaseAuthFragment
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetEmailFragmentView
import com.zallatia.dentapp.R

class SetEmailFragment : BaseAuthFragment() {

    interface EmailChangeListener {
        fun onEmailChanged(eMail: String)
    }

    /**
     * Held outside the view so that a value set before onCreateView survives until setUpView
     * copies it in.
     */
    private var eMail: String? = null
    private lateinit var mainView: RegisterWithEmailAndPasswordSetEmailFragmentView
    private var listener: EmailChangeListener? = null
    override fun onNetworkNotificationReceived(networkEvent: DentRepository.AppEvent) {

    }

    override fun setUpViews() {

    }

    override fun loadData() {

    }

    override fun attachPresenter() {

    }

    override fun onSubmitEnded() {

    }

    override fun onSubmitStarted() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the layout's root to be this custom view class; any other root fails
        // here with a ClassCastException.
        mainView = inflater.inflate(
            R.layout.fragment_account_register_with_email_and_password_set_email,
            container,
            false) as RegisterWithEmailAndPasswordSetEmailFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpView()
    }

    private fun setUpView() {
        mainView.viewListener = object : RegisterWithEmailAndPasswordSetEmailFragmentView.ViewListener {
            override fun onEMailChanged() {
                // Text flows from the view into the field; the equality check in setEMail skips
                // writing identical text back into the view.
                setEMail(mainView.eMail)
                showEmailErrors()
            }
            override fun onNextClicked() {
                submit()
            }

        }
        // Copies any address stored before the view existed, such as the one from newInstance.
        mainView.eMail = eMail
    }


    private fun updateNextButton() {
        val emailValidation = emailValidation

        mainView.nextButtonEnabled = emailValidation.isValid
    }

    /**
     * Recomputed on every read from the current field, so it always reflects the latest setEMail.
     */
    private val emailValidation: ValidationResult get() {
        return checkEmail(eMail)
    }

    private fun showEmailErrors(): Boolean {

        val emailValidation = emailValidation

        val isValid = emailValidation.isValid
        val errorMessage = if (isValid) null else emailValidation.errorString
        mainView.eMailError = errorMessage
        mainView.emailErrorIconVisible = !isValid

        updateNextButton()

        return emailValidation.isValid
    }


    private fun submit() {
        val eMail = eMail
        // showEmailErrors runs first so that errors are shown even when submit is refused; the
        // local copy lets the null check smart-cast.
        if (showEmailErrors() && eMail != null) {
            listener?.onEmailChanged(eMail)
        }
    }

    fun setEMail(eMail: String?) {
        // An unchanged value, including null to null, causes no view update.
        if (this.eMail == eMail) return
        this.eMail = eMail
        // Before onCreateView the lateinit view is unset and reading it would throw, so only the
        // field is updated.
        if (!this::mainView.isInitialized) return
        mainView.eMail = this.eMail
    }

    fun setListener(listener: EmailChangeListener?) {
        this.listener = listener
    }

    companion object Factory {

        @JvmStatic
        fun newInstance(eMail: String?): SetEmailFragment {
            val fragment = SetEmailFragment()
            fragment.setEMail(eMail)

            return fragment
        }
    }
}
