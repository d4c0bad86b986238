/*
 * Collects a phone number for MSISDN sign-up or login, validates it as the user types, and on
 * Continue sends the cleaned number and a random per-instance password to AuthenticationManager.
 * The view reports clicks and edits through the listener built in createViewListener, and the base
 * class turns network notifications into handleAccountLoggedIn, handleAccountRegistered or
 * handleErrorOccurred. Both success notifications lead to handleSuccess, which writes the number
 * and password into accountData and starts the validation activity; that activity's failure result
 * is forwarded to listener. accountData.mode picks between register and login, and every view call
 * goes through the nullable mainView, so it only has an effect while the view exists.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.QualityAssuranceManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.util.DentUiDefines
import java.util.UUID

@StabilityInferred(parameters = 0)
class MsisdnRegistrationFragment : BaseAccountRegistrationFragment() {

    // Static Methods

    companion object {
        /**
         * Arguments are set to an empty Bundle, so no values are passed in this way.
         */
        fun newInstance(): MsisdnRegistrationFragment {
            val fragment = MsisdnRegistrationFragment()
            fragment.apply {
                arguments = Bundle().apply {
                }
            }
            return fragment
        }
    }

    // Public Properties

    val phoneNumber: String
        get() {
            // Raw text from the view, or an empty string when there is no view.
            return mainView?.phoneNumber ?: ""
        }

    val phoneNumberCleaned: String
        get() {
            // The cleaned form is what send validates and submits, while validation during typing
            // checks the raw text.
            return PhoneNumberValidationHelper.clean(phoneNumber)
        }

    /**
     * Generated once per fragment instance, so the request and the later accountData.password
     * share one value; a recreated fragment gets a new one.
     */
    val password = UUID.randomUUID().toString()

    // Private Properties

    private val mainView: MsisdnRegistrationView?
        get() {
            // Cast of the fragment's root view, null outside the view's lifetime; the cast relies
            // on the layout root being a MsisdnRegistrationView.
            return view as MsisdnRegistrationView?
        }

    // Private Methods

    private fun crashApp(phoneNumber: String) {
        // Throws a RuntimeException for numbers that QualityAssuranceManager flags as crash-test
        // numbers, before any busy state or request starts.
        if (QualityAssuranceManager.isCrashTestNumber(phoneNumber)) {
            throw RuntimeException("Test Crash")
        }
    }

    private fun createViewListener(): MsisdnRegistrationView.Listener {
        return object : MsisdnRegistrationView.Listener {
            override fun continueButtonClicked() {
                send()
            }

            override fun phoneNumberChanged(newNumber: String) {
                phoneNumberDidChange(newNumber)
            }

            override fun privacyPolicyClicked() {
                presentPrivacyPolicy()
            }

            override fun termsOfUsageClicked() {
                presentTermsOfUsage()
            }
        }
    }

    private fun handleSuccess() {
        toogleToNormalState()
        // When APIManager reports it cannot validate, only a dialog with a cancel button is shown
        // and accountData is left unchanged, so the user stays on this screen.
        if (!APIManager.isAbleToValidate()) {
            activity?.let {
                val dialog = AlertDialog
                    .Builder(it)
                    .setMessage(R.string.flash_call_verification_no_sim_card_message)
                    .setNegativeButton(R.string.cancel_button, null)
                    .create()
                dialog.show()
            }
        }
        else {
            // Stores the cleaned number and the same password that was sent to
            // AuthenticationManager, so the validation screen gets matching credentials.
            accountData.phoneNumber = phoneNumberCleaned
            accountData.password = password
            presentAccountValidation()
        }
    }

    private fun initializeMainView(msisdnRegistrationView: MsisdnRegistrationView) {
        msisdnRegistrationView.viewListener = createViewListener()
    }

    private fun login(phoneNumber: String) {
        crashApp(phoneNumber)
        toogleToBusyState()
        // Runs after send has already set the busy state; the outcome arrives later as a network
        // notification handled by the base class.
        AuthenticationManager.didReceiveAdditionalInfo(AuthenticationManager.UserInfo(
            phoneNumber,
            password
        ), AuthenticationMethodType.SignInWithMSISDN)
    }

    private fun phoneNumberDidChange(newNumber: String) {
        // Example: empty text gives an invalid result, so Continue is disabled but the error
        // string is forced to empty; a non-empty invalid number shows the helper's error, which
        // must be non-null because the !! throws otherwise.
        val validationResult = PhoneNumberValidationHelper.validate(activity, newNumber)
        mainView?.enableOrDisableContinueButton(validationResult.isValid)
        val errorString = if (newNumber.isEmpty() || validationResult.isValid) {
            ""
        }
        else {
            validationResult.errorString
        }
        mainView?.showErrorString(errorString!!)
    }

    private fun presentAccountValidation() {
        // This request code is what lets onActivityResult recognise the failure result from this
        // activity.
        MsisdnValidationActivity.presentWithAccountData(
            accountData,
            this,
            DentUiDefines.RequestCode.ACCOUNT_VALIDATION.ordinal
        )
    }

    private fun register(phoneNumber: String) {
        crashApp(phoneNumber)
        toogleToBusyState()
        // Sends the same call as login; only accountData.mode decides which of the two send takes.
        AuthenticationManager.didReceiveAdditionalInfo(AuthenticationManager.UserInfo(
            phoneNumber,
            password
        ), AuthenticationMethodType.SignInWithMSISDN)
    }

    private fun toogleToBusyState() {
        mainView?.toggle(true)
    }

    private fun toogleToNormalState() {
        mainView?.toggle(false)
    }

    private fun updateDefaultPhoneNumber() {
        // A null country code prefills nothing, and an existing entry is never overwritten.
        val phoneNumberFound = PhoneNumberValidationHelper.currentPhoneCountryCode(activity?.applicationContext)
        mainView?.let {
            phoneNumberFound?.let { currentPhoneNumber ->
                if (it.phoneNumber.isEmpty()) {
                    it.setPhoneNumber(currentPhoneNumber)
                }
            }
        }
        // Re-validates whatever the field now holds, so the Continue button and error text match a
        // prefilled or restored number.
        phoneNumberDidChange(phoneNumber)
    }

    // Overridden Methods

    override fun handleAccountLoggedIn() {
        // Login and registration both finish through the same path.
        handleSuccess()
    }

    override fun handleAccountRegistered() {
        handleSuccess()
    }

    override fun handleErrorOccurred() {
        // Only leaves the busy state; the entered number and error text stay as they were.
        toogleToNormalState()
    }

    // Public Methods

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a validation-failed result for the validation request goes to listener; any other
        // result, including success, goes to the base implementation.
        if (requestCode == DentUiDefines.RequestCode.ACCOUNT_VALIDATION.ordinal &&
            resultCode == DentUiDefines.ResultCode.ACCOUNT_VALIDATION_FAILED.ordinal) {
            listener?.validationFailed()
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_msisdn_registration, container, false) as MsisdnRegistrationView
        initializeMainView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Clears a busy state left from before the pause, for example while the validation
        // activity was in front.
        toogleToNormalState()
    }

    override fun onStart() {
        super.onStart()
        // The UI is set for the account mode before the default number is applied and validated.
        updateUIAccordingToAccountMode()
        updateDefaultPhoneNumber()
    }

    internal fun presentPrivacyPolicy() {
        WebsiteManager.presentPrivacyPolicy(activity)
    }

    internal fun presentTermsOfUsage() {
        WebsiteManager.presentTerms(activity)
    }

    fun send(): Boolean {
        // Returns true only when a register or login request was started.
        val validationResult = PhoneNumberValidationHelper.validate(activity, phoneNumberCleaned)
        if (validationResult.isValid) {
            toogleToBusyState()
            // Modes other than the two phone-number ones start no request and fall through to
            // return false.
            when (accountData.mode) {
                AccountMode.RegisterWithPhoneNumber -> {
                    register(phoneNumberCleaned)
                    return true
                }
                AccountMode.LoginWithPhoneNumber -> {
                    login(phoneNumberCleaned)
                    return true
                }
                else -> {
                }
            }
        }
        else {
            // Shows the same error that typing validation would, so the !! needs an error string
            // on every invalid result.
            toogleToNormalState()
            mainView?.enableOrDisableContinueButton(validationResult.isValid)
            mainView?.showErrorString(validationResult.errorString!!)
            return false
        }
        return false
    }

    override fun showInitialData() {
    }

    override fun updateData() {
    }

    override fun updateUIAccordingToAccountMode() {
        // Called from onStart and from the base class's accountData setter; while there is no view
        // the call does nothing.
        mainView?.updateUIAccordingToAccountMode(accountData.mode)
    }
}
