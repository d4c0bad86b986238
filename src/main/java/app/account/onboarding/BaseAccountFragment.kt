/*
 * Base for the account onboarding fragments. In setUpViews it registers the logged-in, registered
 * and error network events, and onNetworkNotificationReceived sends each one to an abstract hook
 * that the subclass implements. It also holds the pending account data. Assigning a valid value to
 * pendingAccount calls onPendingAccountValid at once, so a subclass must be ready for that hook
 * whenever the property is set, even before its view exists. A listener can be attached for
 * validation failures.
 */
package app.account.onboarding

import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_REGISTERED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ERROR_OCCURRED
import com.zallatia.dentcore.model.account.PendingAccountData

abstract class BaseAccountFragment : NetworkObservingFragment() {

    /**
     * An interface to attach a listener to a validation failure in this fragment.
     */
    interface ValidationFailedListener {
        fun onValidationFailed()
    }

    var listener: ValidationFailedListener? = null

    open fun canNavigateBack(): Boolean {
        return true
    }

    protected abstract fun onAccountLoggedIn()

    protected abstract fun onAccountRegistered()

    protected abstract fun onErrorOccurred()

    protected abstract fun onPendingAccountValid()

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Any event type other than these three is ignored.
        if (notification.eventType === ERROR_OCCURRED) {
            onErrorOccurred()
        } else if (notification.eventType === ACCOUNT_LOGGED_IN) {
            onAccountLoggedIn()
        } else if (notification.eventType === ACCOUNT_REGISTERED) {
            onAccountRegistered()
        }
    }

    override fun setUpViews() {
        observedNotificationTypes.add(ACCOUNT_LOGGED_IN)
        observedNotificationTypes.add(ACCOUNT_REGISTERED)
        observedNotificationTypes.add(ERROR_OCCURRED)
    }

    protected fun goToOnboarding() {
        OnboardingNavigator.openOnboarding(activity)
    }

    var pendingAccount: PendingAccountData = PendingAccountData()
        set(value) {
            field = value
            // Only a valid value triggers the hook; an invalid value is just stored.
            if (value.isValid) {
                onPendingAccountValid()
            }
        }

}
