/*
 * Runs a flash-call phone check in one of two usages. On each resume it asks APIManager to start
 * either account validation by flash call or validation of the user's phone number, then reacts to
 * the network notifications chosen in registerNotifications. On success, finish either reports
 * straight to the listener or, for account validation, waits one second before opening data import
 * or the dashboard and then telling the listener. An error with a payload shows failure text, and
 * a forced logout cancels any pending delayed step and reports failure. Because usage picks both
 * the notifications and the branches, newInstance sets it at creation.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.ui.account.MsisdnDataImportActivity
import com.zallatia.dentuicore.ui.account.MsisdnFlashCallFragmentUsage
import com.zallatia.dentuicore.ui.account.RegistrationLoginHelper

import org.greenrobot.eventbus.EventBus

class MsisdnFlashCallFragment : BaseFragment() {

    /**
     * Gets validationFinished or validationFailed with the current usage; when null, the view and
     * navigation still change but no one is told.
     */
    var listener: Listener? = null

    /**
     * Holds the delayed navigation step of account validation so navigateToRegistrationStartOrRoot
     * can cancel it.
     */
    private var successHandler: Handler? = null
    private var mainView: MsisdnFlashCallFragmentView? = null

    /**
     * Supplies phone number, password and account mode; the delayed success step and
     * presentDataImport dereference it with !!, so it must be set before account validation
     * succeeds.
     */
    var pendingAccountData: PendingAccountData? = null

    var usage = MsisdnFlashCallFragmentUsage.accountValidation

    val phoneNumber: String
        get() =  pendingAccountData?.phoneNumber ?: ""


    val password : String?
        get() = pendingAccountData?.password

    private fun finish() {
        // Used as an expression, this when must cover every usage, so a new usage value needs a
        // branch here before the code compiles.
        val result = when (usage) {
            MsisdnFlashCallFragmentUsage.accountValidation -> finishForUsageAccountValidation()
            MsisdnFlashCallFragmentUsage.phoneNumberValidation -> finishForUsagePhoneNumberValidation()
        }
        if (result) {
            TDLog.i("could finish phone number validation for usage $usage")
        } else {
            TDLog.w("could not finish phone number validation for usage $usage")
        }
    }

    private fun finishForUsageAccountValidation(): Boolean {

        // The success text shown by handleValidated stays visible for 1000 ms before navigation
        // runs on this handler's thread.
        successHandler = Handler().apply {
            postDelayed({
                // RegisterWithPhoneNumber leads to data import; every other mode goes to the
                // dashboard through RegistrationLoginHelper.
                val toDataImport =  pendingAccountData!!.mode == AccountMode.RegisterWithPhoneNumber

                if (toDataImport) {
                    presentDataImport()
                } else {
                    showDashboard()
                }

                listener?.validationFinished(usage)
            }, 1000)
        }

        return true
    }

    private fun finishForUsagePhoneNumberValidation(): Boolean {
        listener?.validationFinished(usage)
        return true
    }

    private fun handleForceLogout() {
        navigateToRegistrationStartOrRoot()

    }

    private fun handleValidated() {
        // With no view yet, nothing runs, including finish, so a success that arrives before
        // onCreateView is dropped.
        mainView?.run {
            mainView?.showValidationSuccessText()

            // Only a v1 server gets the Facebook and Google import URLs refreshed before
            // finishing.
            if (ServerConfiguration.serverVersion() == ServerConfiguration.ServerVersion.v1) {
                APIManager.updateImportFacebookUrl(activity?.applicationContext)
                APIManager.updateImportGoogleUrl(activity?.applicationContext)
            }

            finish()

        }
    }

    private fun handleValidationFailed() {
        mainView?.run {
            showValidationFailedText()

            // For account validation a failure is only displayed; the listener hears of it only
            // for phone number validation.
            if(usage == MsisdnFlashCallFragmentUsage.phoneNumberValidation) {
                listener?.validationFailed(usage)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mainView = inflater.inflate(R.layout.fragment_flash_call_verification, container, false) as MsisdnFlashCallFragmentView

        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onPause so the event bus drops its reference once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()

        // onPause can run many times, and EventBus throws when the same subscriber registers
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when {
            notification.name == NetworkNotification.Name.ACCOUNT_VALIDATED -> handleValidated()
            // An ERROR_OCCURRED notification without a payload is ignored.
            notification.name == NetworkNotification.Name.ERROR_OCCURRED && notification.payload != null -> handleValidationFailed()
            // Only phone number validation finishes on this notification; ACCOUNT_VALIDATED leads
            // to handleValidated and finish for both usages.
            notification.name == NetworkNotification.Name.MSISDN_FLASH_CALL_VERIFIED && usage == MsisdnFlashCallFragmentUsage.phoneNumberValidation -> finish()
            notification.name == NetworkNotification.Name.FORCED_LOGOUT -> handleForceLogout()
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume starts validation again, so coming back to this screen sends a new request.
        validatePhoneNumber()
    }

    private fun navigateToRegistrationStartOrRoot() {
        // Dropping the pending callback keeps a forced logout from being followed by data import
        // or the dashboard.
        successHandler?.removeCallbacksAndMessages(null)
        successHandler = null

        listener?.validationFailed(usage)
    }

    private fun presentDataImport() {
        val pendingAccountData = this.pendingAccountData
        MsisdnDataImportActivity.presentWithAccountData(
                pendingAccountData = pendingAccountData!!,
                context = activity)
    }

    private fun showDashboard() {
        RegistrationLoginHelper.finishRegistrationOrLoginProcess(activity)
    }

    override fun registerNotifications() {
        registeredNetworkNotifications.apply {
            add(NetworkNotification.Name.ACCOUNT_VALIDATED)
            add(NetworkNotification.Name.ERROR_OCCURRED)
            add(NetworkNotification.Name.FORCED_LOGOUT)

            when (usage) {
                MsisdnFlashCallFragmentUsage.accountValidation -> { }
                // Only phone number validation listens for the flash-call-verified notification.
                MsisdnFlashCallFragmentUsage.phoneNumberValidation -> add(NetworkNotification.Name.MSISDN_FLASH_CALL_VERIFIED)
            }
        }
    }

    override fun showInitialData() {
    }

    override fun updateData() {
    }

    private fun validatePhoneNumber() {
        val result = when (usage) {
            MsisdnFlashCallFragmentUsage.accountValidation -> verifyForUsageAccountValidation()
            MsisdnFlashCallFragmentUsage.phoneNumberValidation ->  verifyForUsagePhoneNumberValidation()
        }
        if (result) {
            TDLog.i("could start phone number for usage $usage")
        } else {
            TDLog.w("could not start phone number for usage $usage")
        }
    }

    private fun verifyForUsageAccountValidation(): Boolean {
        // Without a password, account validation is not started and the false result is only
        // logged.
        val password = this.password ?: return false

        // An already logged-in session also stops account validation from starting.
        if (AuthenticationManager.isLoggedIn()) {
            return false
        }

        APIManager.validateAccountByFlashCall(activity?.applicationContext, phoneNumber, password)
        return true
    }

    private fun verifyForUsagePhoneNumberValidation(): Boolean {
        // The password may be null here and is passed on as is; this path always reports true.
        APIManager.validateUserPhoneNumber(phoneNumber, password)
        return true
    }

    companion object {

        /**
         * Defaults to account validation when no usage is given.
         */
        fun newInstance(usage: MsisdnFlashCallFragmentUsage = MsisdnFlashCallFragmentUsage.accountValidation): MsisdnFlashCallFragment {
            return MsisdnFlashCallFragment().apply {
                this.usage = usage
            }
        }
    }

    interface Listener {
        fun validationFailed(usage: MsisdnFlashCallFragmentUsage)
        fun validationFinished(usage: MsisdnFlashCallFragmentUsage)
    }
}
