/*
 * Second onboarding step, where the user enters the SMS code sent for the pending account's phone
 * number and password. Continue submits the code through DentRepository and Resend asks for a new
 * code; both show loading, and their results arrive as network events. SMS_RECEIVED fills the
 * field from SmsCodeProvider's cache. ACCOUNT_VALIDATED hands the payload to AuthenticationManager
 * and then moves on to data import for registrations or to onboarding otherwise. Every other
 * observed event just ends loading. setPendingAccount has to be called before Resend or a
 * validation result, because those paths dereference the account without a check.
 */
package app.account.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.core.DentRepository
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_REGISTERED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_VALIDATED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ERROR_OCCURRED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.SMS_RECEIVED
import app.core.SmsCodeProvider
import app.flags.AuthenticationManager
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentuicore.ui.account.MsisdnDataImportActivity
import com.zallatia.dentuicore.ui.account.MsisdnValidationView

/**
 * A fragment that requests an SMS validation code and attempts to validate that code online.
 *
 * See [MsisdnRegistrationView] for phone number input UX.
 */
class MsisdnValidationFragment : NetworkObservingFragment() {

    /**
     * Null until setPendingAccount is called. confirmValidationCode returns early while the
     * account, its phone number or its password is null, but resend and the post-validation path
     * assume all three are set.
     */
    private var pendingAccount: PendingAccountData? = null

    private fun proceedAfterValidation() {
        // Clears the cached code and the field, so a later attachPresenter cannot put the used
        // code back.
        SmsCodeProvider.getInstance().clear()
        getValidationView()?.validationCode = ""
        if (pendingAccount!!.mode == AccountMode.RegisterWithPhoneNumber) {
            openDataImport()
        } else {
            openOnboarding()
        }
    }

    private fun finishValidation(validationCompleted: Boolean) {
        // Loading ends for every event that reaches this point, successful or not; only a
        // completed validation triggers navigation.
        getValidationView()!!.setLoading(false)
        if (validationCompleted) {
            proceedAfterValidation()
        }
    }

    private fun handleValidationResult(validationResult: Any?) {
        AuthenticationManager.handleAdditionalInfo(validationResult, AuthenticationMethodType.SignInWithMSISDN)
        // The carrier and referral fetches run only for API v1; other versions stop after
        // AuthenticationManager.
        if (ApiConfig.apiVersion !== ApiConfig.ApiVersion.v1) {
            return
        }
        DentRepository.fetchCarrierRoster(activity?.applicationContext)
        DentRepository.fetchReferralStatus(activity?.applicationContext)
    }

    private fun requestValidationCode() {
        getValidationView()!!.setLoading(true)
        // Sends the same phone number and password used for submission, so the new code belongs to
        // the same session.
        DentRepository.sendValidationCode(
                activity?.applicationContext,
                pendingAccount!!.phoneNumber!!, pendingAccount!!.password!!)
    }

    private fun confirmValidationCode() {
        if (pendingAccount == null ||
                pendingAccount!!.phoneNumber == null ||
                pendingAccount!!.password == null) {
            return
        }
        val pendingCode = getValidationView()?.validationCode
        pendingCode?.let {
            // A null or blank code sends nothing and leaves loading off.
            if (!pendingCode.isBlank()) {
                // The code is stored on pendingAccount, which is later passed to the data import
                // screen.
                pendingAccount?.validationCode = pendingCode
                DentRepository.submitSmsValidation(
                        activity?.applicationContext,
                        pendingAccount!!.phoneNumber!!,
                        pendingAccount!!.password!!,
                        pendingCode)
                getValidationView()?.setLoading(true)
            }
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Only ACCOUNT_VALIDATED counts as completion; ACCOUNT_LOGGED_IN, ACCOUNT_REGISTERED and
        // ERROR_OCCURRED pass false and only stop loading.
        var requestCompleted = false
        if (notification.eventType === ACCOUNT_VALIDATED) {
            handleValidationResult(notification.payload)
            requestCompleted = true
        } else if (notification.eventType === SMS_RECEIVED) {
            // SMS_RECEIVED only fills the code and returns, leaving the loading state untouched;
            // nothing is submitted automatically.
            attachPresenter()
            return
        }
        finishValidation(requestCompleted)
    }

    override fun setUpViews() {
        observedNotificationTypes.add(ACCOUNT_LOGGED_IN)
        observedNotificationTypes.add(ACCOUNT_REGISTERED)
        observedNotificationTypes.add(ACCOUNT_VALIDATED)
        observedNotificationTypes.add(ERROR_OCCURRED)
        observedNotificationTypes.add(SMS_RECEIVED)
    }

    /**
     * Also serves as the SMS_RECEIVED handler; a null or empty cached code leaves the field as it
     * is.
     */
    override fun attachPresenter() {
        // only attach validationCode from cache, if present
        SmsCodeProvider.getInstance().latestCode()?.let {
            if (it.length > 0) {
                getValidationView()?.validationCode = it
            }
        }
    }

    override fun loadData() {
        // No data to load
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msisdn_validation, container, false) as MsisdnValidationView
        attachViewListener(view)
        return view
    }

    private fun createViewListener(): MsisdnValidationView.ValidationListener {
        return object : MsisdnValidationView.ValidationListener {
            override fun onContinue() {
                confirmValidationCode()
            }

            override fun onResend() {
                requestValidationCode()
            }

            override fun onCodeChanged(newCode: String) {
                // Currently we do nothing while the user enters the code manually.
            }
        }
    }

    private fun getValidationView(): MsisdnValidationView? {
        return view as MsisdnValidationView?
    }

    private fun attachViewListener(msisdnValidationView: MsisdnValidationView) {
        msisdnValidationView.viewListener = createViewListener()
    }

    private fun openDataImport() {
        // Passes the pending account, including the stored validation code, to the import screen.
        MsisdnDataImportActivity.Companion.startImport(pendingAccount!!, activity)
    }

    private fun openOnboarding() {
        OnboardingNavigator.openOnboarding(activity)
    }

    fun setPendingAccount(pendingAccount: PendingAccountData?) {
        this.pendingAccount = pendingAccount
    }

    companion object

}
