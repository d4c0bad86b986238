/*
 * Builds a content adapter out of BaseComponent sections. The adapter listens to each component
 * and rebuilds a section's rows when that component reports a change. Notification registration,
 * data updates, recycling, holder creation and binding are passed to the components in the order
 * they were added. For creation and binding, the first component that handles the call wins;
 * otherwise the call falls through to the componentSafe hooks, which receive the holder cast to
 * VH.
 */
package com.zallatia.dentuicore.ui.controls

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes

abstract class BaseComponentAdapter<VH : BaseContentAdapter.DefaultViewHolder> : BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>(),
    BaseComponent.BaseComponentListener {

    protected var components : MutableList<BaseComponent<VH>> = mutableListOf()

    fun addComponent(component: BaseComponent<VH>) {
        components.add(component)
    }

    fun registerNotifications() {
        for(component in components) {
            component.registerNotifications()
        }
    }

    fun unregisterNotifications() {
        for(component in components) {
            component.unregisterNotifications()
        }
    }

    override fun updateData(context : Context) {
        super.updateData(context)

        for(component in components) {
            component.updateData(context)
        }
    }

    override fun componentNeedsViewUpdate(component: BaseComponent<*>) {
        val items = component.items
        val sectionNumber = component.section

        // An empty item list clears the section. Otherwise the rows from provideRows, which are
        // empty while showItems is false, are handed to replaceSectionsWithRows.
        if (items.isEmpty()) removeAllRowsInSection(sectionNumber)
        else {
            val rows = component.provideRows(this)
            replaceSectionsWithRows(rows)
        }
    }

    private fun internalOnViewRecycled(holder: BaseContentAdapter.DefaultViewHolder) {
        for(component in components) {
            component.onViewRecycled(holder)
        }

        @Suppress("UNCHECKED_CAST")
        val safeHolder = holder as? VH ?: return
        componentSafeOnViewRecycled(safeHolder)
    }

    internal fun internalBindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row : Row, position: Int, payloads: MutableList<Any>? = null) {
        for(component in components) {
            // Components are asked in insertion order; the first one returning true ends binding,
            // so later components and the componentSafe fallback are skipped.
            if(component.bindViewForRow(holder, row)) return
        }

        @Suppress("UNCHECKED_CAST")
        val safeHolder = holder as? VH ?: return
        // A null payloads list, which comes from the three-argument bindViewForRow, selects the
        // abstract overload. A payload list, even an empty one, goes to the open overload, which
        // does nothing unless overridden.
        if (payloads == null) componentSafeBindViewForRow(safeHolder, row, position)
        else componentSafeBindViewForRow(safeHolder, row, position, payloads)
    }

    final override fun onViewRecycled(holder: BaseContentAdapter.DefaultViewHolder) {
        internalOnViewRecycled(holder)
    }

    open fun componentSafeOnViewRecycled(holder: VH) {}

    final override fun viewHolderForCellType(parent: ViewGroup, cellType: Int): BaseContentAdapter.DefaultViewHolder {
        // The first component returning a non-null holder for this cell type wins;
        // componentSafeViewHolderForCellType is called only when every component returns null.
        for(component in components) {
            component.onCreateViewHolder(parent, cellType)?.apply {
                return this
            }
        }

        return componentSafeViewHolderForCellType(parent, cellType)
    }

    final override fun bindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row: Row, position: Int) =
        internalBindViewForRow(holder, row, position)

    final override fun bindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row: Row, position: Int, payloads: MutableList<Any>) =
        internalBindViewForRow(holder, row, position, payloads)

    abstract fun componentSafeBindViewForRow(holder: VH, row: Row, position: Int)
    open fun componentSafeBindViewForRow(holder: VH, row: Row, position: Int, payloads: MutableList<Any>) {}

    abstract fun componentSafeViewHolderForCellType(parent: ViewGroup, cellType: Int): VH

    // region - News Items -
    open fun refreshNewsItems() {}

    open fun setNewsItemIdLoading(id: String, setToLoading: Boolean) {}
    // endregion - News Items -

    data class TextRes(@StringRes val stringRes: Int)

}
