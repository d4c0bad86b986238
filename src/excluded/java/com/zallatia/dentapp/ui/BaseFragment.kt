/*
 * Base fragment that drives subclass hooks through the lifecycle: initViews in onCreate, loadData
 * in onStart and refreshData in onResume. Between onResume and onPause it is registered on the
 * default EventBus and forwards only notifications whose type is in notificationTypes. View
 * lookups go through a per-fragment cache that is cleared in onDestroyView, so cached views never
 * outlive their hierarchy.
 */
package com.zallatia.dentapp.ui

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.zallatia.dentapp.startup.AppInitializer
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A [androidx.fragment.app.Fragment] subclass that handles event bus registration,
 * network notifications and view caching
 */
abstract class BaseFragment : Fragment() {

    /**
     * Starts empty, so nothing reaches onNetworkNotificationReceived until a subclass adds types;
     * the loop stops at the first match.
     */
    val notificationTypes: MutableList<AccountNotification.NotificationType> = mutableListOf()

    private var viewCache: HashMap<Int, View?>? = null

    /*****************************************************************************
     * Lifecycle
     *****************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitializer.init()

        // Runs before onCreateView, so the fragment has no view yet and findCachedViewById returns
        // null here without caching anything.
        initViews()
    }

    override fun onStart() {
        super.onStart()

        loadData()
    }

    override fun onResume() {
        super.onResume()

        //Register for events
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            // EventBus refuses a second register of the same subscriber, hence the check.
            eventBus.register(this)
        }

        refreshData()

        // Registers the fragment with the tracker on every resume.
        AnalyticsTracker.getInstance().register(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)

        super.onPause()
    }

    /*****************************************************************************
     * Subclass override
     *****************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: AccountNotification) {
        val notificationType = notification.type ?: return
        /* let the subclasses see if they need to do something with the notification */
        for (type: AccountNotification.NotificationType in notificationTypes) {
            if (notificationType == type) {
                onNetworkNotificationReceived(notification)
                break
            }
        }
    }

    open fun finishActivity(): Boolean {
        // Finishes the host activity only if attached, and reports true in either case.
        activity?.finish()
        return true
    }

    abstract fun onNetworkNotificationReceived(notification: AccountNotification)
    abstract fun initViews()
    abstract fun loadData()
    abstract fun refreshData()

    open fun clearViewCache() {
        this.viewCache?.clear()
    }

    open fun findCachedViewById(id: Int): View? {
        //Find the cache
        val cache: HashMap<Int, View?>

        if (null == this.viewCache) {
            cache = hashMapOf()
            this.viewCache = cache
        } else {
            cache = this.viewCache!!
        }

        var view = cache[id]

        if (null == view) {
            //Value was not cached so find it and cache it
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            cache[id] = view
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing once the view is gone keeps a later view hierarchy from receiving stale views.
        clearViewCache()
    }
}
