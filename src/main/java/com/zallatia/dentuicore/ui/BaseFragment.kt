package com.zallatia.dentuicore.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.helper.CoreMigrationHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.util.ErrorUtil
import app.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseFragment provides basic features for handling events and lifecycle management
 * of all fragments representing an entire display
 */
abstract class BaseFragment : Fragment(), ValueObserving {

    open protected val componentAdapter: BaseComponentAdapter<*>? = null
    open override val valueObservers = mutableListOf<ValueObserver>()

    val registeredNetworkNotifications: MutableList<APIManager.NetworkNotification.Name> = mutableListOf()

    // region Lifecycle

    /**
     * Processes a back press, i.e. a BackButton click on phone.
     * @return true if press was processed, else false
     */
    open fun onBackPressed(): Boolean { activity?.finish(); return true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, before the subclass registers its notifications.
        CoreMigrationHelper.migrate()
        registerNotifications()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide don't trigger onResume, so data is refreshed here when the fragment
        // becomes visible again.
        if (!hidden) updateData()
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        // Notifications without a name are dropped. Dispatch stops at the first matching name, so
        // a name listed twice still calls the handler once.
        val name = notification.name ?: return
        for (registeredName in registeredNetworkNotifications) {
            if (name == registeredName) {
                onRegisteredNetworkNotification(notification)
                return
            }
        }
    }

    /**
     * While paused the fragment receives no EventBus events, and value observing is cancelled.
     */
    override fun onPause() {
        // Unregister from EventBus
        EventBus.getDefault().unregister(this)
        unregisterNotificationsForComponents()
        cancelValueObserving()
        super.onPause()
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice.
     */
    override fun onResume() {
        super.onResume()

        // Register at EventBus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        registerNotificationsForComponents()
        updateData()

        // A fragment hidden with hide() still gets onResume, so it isn't tracked until it is
        // shown.
        if (!isHidden) {
            // Track page impression if this screen currently is visible
            trackCurrentFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        showInitialData()
    }

    // endregion Lifecycle

    // region Public functionality

    open fun updateData() {
        // Skipped while detached from a context.
        val context = context ?: return
        componentAdapter?.updateData(context)
    }

    /**
     * Shows the error in a dialog. Does nothing without an error or unless hosted by a BaseActivity.
     */
    open fun presentError(error: NetworkError?) {
        error ?: return
        ErrorUtil.presentError(activity as? BaseActivity ?: return, error)
    }

    // endregion Public functionality

    protected open fun registerNotificationsForComponents() {
        componentAdapter?.registerNotifications()
    }

    protected open fun unregisterNotificationsForComponents() {
        componentAdapter?.unregisterNotifications()
    }

    open fun trackCurrentFragment() {
        TrackingManager.trackPageImpression(this)
    }

    abstract fun registerNotifications()

    abstract fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification)

    abstract fun showInitialData()
}
