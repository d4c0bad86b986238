/*
 * Screen where the user enters a phone number to log in or register. Each keystroke revalidates
 * the number and toggles Continue. Continue normalizes and validates the number, then sends it to
 * AuthenticationManager with a per-fragment random session ID as the credentials, according to
 * pendingAccount.mode. When the base class reports a login or registration, submitRegistration
 * copies the number and session ID into pendingAccount and launches MsisdnValidationActivity for a
 * result; a validation-failed result is passed to the listener. onStart applies the account mode
 * to the view and prefills the number from the SIM.
 */
package app.account.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.core.DentRepository
import app.core.TestAccountChecker
import app.duration.PhoneNumberUtils
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import app.support.FlowRequest
import app.support.ResultCode
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationView
import com.zallatia.dentuicore.ui.account.MsisdnValidationActivity
import java.util.UUID

class MsisdnRegistrationFragment : BaseAccountFragment() {

    /**
     * Login and registration events both continue to SMS validation through submitRegistration.
     */
    override fun onAccountLoggedIn() {
        submitRegistration()
    }

    override fun onAccountRegistered() {
        submitRegistration()
    }

    /**
     * Only stops the progress indicator, so the user can press Continue again.
     */
    override fun onErrorOccurred() {
        hideLoading()
    }

    /**
     * When pendingAccount is set before the view exists, getRegistrationView returns null and the
     * mode is not applied; onStart calls this again to cover that case.
     */
    override fun onPendingAccountValid() {
        getRegistrationView()?.setMode(pendingAccount.mode)
    }

    /**
     * Created once per fragment instance and used both as the AuthenticationManager password and
     * as pendingAccount.password, so the validation step receives the same value that was sent at
     * login or registration.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    override fun loadData() {
        // No data to load here. User input is needed.
    }

    override fun attachPresenter() {
        // Don't need a presenter.
    }

    private fun submitRegistration() {
        hideLoading()
        // When validation cannot start, a dialog is shown only if an activity is attached, and
        // pendingAccount is left unchanged.
        if (!DentRepository.canStartValidation()) {
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                        .setMessage(R.string.account_needed_message)
                        .setNegativeButton(R.string.cancel, null)
                        .create().show()
            }
            return
        }
        // The number is read from the view again here, so it reflects the field's current text;
        // with no view it normalizes an empty string.
        pendingAccount.phoneNumber = normalizePhoneNumber()
        pendingAccount.password = sessionId
        startValidation()
    }

    /**
     * Return the text value in the registration view.
     */
    fun getPhoneNumber(): String {
        // Returns an empty string when the view has not been created or is already destroyed.
        return getRegistrationView()?.getPhoneNumber() ?: ""
    }

    /**
     * Force login with a phone number (and random password).
     */
    private fun loginWithPhoneNumber(phoneNumber: String) {
        // Checked before showLoading, so a test number throws before any UI change or credentials
        // are sent.
        throwIfTestNumber(phoneNumber)
        showLoading()

        // Here we use the session ID as the password.
        AuthenticationManager.handleAdditionalInfo(
                AuthenticationManager.UserCredentials(phoneNumber, sessionId),
                AuthenticationMethodType.SignInWithMSISDN)
    }

    /**
     * Force new registration with a phone number (and random password).
     */
    private fun registerWithPhoneNumber(phoneNumber: String) {
        throwIfTestNumber(phoneNumber)
        showLoading()

        // Note: here we use the session ID as the password.
        AuthenticationManager.handleAdditionalInfo(
                AuthenticationManager.UserCredentials(phoneNumber, sessionId),
                AuthenticationMethodType.SignInWithMSISDN)
    }

    /**
     * If the entered phone number is a test number, force a crash.
     */
    private fun throwIfTestNumber(phoneNumber: String) {
        if (TestAccountChecker.isSpecialTestNumber(phoneNumber)) {
            throw RuntimeException("Test Crash")
        }
    }

    /**
     * Attempt to prefill the phone number with a value from the SIM card (if present).
     */
    private fun prefillPhoneNumber() {
        // Only an empty field is filled, so text the user already typed is kept; validation runs
        // in every case so Continue matches the current text.
        val view = getRegistrationView()
        val countryCode = PhoneNumberUtils.instance.getCountryCodeFromSim(activity?.applicationContext)
        if (view != null && countryCode != null && view.getPhoneNumber().isEmpty()) {
            view.setPhoneNumber(countryCode)
        }
        validatePhoneNumber(getPhoneNumber())
    }

