/*
 * Runs one validation step for a pending account, in a mode set by create before any lifecycle
 * callback. On each resume it sends a request to DentRepository: a password check in account mode,
 * or a phone-number validation in phone mode. Results come back as repository events, which
 * onNetworkNotificationReceived routes to success, error or logout handling. In account mode
 * success shows the checking state and, after a one-second delay, opens data import or onboarding.
 * The delayed work lives on a Handler field that onDestroy and forced logout clear, and the host
 * hears the outcome through ValidationListener.
 */
package account.flashcall.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.onboarding.OnboardingNavigator
import app.account.onboarding.ValidationType
import app.api.ApiConfig
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import app.log.Logger
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.ui.account.MsisdnDataImportActivity
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallFragmentView
import org.greenrobot.eventbus.EventBus

class FlashCallValidationFragment : NetworkObservingFragment() {

    /**
     * Listener for validation callback
     */
    var usageListener: ValidationListener? = null

    /**
     * Account data created during account creation
     */
    var accountData: PendingAccountData? = null

    /**
     * Handler used for delaying the completion of the account validation
     */
    private var handler: Handler? = null

    /**
     * Password of the pending account
     */
    val accountPassword: String?
        get() = accountData?.password

    /**
     * Phone number of the pending account, or empty if unknown
     */
    val accountPhoneNumber: String
        get() = accountData?.phoneNumber ?: ""

    /**
     * Default mode until create overrides it; setUpViews, the start path and the finish path all
     * read it, so it must be set before setUpViews runs or the observed event set will not match
     * the mode.
     */
    private var usage: ValidationType = ValidationType.accountValidation

    /**
     * Assigned only in onCreateView; the event handlers check isInitialized and return early if an
     * event comes before then.
     */
    private lateinit var mainView: MsisdnFlashCallFragmentView

    override fun attachPresenter() {
    }

    override fun loadData() {
    }

