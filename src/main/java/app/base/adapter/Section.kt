/*
 * Section holds one block of rows for a SectionAdapter, reports changes to its rows or visibility
 * through SectionListener, and receives repository events over EventBus while attached. The
 * adapter asks it for rows with rowsFor and lets it try to create and bind view holders. attach
 * and detach bracket the event subscription and the value observing.
 */
package app.base.adapter

import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import android.content.Context
import android.view.ViewGroup
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import app.core.DentRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class Section<VH : SectionedRowAdapter.BaseRowViewHolder>(
    val section: Int,
    var listener: SectionListener?,
    protected val sectionHeadline: String?
) : ValueObserving {

    /**
     * Setting an equal list does nothing; any other list replaces the old one and makes the
     * listener rebuild this section's rows.
     */
    var rows: List<Any> = ArrayList()
        protected set(value) {
            if (field == value) return
            field = value
            listener?.onSectionChanged(this)
        }


    /**
     * A real change notifies the listener, as with rows; rowsFor and itemCount treat a hidden
     * section as empty.
     */
    var isVisible: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            listener?.onSectionChanged(this)
        }


    override val valueObservers: MutableList<ValueObserver> = ArrayList()
    abstract val notificationKeys: List<DentRepository.AppEvent.EventType>

    open fun onDetach() {}
    open fun onHolderRecycled(holder: SectionedRowAdapter.BaseRowViewHolder) {}
    open fun onContextAttached(context: Context) {}
    open fun onAttach() {}

    /**
     * Rows plus one headline row: three rows with a headline give 4, while a hidden or empty
     * section gives 0 even with a headline.
     */
    fun itemCount(): Int =
        if (!isVisible || rows.isEmpty()) 0 else (if (hasHeadline()) 1 else 0) + rows.size

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        // Events without a type are ignored, and a matching key calls onNetworkEvent only once,
        // even if that key is listed twice.
        val eventType = notification.eventType ?: return

        for (notificationKey in this.notificationKeys) {
            if (eventType.equals(notificationKey)) {
                onNetworkEvent(notification)
                break
            }
        }
    }

    fun detach() {
        EventBus.getDefault().unregister(this)
        cancelValueObserving()
        onDetach()
    }

    fun rowsFor(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> =
        if (!isVisible) emptyList() else createRows(adapter)

    fun attach() {
        // The check keeps repeated attach calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        onAttach()
    }

    override fun cancelValueObserving() {
        super.cancelValueObserving()
    }

    /**
     * Offsets by Int.MIN_VALUE, so section 2 with index 3 gives -2147481645; each section owns a
     * block of 1000 values.
     */
    protected fun cellTypeFor(index: Int): Int = this.section * 1000 + Integer.MIN_VALUE + index

    abstract fun onNetworkEvent(notification: DentRepository.AppEvent)
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder?
    abstract fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean

    abstract fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row>

    protected fun hasHeadline(): Boolean = !sectionHeadline.isNullOrEmpty()

    interface SectionListener {
        fun onSectionChanged(component: Section<*>)
        fun onItemsChanged(component: Section<*>)
    }
}
