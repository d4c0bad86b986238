/*
 * Base for account registration fragments: it listens for login, registration and error network
 * notifications and routes each one to an abstract handler that the subclass implements.
 * accountData carries the pending account, and assigning a valid one refreshes the subclass UI for
 * its mode.
 */
package com.zallatia.dentuicore.ui.account

import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.ui.BaseFragment

@StabilityInferred(parameters = 0)
abstract class BaseAccountRegistrationFragment : BaseFragment() {

    // Class Definitions

    interface Listener {
        /**
         * Subclasses call this when account validation reports failure.
         */
        fun validationFailed()
    }

    // Public Properties

    var accountData = PendingAccountData()
        set(value) {
            // The UI refresh runs only for valid data; invalid data is stored without a refresh.
            field = value
            if (field.isValid) {
                updateUIAccordingToAccountMode()
            }
        }

    var listener: Listener? = null

    // Overridden Methods

    override fun onRegisteredNetworkNotification(notification: NetworkNotification) {
        // Notification names other than these three are ignored.
        if ((notification.name == NetworkNotification.Name.ERROR_OCCURRED)) {
            handleErrorOccurred()
        }
        else if (notification.name == NetworkNotification.Name.ACCOUNT_LOGGED_IN) {
            handleAccountLoggedIn()
        }
        else if (notification.name == NetworkNotification.Name.ACCOUNT_REGISTERED) {
            handleAccountRegistered()
        }
    }

    override fun registerNotifications() {
        registeredNetworkNotifications.add(NetworkNotification.Name.ACCOUNT_LOGGED_IN)
        registeredNetworkNotifications.add(NetworkNotification.Name.ACCOUNT_REGISTERED)
        registeredNetworkNotifications.add(NetworkNotification.Name.ERROR_OCCURRED)
    }

    // Protected Methods

    protected fun finishRegistrationOrLoginProcess() {
        RegistrationLoginHelper.finishRegistrationOrLoginProcess(activity)
    }

    protected abstract fun handleAccountLoggedIn()

    protected abstract fun handleAccountRegistered()

    protected abstract fun handleErrorOccurred()

    protected abstract fun updateUIAccordingToAccountMode()

    // Public Methods

    open fun shouldNavigateBack(): Boolean {
        // Returns true unless a subclass overrides it.
        return true
    }
}
