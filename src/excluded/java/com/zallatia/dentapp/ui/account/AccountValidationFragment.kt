/*
 * Runs the account verification step: it shows an AccountValidationView, turns its continue and
 * resend actions into AccountManager calls, and reacts to account notifications.
 * setPendingAccountData must be called before the user acts, because both actions read the phone
 * number and password from that data, and the success path reads its mode. A submit turns the
 * spinner on. A later ACCOUNT_VALIDATED notification stops it, clears the stored OTP and opens the
 * next screen. SMS_RECEIVED copies the code from OtpCodeManager into the input field.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.manager.OtpCodeManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseFragment

class AccountValidationFragment : BaseFragment() {

    /**
     * Carries the phone number, password, mode and entered code; resend and the success path
     * dereference it with !!, so it must be set before those run.
     */
    private var pendingAccountData: PendingAccountData? = null

    fun setPendingAccountData(value: PendingAccountData?) {
        pendingAccountData = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout root must be an AccountValidationView; the cast throws otherwise, and
        // getValidationView repeats the same cast on the fragment's view.
        val view = inflater.inflate(R.layout.fragment_account_validation, container, false) as AccountValidationView
        bindViewListener(view)
        return view
    }

    /**
     * Registers the notification types this screen wants in the inherited notificationTypes;
     * onNetworkNotificationReceived then handles them.
     */
    override fun initViews() {
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_LOGGED_IN)
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_REGISTERED)
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_VALIDATED)
        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)
        notificationTypes.add(AccountNotification.NotificationType.SMS_RECEIVED)
    }

    override fun loadData() {}

    override fun refreshData() {
        val smsCode = OtpCodeManager.otpCode
        // Only a non-empty stored code is applied, so a missing code never wipes what the user
        // typed.
        if (smsCode != null && smsCode.isNotEmpty()) {
            getValidationView()?.setValidationCode(smsCode)
        }
    }

    /**
     * ACCOUNT_VALIDATED gives success=true, so it calls loadData and then setLoading(true), which
     * stops the spinner and navigates. SMS_RECEIVED only refreshes the code and leaves the spinner
     * on. ACCOUNT_LOGGED_IN, ACCOUNT_REGISTERED and ERROR_OCCURRED reach setLoading(false), which
     * only stops the spinner.
     */
    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        var success = false
        var loadData = false
        if (notification.type == AccountNotification.NotificationType.ACCOUNT_VALIDATED) {
            success = true
            loadData = true
        } else if (notification.type == AccountNotification.NotificationType.SMS_RECEIVED) {
            refreshData()
            return
        }
        if (loadData) {
            // This runs before setLoading, so the screen's data is loaded before the next screen
            // is opened.
            this.loadData()
        }
        setLoading(success)
    }

    private fun resetAccountSession() {
        AccountManager.clearAccountData(activity?.applicationContext)
        AccountManager.clearSession(activity?.applicationContext)
    }

    // Ends the pending request; on success continues with the next screen.
    private fun setLoading(success: Boolean) {
        // Throws if the fragment's view no longer exists.
        getValidationView()!!.setLoading(false)
        if (success) {
            onAccountValidated()
        }
    }

    private fun onAccountValidated() {
        // Clears the stored OTP and the field, so a later refreshData cannot refill the used code.
        OtpCodeManager.clear()
        getValidationView()?.setValidationCode("")
        val mode = pendingAccountData!!.mode
        // Register mode goes to data import with the pending data; any other mode returns through
        // RegistrationLoginHelper.
        if (mode == AccountMode.Register) {
            openAccountDataImport()
        } else {
            openRegistrationLogin()
        }
    }

    private fun openAccountDataImport() {
        AccountDataImportActivity.launch(pendingAccountData!!, activity as Activity?)
    }

    private fun openRegistrationLogin() {
        RegistrationLoginHelper.launchRootActivity(activity as Activity?)
    }

    private fun submitValidationCode() {
        // Each early return sends nothing and leaves the spinner off when data, view or code is
        // missing, or the code is blank.
        val phoneNumber = pendingAccountData?.phoneNumber ?: return
        val password = pendingAccountData?.password ?: return
        val view = getValidationView() ?: return
        val validationCode = view.getValidationCode()
        if (validationCode.isBlank()) return

        // The code is stored on the pending data so it travels with it to
        // AccountDataImportActivity after success.
        pendingAccountData?.validationCode = validationCode
        AccountManager.validateAccount(
            activity?.applicationContext,
            phoneNumber,
            password,
            validationCode
        )
        // The spinner stays on until a notification other than SMS_RECEIVED arrives.
        getValidationView()?.setLoading(true)
    }

    private fun resendValidationCode() {
        // The spinner turns on before the credentials are read; the !! calls throw if the pending
        // data, password or phone number is null.
        getValidationView()!!.setLoading(true)
        val password = pendingAccountData!!.password!!
        val phoneNumber = pendingAccountData!!.phoneNumber!!
        AccountManager.requestValidationCode(activity?.applicationContext, phoneNumber, password)
    }

    private fun bindViewListener(view: AccountValidationView) {
        view.viewListener = createViewListener()
    }

    private fun createViewListener(): AccountValidationView.Listener {
        return object : AccountValidationView.Listener {
            override fun onContinue() {
                submitValidationCode()
            }

            override fun onResend() {
                resendValidationCode()
            }

            override fun onCodeChanged(newCode: String) {}
        }
    }

    private fun getValidationView(): AccountValidationView? {
        // Returns null before onCreateView or after the view is destroyed.
        return view as AccountValidationView?
    }
}