    /**
     * Validate the phone number as the user types it in.
     * Disable the Continue button if the number is invalid.
     * When the user enters an invalid number, display an error message.
     */
    private fun validatePhoneNumber(newNumber: String) {
        // Continue follows result.isValid for any input, but an error string is shown only for
        // non-empty invalid input; in every other case showError receives an empty string.
        val result = PhoneNumberUtils.instance.validate(activity, newNumber)
        getRegistrationView()?.setContinueEnabled(result.isValid)

        var errorText: String? = ""
        if (newNumber.isNotEmpty() && !result.isValid) {
            errorText = result.errorString
        }
        getRegistrationView()?.showError(errorText!!)
    }

    /**
     * Attempt to initiate account registration with the phone number.
     * @return true if the number appears valid and registration was initiated; else false.
     */
    fun submitPhoneNumber(): Boolean {
        // Validates the normalized number, while validatePhoneNumber checks the raw field text.
        val result = PhoneNumberUtils.instance.validate(activity, normalizePhoneNumber())
        val isValid = result.isValid
        if (isValid) {
            showLoading()
            // Any mode other than the two phone-number modes sends nothing and returns false.
            when (pendingAccount.mode) {
                AccountMode.LoginWithPhoneNumber -> {
                    loginWithPhoneNumber(normalizePhoneNumber())
                    return true
                }
                AccountMode.RegisterWithPhoneNumber -> {
                    registerWithPhoneNumber(normalizePhoneNumber())
                    return true
                }
                else -> {
                    return false
                }
            }
        } else {
            // For an invalid number, Continue is disabled and the validator's error string is
            // shown.
            hideLoading()
            val errorText = result.errorString
            getRegistrationView()?.setContinueEnabled(isValid)
            getRegistrationView()?.showError(errorText!!)
            return false
        }
    }

    /**
     * Opens the privacy page; createViewListener wires it to the view's policy link.
     */
    fun openInfoPage() {
        WebViewLauncher.openPrivacy(activity)
    }

    /**
     * Opens the terms page; createViewListener wires it to the view's terms link.
     */
    fun openHelpPage() {
        WebViewLauncher.openTerms(activity)
    }

    fun normalizePhoneNumber(): String {
        return PhoneNumberUtils.instance.normalize(getPhoneNumber())
    }

    /**
     * Request and result codes are compared by enum ordinal, matching the request code passed in
     * startValidation; all other results go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FlowRequest.ACCOUNT_VALIDATION.ordinal &&
                resultCode == ResultCode.ACCOUNT_VALIDATION_FAILED.ordinal) {
            listener?.onValidationFailed()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout root must be a MsisdnRegistrationView, or this cast throws.
        val view = inflater.inflate(R.layout.msisdn_registration, container, false) as MsisdnRegistrationView
        attachViewListener(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Clears any leftover progress state when the screen returns, for example after the
        // validation activity finishes.
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start because pendingAccount may have been set before the view existed.
        onPendingAccountValid()
        prefillPhoneNumber()
    }

    private fun attachViewListener(msisdnRegistrationView: MsisdnRegistrationView) {
        msisdnRegistrationView.viewListener = createViewListener()
    }

    private fun startValidation() {
        // The request code is the ordinal of ACCOUNT_VALIDATION, which onActivityResult checks.
        MsisdnValidationActivity.start(pendingAccount, this, FlowRequest.ACCOUNT_VALIDATION.ordinal)
    }

    private fun showLoading() {
        getRegistrationView()?.setInProgress(true)
    }

    private fun hideLoading() {
        getRegistrationView()?.setInProgress(false)
    }

    private fun createViewListener(): MsisdnRegistrationView.ViewListener {
        return object : MsisdnRegistrationView.ViewListener {
            override fun onContinue() {
                submitPhoneNumber()
            }

            override fun onPhoneNumberChanged(newNumber: String) {
                validatePhoneNumber(newNumber)
            }

            override fun onTermsClicked() {
                openHelpPage()
            }

            override fun onPolicyClicked() {
                openInfoPage()
            }
        }
    }

    private fun getRegistrationView(): MsisdnRegistrationView? {
        return view as MsisdnRegistrationView?
    }

    companion object Factory {
        /**
         * Attaches an empty argument bundle; pendingAccount is assigned separately by the caller.
         */
        fun newInstance(): MsisdnRegistrationFragment {
            val fragment = MsisdnRegistrationFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