    /**
     * Branches are tested in order, and ERROR_OCCURRED counts only when it carries a payload;
     * MSISDN_FLASH_CALL_VERIFIED is acted on only in phone mode, while ACCOUNT_VALIDATED leads to
     * finishValidation in either mode.
     */
    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        if (notification.eventType == DentRepository.AppEvent.EventType.ACCOUNT_VALIDATED) {
            onAccountValidated()
        } else if (notification.eventType == DentRepository.AppEvent.EventType.ERROR_OCCURRED && notification.payload != null) {
            onValidationError()
        } else if (notification.eventType == DentRepository.AppEvent.EventType.MSISDN_FLASH_CALL_VERIFIED && this.usage == ValidationType.phoneNumberValidation) {
            finishValidation()
        } else if (notification.eventType == DentRepository.AppEvent.EventType.FORCED_LOGOUT) {
            onForcedLogout()
        }
    }

    /**
     * Only types added here reach onNetworkNotificationReceived; for example, an accountValidation
     * fragment never receives MSISDN_FLASH_CALL_VERIFIED.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_VALIDATED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.FORCED_LOGOUT)

        if (this.usage == ValidationType.phoneNumberValidation) {
            observedNotificationTypes.add(DentRepository.AppEvent.EventType.MSISDN_FLASH_CALL_VERIFIED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msisdn_flash_call, container, false) as MsisdnFlashCallFragmentView
        this.mainView = view
        return view
    }

    /**
     * Removing queued callbacks first keeps the delayed finish block from running after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The isRegistered check keeps repeated pauses from registering twice, which EventBus rejects
     * with an exception.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A new request is sent on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        startValidation()
    }

    /**
     * The boolean only picks the log level; false means no request was sent.
     */
    private fun startValidation() {
        val success = when (this.usage) {
            ValidationType.accountValidation -> startAccountValidation()
            ValidationType.phoneNumberValidation -> startPhoneNumberValidation()
        }

        if (success) {
            Logger.logInfo("could start phone number for usage ${this.usage}")
        } else {
            Logger.logWarning("could not start phone number for usage ${this.usage}")
        }
    }

    /**
     * Returns false without a call when no password is known or a user is already logged in;
     * otherwise it sends verifyPassword with the stored phone number, which is empty if unknown.
     */
    private fun startAccountValidation(): Boolean {
        val password = accountPassword ?: return false
        return if (!AuthenticationManager.isLoggedIn()) {
            DentRepository.verifyPassword(context = activity?.applicationContext, phoneNumber = accountPhoneNumber, password = password)
            true
        } else {
            false
        }
    }

    /**
     * Reached from ACCOUNT_VALIDATED in either mode and from MSISDN_FLASH_CALL_VERIFIED in phone
     * mode.
     */
    private fun finishValidation() {

        val success = when (this.usage) {
            ValidationType.accountValidation -> scheduleAccountValidationFinish()
            ValidationType.phoneNumberValidation -> finishPhoneNumberValidation()
        }

        if (success) {
            Logger.logInfo("could finish phone number validation for usage ${this.usage}")
        } else {
            Logger.logWarning("could not finish phone number validation for usage ${this.usage}")
        }
    }

    /**
     * Returns true at once, before the posted block runs. The handler is kept in the field so
     * onDestroy and cancelPendingValidation can remove the block within its one-second window. The
     * block opens data import for RegisterWithPhoneNumber accounts and onboarding otherwise, then
     * tells the listener.
     */
    private fun scheduleAccountValidationFinish(): Boolean {
        //  wait 1 second before completing the account validation
        handler = Handler()
        handler!!.postDelayed({
            //  complete account validation
            if (accountData!!.mode == AccountMode.RegisterWithPhoneNumber) {
                openDataImport()
            } else {
                openNextScreen()
            }
            this.usageListener?.onValidationSucceeded(this.usage)
        }, 1000)

        return true
    }

    /**
     * Shows the checking state, does the v1-only fetches, then hands off to finishValidation.
     */
    private fun onAccountValidated() {

        //  show checking state
        if (!this::mainView.isInitialized) {
            return
        }
        val view = mainView
        view.showCheckingState()

        // The carrier roster and referral status are fetched only on API v1; other versions go
        // straight to finishing.
        if (ApiConfig.apiVersion == ApiConfig.ApiVersion.v1) {
            //  fetch carrier roster for v1
            DentRepository.fetchCarrierRoster(context = activity?.applicationContext)
            //  fetch referrals for v1
            DentRepository.fetchReferralStatus(ctx = activity?.applicationContext)
        }

        //  finish validation
        finishValidation()
    }

    /**
     * The failed state is shown in both modes, but the listener is told of failure only in phone
     * mode.
     */
    private fun onValidationError() {
        if (!this::mainView.isInitialized) {
            return
        }
        val view = mainView
        view.showFailedState()

        //  end process with failure
        if (this.usage == ValidationType.phoneNumberValidation) {
            this.usageListener?.onValidationFailed(this.usage)
        }
    }

    private fun openNextScreen() {
        //  open flows
        OnboardingNavigator.openOnboarding(activity)
    }

    /**
     * Unlike account mode, this sends the request without checking the password or login state and
     * always returns true.
     */
    private fun startPhoneNumberValidation(): Boolean {
        val password = accountPassword
        DentRepository.validateUserPhoneNumber(phoneNumber = accountPhoneNumber, password = password)
        return true
    }

    private fun finishPhoneNumberValidation(): Boolean {
        this.usageListener?.onValidationSucceeded(this.usage)
        return true
    }

    /**
     * Drops any delayed finish posted by scheduleAccountValidationFinish, then reports failure for
     * the current mode.
     */
    private fun cancelPendingValidation() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        this.usageListener?.onValidationFailed(this.usage)
    }

    private fun onForcedLogout() {
        cancelPendingValidation()
    }

    private fun openDataImport() {
        MsisdnDataImportActivity.startImport(data = accountData!!, activity = activity)
    }

    /**
     * onValidationSucceeded fires after the delayed navigation in account mode, or straight away
     * in phone mode. onValidationFailed fires on errors in phone mode and on forced logout in
     * either mode.
     */
    interface ValidationListener {
        fun onValidationSucceeded(usage: ValidationType)

        fun onValidationFailed(usage: ValidationType)
    }

    companion object Factory {

        /**
         * Writes the mode straight to the field of the new instance rather than into its
         * arguments.
         */
        fun create(usage: ValidationType): FlashCallValidationFragment {
            val fragment = FlashCallValidationFragment()
            fragment.usage = usage
            return fragment
        }
    }
}
