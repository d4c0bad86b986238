package com.zallatia.dentuicore.ui.controls

import android.content.Context
import android.view.ViewGroup
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * a protocol that provides conforming classes the methods that are needed to feed into a
 * RecyclerView adapter
 *
 *  by providing a standard way into the Adapter build for RecyclerViews.  It gives us a means to be
 *  able to build a separate class for the items that we want to show in the greater view holder adapter.
 *
 *  any registered network notifications will be handled in @onRegisteredNetworkNotification.
 */
abstract class BaseComponent<VH : BaseContentAdapter.DefaultViewHolder>
    (val section : Int, protected var listener : BaseComponentListener? = null, protected val sectionHeadline : String?)
    : ValueObserving {

    // region - Properties -
    var items : List<Any> = mutableListOf()
        get() = field
        /**
         * Setting an equal list (same contents, compared with ==) does nothing, so the listener
         * only hears about real changes.
         */
        protected set(value) {
            if (field == value) return

            field = value

            listener?.componentNeedsViewUpdate(this)
        }

    /**
     * Hiding does not clear items; provideRows returns no rows while this is false, and turning it
     * back on shows the same items again.
     */
    var showItems : Boolean = true
        set(value) {
            if (field == value) return

            field = value
            listener?.componentNeedsViewUpdate(this)
        }

    override val valueObservers: MutableList<ValueObserver> = mutableListOf()
    // endregion

    // region - Internal helpers -
    /**
     * createUniqueCellIdentifier creates a unique Identifier for the cell based off of the section
     * the calling function provides.
     *
     * @param uniqueCell - a unique number for the row in the cell
     *
     * @return a unique integer based off of the section and uniqueCell
     */
    protected fun createUniqueCellIdentifier(uniqueCell : Int) =  Int.MIN_VALUE + section * 1000 + uniqueCell

    /**
     * isShowingSectionHeadline indicates if we are showing a section with a headline
     *
     * @return if the section headline isn't null or empty you are showing a section with its headline
     */
    protected fun isShowingSectionHeadline() = !sectionHeadline.isNullOrEmpty()
    // endregion

    // region - Row providers
    /**
     * provideRows returns the format for rows back based in the expected format from the adapter
     *
     * @param adapter - calling adapter that is to be adjusted.
     * @return returns a list of rows for the adapter.
     **/
    fun provideRows(adapter : BaseComponentAdapter<*>) : List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row> {
        // A hidden component contributes no rows, and createRows is not called.
        if(!showItems) return emptyList()

        return createRows(adapter)
    }
    // endregion

    // region - Abstracted functions -
    /**
     * onCreateViewHolder provides the expected ViewHolder is expected for the view.
     *
     * @param parent - the calling parent view.
     * @param viewType - the viewType of the view.
     *
     * @return a ViewHolder of a type.  If null then it will try and use the main adapter's default ViewHolder.
     */
    abstract fun onCreateViewHolder(parent : ViewGroup, viewType: Int) : BaseContentAdapter.DefaultViewHolder?

    /**
     * createRows returns a list of the rows that exist in this component to the given adapter.
     *
     * @param adapter - the calling adapter that is asking for information.
     *
     * @return - a list of rows that exist for this component.
     */
    abstract fun createRows(adapter : BaseComponentAdapter<*>) : List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row>

    /**
     * bindViewForRow indicates a view needs a binding/update
     *
     * @param holder - ViewHolder that we can convert into something we can use
     * @param row - the row that we are updating - we can anticipate what things to do to the holder through this.
     *
     * @return true => You have bound information in this method.   False => To use the default binding
     */
    abstract fun bindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row : BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row) : Boolean
    // endregion

    // region - Overrideable functions -
    /**
     * who do we listen to for network notifications.
     */
    abstract val registeredNetworkNotifications : List<APIManager.NetworkNotification.Name>

    /**
     * updateData is called by the calling adapter when its updating any information that it sees
     * relevant that needs to be updated.  This is called on calls to "updateData" in the adapter.
     */
    open fun updateData(context : Context) {}

    /**
     * onViewRecycled is called by the viewHolders onViewRecycled method.
     *
     * @param holder - ViewHolder that we can convert into something we can use
     */
    open fun onViewRecycled(holder: BaseContentAdapter.DefaultViewHolder) {}
    // endregion

    // region - notification calls -
    /**
     * registerNotifications registers this component on the event bus
     */
    open fun registerNotifications() {
        // EventBus throws if the same subscriber registers twice, so repeat calls are skipped.
        if(! EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * unregisterNotifications when we no longer need to listen to anything we should have a clean up method
     */
    open fun unregisterNotifications() {
        EventBus.getDefault().unregister(this)
        // Value observers are cancelled together with the bus subscription, so one call stops both
        // kinds of updates.
        this.cancelValueObserving()
    }

    /**
     * onNetworkNotification is a wrapper for onRegisteredNetworkNotification that filters for only the registered calls
     *
     * @param notification - the calling notification that is coming in to this component.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification : APIManager.NetworkNotification) {
        // Notifications without a name can never match a registered name and are dropped.
        notification.name ?: return

        var found = false
        // Linear scan over the registered names; only a match reaches the subclass handler.
        for(registeredName in registeredNetworkNotifications) {
            if(notification.name == registeredName) {
                found = true
                break
            }
        }

        if(!found) return

        onRegisteredNetworkNotification(notification)
    }

    /**
     * onRegisteredNetworkNotification handles the network notifications this component registered for.
     *
     * @param notification - the calling notification that is coming in to this component.
     */
    abstract fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification)
    // endregion

    // region - Protocols -
    /**
     * BaseComponentListener a listener that takes an action when triggered by the component
     * @function componentNeedsViewUpdate is called when a components view needs an update with a row
     */
    interface BaseComponentListener {
        fun componentNeedsViewUpdate(component: BaseComponent<*>)
    }
    // endregion
}
