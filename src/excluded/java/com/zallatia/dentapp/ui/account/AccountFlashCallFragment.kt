/*
 * Runs flash-call phone verification for pendingAccount and reacts to the resulting account
 * events. Each resume starts verification through AccountManager, unless there is no password or
 * the account is already validated. ACCOUNT_VALIDATED shows success, saves and activates the
 * account, and after one second moves to data import in Register mode or to the registration/login
 * root otherwise. ERROR_OCCURRED with a message shows the failure text. The fragment registers
 * with EventBus in onPause if it is not yet registered, and unregisters in onDestroy.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseFragment
import org.greenrobot.eventbus.EventBus

class AccountFlashCallFragment : BaseFragment() {

    private var pendingStatus: String = ""
    /**
     * Must be set before success arrives, because scheduleNavigation and navigateToImport
     * dereference it with !!.
     */
    var pendingAccount: PendingAccountData? = null

    /**
     * Returns "" when no pending account is set.
     */
    fun getPhoneNumber(): String = pendingAccount?.phoneNumber ?: ""
    fun getPassword(): String? = pendingAccount?.password

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flash_call_verification, container, false)
    }

    override fun onResume() {
        super.onResume()
        startVerification()
    }

    override fun onPause() {
        super.onPause()
        // EventBus throws if the same subscriber is registered twice, so repeated pauses check
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun startVerification() {
        // Without a password nothing starts, which also keeps the !! below from failing.
        if (getPassword() == null)
            return
        // Stops verification from restarting on later resumes once the account is validated.
        if (AccountManager.isAccountValidated())
            return
        AccountManager.startVerification(activity?.applicationContext, getPhoneNumber(), getPassword()!!)
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun initViews() {
        // Adds the two event types that onNetworkNotificationReceived handles.
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_VALIDATED)
        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)
    }

    private fun scheduleNavigation() {
        // Navigation waits 1000 ms after success; Handler() posts to the looper of the calling
        // thread.
        Handler().postDelayed({
            // Register goes to data import, while Login and Invalid both go to the
            // registration/login root.
            if (pendingAccount!!.mode == AccountMode.Register) {
                navigateToImport()
            } else {
                navigateToRegistrationLogin()
            }
        }, 1000)
    }

    private fun navigateToRegistrationLogin() {
        RegistrationLoginHelper.launchRootActivity(activity)
    }

    private fun navigateToImport() {
        AccountDataImportActivity.launch(pendingAccount!!, activity)
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        if (notification.type == AccountNotification.NotificationType.ACCOUNT_VALIDATED) {
            showSuccess()
        } else if (notification.type == AccountNotification.NotificationType.ERROR_OCCURRED) {
            // Error events without a message leave the status text unchanged.
            if (notification.errorMessage != null)
                showFailure()
        }
    }

    private fun showFailure() {
        (view?.findViewById(R.id.textViewStatus) as DentTextView?)?.text = getString(R.string.flash_call_verification_status_fail)
    }

    private fun showSuccess() {
        (view?.findViewById(R.id.textViewStatus) as DentTextView?)?.text = getString(R.string.flash_call_verification_status_success)
        // The account is saved before it is activated, and navigation is scheduled only after both
        // calls.
        AccountManager.saveAccount(activity?.applicationContext)
        AccountManager.activateAccount(activity?.applicationContext)
        (view?.findViewById(R.id.textViewStatus) as DentTextView?)?.text = getString(R.string.flash_call_verification_status_success)
        scheduleNavigation()
    }
}
