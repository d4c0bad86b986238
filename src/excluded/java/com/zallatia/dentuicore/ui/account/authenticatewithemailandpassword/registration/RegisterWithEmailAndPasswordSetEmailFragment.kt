/*
 * Collects the email address for registration and passes it to a listener once it validates. The
 * address is kept in the eMail property, not only in the view, so newInstance can set it before
 * the view exists and setupMainView pushes it into the view later. Edits in the view are copied
 * into eMail, validated, shown as error text and icon, and used to enable the Next button.
 * Pressing Next validates the stored address again and forwards it only when it is valid and
 * non-null.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentcore.helper.ValidationResult
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.AuthenticateWithEmailAndPasswordChildFragment

class RegisterWithEmailAndPasswordSetEmailFragment : AuthenticateWithEmailAndPasswordChildFragment() {

    interface Listener {
        fun continueWithValues(eMail: String)
    }

    // region Members
    private lateinit var mainView: RegisterWithEmailAndPasswordSetEmailFragmentView
    // endregion

    // region Properties
    var eMail: String? = null
        set(value) {
            // Returning on an unchanged value skips a redundant write to the view; if writing to
            // the view reports the edit back, the repeated assignment stops here.
            if (field == value) {
                return
            }

            field = value

            // The view is not created yet; setupMainView applies the value later
            if (!::mainView.isInitialized) {
                return
            }

            // Once the view exists, a value set from outside is shown in the field straight away.
            mainView.setEMail(value)
        }

    var listener: Listener? = null
    // endregion

    // region Private methods
    private fun setupMainView() {
        mainView.setViewListener(object : RegisterWithEmailAndPasswordSetEmailFragmentView.Listener {
            override fun onEMailChanged() {
                // The view's text is stored first because validation reads eMail, not the view.
                eMail = mainView.eMail
                validateEmailInputAndShowResult()
            }

            override fun onNextClicked() {
                validateInputAndContinueIfPossible()
            }
        })

        // Shows any address set before the view was created, such as one passed to newInstance.
        mainView.setEMail(eMail)
    }

    private fun updateNextButtonEnabled() {
        val isEMailValid = validateEmailInput().isValid()

        mainView.setNextButtonEnabled(isEMailValid)
    }

    private fun validateEmailInput(): ValidationResult =
        validateEmailInput(eMail)

    /**
     * Returns whether the stored address is valid, after updating the error display and the Next
     * button.
     */
    private fun validateEmailInputAndShowResult(): Boolean {
        val validationResult = validateEmailInput()
        val isValid = validationResult.isValid()

        mainView.setEMailError(
            resultString = when (isValid) {
                true -> null
                false -> validationResult.getErrorString()
            }
        )

        mainView.setEmailErrorIconVisible(!isValid)

        updateNextButtonEnabled()

        return validationResult.isValid()
    }

    private fun validateInputAndContinueIfPossible() {
        if (!validateEmailInputAndShowResult()) {
            return
        }

        listener?.continueWithValues(
            eMail = eMail ?: return
        )
    }
    // endregion

    // region Fragment overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val inflatedView = inflater.inflate(
            R.layout.fragment_account_register_with_email_and_password_set_email,
            container, false
        )

        // The layout's root must be a RegisterWithEmailAndPasswordSetEmailFragmentView; any other
        // root throws ClassCastException here.
        mainView =
            inflatedView as RegisterWithEmailAndPasswordSetEmailFragmentView

        return mainView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        setupMainView()
    }
    // endregion

    // region DentLoadingFragment overrides
    override fun showInputState() {

    }

    override fun showLoadingState() {

    }
    // endregion

    // region DentNetworkFragment overrides

    override fun registerNotifications() {
        // Nothing
    }

    override fun updateData() {
        // Nothing
    }

    override fun showInitialData() {
        // Nothing
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {

    }
    // endregion

    companion object {
        @JvmStatic
        fun newInstance(eMail: String? = null) =
            RegisterWithEmailAndPasswordSetEmailFragment()
                .apply {
                    // Runs before any view exists, so the setter only stores the value and
                    // setupMainView shows it later.
                    this.eMail = eMail
                }
    }
}
