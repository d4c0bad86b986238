/*
 * Collects a phone number, validates it as it is typed and, on continue, asks AccountManager to
 * register or log in according to the mode in pendingAccountData. Both requests use a random
 * password generated once for each fragment instance. The outcome arrives later as a notification.
 * An error only stops the progress indicator. A logged-in or registered event checks for a SIM
 * card, copies the normalized number and password into pendingAccountData and opens
 * AccountValidationActivity. Every view access goes through accountView, so calls made while no
 * view exists do nothing.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helper.PhoneNumberHelper
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseFragment
import java.util.UUID

class AccountRegistrationFragment : BaseFragment() {

    /**
     * The mode is pushed to the view only when the new data is valid. If the view is not created
     * yet the call does nothing, and onStart repeats it.
     */
    var pendingAccountData = PendingAccountData()
        set(value) {
            field = value

            if (field.isValid) {
                updateMode()
            }
        }

    /**
     * This is null before onCreateView has run and after the view is destroyed. It assumes the
     * inflated layout root is an AccountRegistrationView.
     */
    private val accountView: AccountRegistrationView?
        get() = view as AccountRegistrationView?

    private val password = UUID.randomUUID().toString()

    val normalizedPhoneNumber: String
        get() = PhoneNumberHelper.normalize(phoneNumber)

    /**
     * This is an empty string when there is no view, so normalizedPhoneNumber is then computed
     * from an empty string too.
     */
    val phoneNumber: String
        get() = accountView?.phoneNumber ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account_registration, container, false) as AccountRegistrationView

        bindViewListener(view)

        return view
    }

    /**
     * Returns true when a login or register request was sent, not when it succeeded; the result
     * comes later through onNetworkNotificationReceived. An invalid number disables continue and
     * shows the validator's message, which is assumed to be non-null. Any mode other than Register
     * or Login returns false and gives the user no feedback.
     */
    fun submit(): Boolean {
        var success = false

        val result = PhoneNumberHelper.validate(activity, normalizedPhoneNumber)

        if (result.isValid) {
            success = when (pendingAccountData.mode) {
                AccountMode.Register -> {
                    performRegister(normalizedPhoneNumber)
                    true
                }
                AccountMode.Login -> {
                    performLogin(normalizedPhoneNumber)
                    true
                }
                else -> false
            }
        } else {
            accountView?.isContinueEnabled = result.isValid
            accountView?.showError(result.message!!)
        }

        return success
    }

    override fun onStart() {
        super.onStart()

        updateMode()

        prefillPhoneNumber()
    }

    /**
     * These are the three types that onNetworkNotificationReceived branches on. Any other type
     * matches none of its branches and is ignored.
     */
    override fun initViews() {
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_LOGGED_IN)
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_REGISTERED)
        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        if (notification.type == AccountNotification.NotificationType.ERROR_OCCURRED) {
            onError()
        } else if (notification.type == AccountNotification.NotificationType.ACCOUNT_LOGGED_IN) {
            onAccountLoggedIn()
        } else if (notification.type == AccountNotification.NotificationType.ACCOUNT_REGISTERED) {
            onAccountRegistered()
        }
    }

    override fun loadData() {

    }

    override fun refreshData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun openTerms() {
        NavigationHelper.openTerms(activity)
    }

    fun openSupport() {
        NavigationHelper.openSupport(activity)
    }

    private fun updateMode() {
        accountView?.setMode(pendingAccountData.mode)
    }

    /**
     * Fills the field only when it is empty, so text the user typed survives a restart of the
     * fragment. It then validates whatever the field holds to set the continue button and the
     * error text.
     */
    private fun prefillPhoneNumber() {
        val view = accountView
        val phoneNumber = PhoneNumberHelper.getDevicePhoneNumber(activity?.applicationContext)

        if (view != null && phoneNumber != null && view.phoneNumber.isEmpty()) {
            view.phoneNumber = phoneNumber
        }

        validatePhoneNumber(this.phoneNumber)
    }

    private fun validatePhoneNumber(phoneNumber: String) {
        val result = PhoneNumberHelper.validate(activity, phoneNumber)

        accountView?.isContinueEnabled = result.isValid

        // An empty field that fails validation disables continue but shows no error text. A
        // non-empty invalid number shows the validator's message.
        val errorText = if (phoneNumber.isNotEmpty() && !result.isValid) {
            result.message
        } else {
            ""
        }

        accountView?.showError(errorText!!)
    }

    private fun bindViewListener(view: AccountRegistrationView) {
        view.viewListener = createViewListener()
    }

    private fun performLogin(phoneNumber: String) {
        reportTestNumber(phoneNumber)

        showProgress()

        AccountManager.logIn(activity?.applicationContext, phoneNumber, password)
    }

    private fun performRegister(phoneNumber: String) {
        reportTestNumber(phoneNumber)

        showProgress()

        AccountManager.register(activity?.applicationContext, phoneNumber, password)
    }

    private fun showProgress() {
        accountView?.isLoading = true
    }

    private fun hideProgress() {
        accountView?.isLoading = false
    }

    private fun onError() {
        hideProgress()
    }

    /**
     * Progress is hidden first, so the screen is usable again whether the flow stops at the no-SIM
     * dialog or goes on to validation.
     */
    private fun requestVerification() {
        hideProgress()

        if (!AccountManager.hasSimCard()) {
            activity?.let {
                AlertDialog.Builder(it).setMessage(R.string.flash_call_verification_no_sim_card_message)
                        .setNegativeButton(R.string.cancel_button, null)
                        .create()
                        .show()
            }

            return
        }

        // The number and password are stored before validation opens, so AccountValidationActivity
        // receives them in the data it is started with.
        pendingAccountData.phoneNumber = normalizedPhoneNumber
        pendingAccountData.password = password

        openAccountValidation()

        AnalyticsTracker.getInstance().trackPhoneNumber(normalizedPhoneNumber, context)
    }

    private fun onAccountLoggedIn() {
        requestVerification()
    }

    private fun onAccountRegistered() {
        requestVerification()
    }

    private fun openAccountValidation() {
        AccountValidationActivity.start(pendingAccountData, activity)
    }

    private fun createViewListener(): AccountRegistrationView.Listener {
        return object : AccountRegistrationView.Listener {
            override fun onPrivacyPolicyClicked() {
                NavigationHelper.openPrivacyPolicy(activity)
            }

            override fun onTermsOfServiceClicked() {
                openTerms()
            }

            override fun onPhoneNumberChanged(newNumber: String) {
                validatePhoneNumber(newNumber)
            }

            override fun onContinueClicked() {
                submit()
            }
        }
    }

    // Entering the reserved test number forces a crash report.
    private fun reportTestNumber(phoneNumber: String) {
        // Any other number returns at once, so normal submissions continue unaffected.
        if ("+111122223333444455556666" != phoneNumber) {
            return
        }

        val crashlytics = Crashlytics.getInstance()
        crashlytics.crash()
    }

}
