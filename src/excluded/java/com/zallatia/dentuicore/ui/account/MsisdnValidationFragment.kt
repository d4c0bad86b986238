/*
 * Lets the user enter or receive an SMS code and confirms the pending MSISDN account with it.
 * Continue sends the code through APIManager and sets the busy state. The answer arrives as a
 * network notification: ACCOUNT_VALIDATED passes the payload to AuthenticationManager and leaves
 * the screen, SMS_RECEIVED fills in the code, and the other registered names only clear the busy
 * state. pendingAccountData must be set before the user acts, because resending and finishing
 * dereference it with !!, while validateAccount returns quietly when values are missing.
 * Registration mode continues to data import and every other mode to the dashboard.
 */
package com.zallatia.dentuicore.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.OtpCodeManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment

@StabilityInferred(parameters = 0)
class MsisdnValidationFragment : BaseFragment() {

    // Static Methods

    companion object {
        fun newInstance(): MsisdnValidationFragment {
            val fragment = MsisdnValidationFragment()
            fragment.apply {
                arguments = Bundle().apply {
                }
            }
            return fragment
        }
    }

    // Public Properties

    var pendingAccountData: PendingAccountData? = null

    // Private Properties

    private val mainView: MsisdnValidationView?
        get() {
            return view as MsisdnValidationView?
        }

    // Private Methods

    private fun createViewListener(): MsisdnValidationView.Listener {
        return object : MsisdnValidationView.Listener {
            override fun continueButtonClicked() {
                validateAccount()
            }

            override fun sendNewCodeButtonClicked() {
                resendValidationCode()
            }

            /**
             * Typing changes nothing here; the code is read from the view only when Continue is
             * pressed.
             */
            override fun validationCodeChanged(newCode: String) {
            }
        }
    }

    private fun finish() {
        // The stored OTP and the code field are both cleared before navigating away.
        OtpCodeManager.clear()
        mainView?.validationCode = ""
        // Throws if pendingAccountData was never set.
        if (pendingAccountData!!.mode == AccountMode.RegisterWithPhoneNumber) {
            presentDataImport()
        }
        else {
            showDashboard()
        }
    }

    private fun finishCurrentTask(validationCompleted: Boolean) {
        // Always leaves the busy state; only a completed validation moves on to the next screen.
        mainView!!.toggle(false)
        if (validationCompleted) {
            finish()
        }
    }

    private fun handleAccountValidationFinishedWithSuccess(validationResult: Any) {
        AuthenticationManager.didReceiveAdditionalInfo(validationResult, AuthenticationMethodType.SignInWithMSISDN)
        // With server version v1, the Facebook and Google import URLs are also refreshed after
        // sign-in.
        if (ServerConfiguration.serverVersion() == ServerConfiguration.ServerVersion.v1) {
            APIManager.updateImportFacebookUrl(activity?.applicationContext)
            APIManager.updateImportGoogleUrl(activity?.applicationContext)
        }
    }

    private fun initializeMainView(msisdnValidationView: MsisdnValidationView) {
        msisdnValidationView.viewListener = createViewListener()
    }

    private fun presentDataImport() {
        MsisdnDataImportActivity.presentWithAccountData(pendingAccountData!!, activity)
    }

    private fun resendValidationCode() {
        mainView!!.toggle(true)
        // Needs both the password and the phone number in pendingAccountData; a missing value
        // throws.
        val password = pendingAccountData!!.password!!
        val phoneNumber = pendingAccountData!!.phoneNumber!!
        APIManager.loginWithSmSValidation(activity?.applicationContext,phoneNumber, password)
    }

    private fun showDashboard() {
        RegistrationLoginHelper.finishRegistrationOrLoginProcess(activity)
    }

    private fun validateAccount() {
        val phoneNumber = pendingAccountData?.phoneNumber ?: return
        val password = pendingAccountData?.password ?: return
        // A missing value or a blank code ends the method with no request and no busy state.
        val validationCode = mainView?.validationCode ?: return

        if (validationCode.isBlank()) {
            return
        }

        // The code is stored on the account data before the request, so later steps see the value
        // that was submitted.
        pendingAccountData?.validationCode = validationCode
        APIManager.validateAccountByValidationCode(activity?.applicationContext,phoneNumber, password, validationCode)
        mainView?.toggle(true)
    }

    // Overridden Methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_msisdn_validation, container, false) as MsisdnValidationView
        initializeMainView(view)
        return view
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        var validationCompleted = false
        if (notification.name == APIManager.NetworkNotification.Name.ACCOUNT_VALIDATED) {
            validationCompleted = true
            // An ACCOUNT_VALIDATED notification must carry a payload, because the !! throws
            // otherwise.
            handleAccountValidationFinishedWithSuccess(notification.payload!!)
        }
        else if (notification.name == APIManager.NetworkNotification.Name.SMS_RECEIVED) {
            // An incoming SMS fills the code field but keeps the busy state, so it returns before
            // finishCurrentTask.
            updateData()
            return
        }
        // ACCOUNT_LOGGED_IN, ACCOUNT_REGISTERED and ERROR_OCCURRED arrive here with
        // validationCompleted false, which ends the busy state without leaving the screen.
        finishCurrentTask(validationCompleted)
    }

    override fun registerNotifications() {
        // These five names are the ones onRegisteredNetworkNotification acts on.
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ACCOUNT_REGISTERED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ACCOUNT_VALIDATED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ERROR_OCCURRED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.SMS_RECEIVED)
    }

    override fun showInitialData() {
    }

    override fun updateData() {
        val otpCode = OtpCodeManager.otpCode

        // A null OTP leaves the field alone, and so does an empty one, so only a non-empty code
        // overwrites what the user typed.
        if (otpCode == null) {
            return
        }

        if (otpCode.isNotEmpty()) {
            mainView?.validationCode = otpCode
        }
    }
}
