/*
 * SectionAdapter lets a list of Section objects share one SectionedRowAdapter. Creating, binding
 * and recycling of holders go to the sections in the order they were added, and the adapter's own
 * abstract methods handle whatever no section claims. Sections call back through SectionListener
 * when their rows or visibility change, and the adapter then re-inserts or removes their rows.
 * attachSections and detachSections start and stop each section's event subscription.
 */
package app.base.adapter

import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes

/**
 * Extends a regular SectionedRowAdapter to provide it with an arbitrary number of Section objects,
 * which may generate and bind their own rows. This adapter takes care of bridging the different
 * Section objects into one adapter.
 */
abstract class SectionAdapter<VH : SectionedRowAdapter.BaseRowViewHolder> :
    SectionedRowAdapter<BaseRowViewHolder>(), Section.SectionListener {

    protected val sections: MutableList<Section<VH>> = java.util.ArrayList<Section<VH>>()

    final override fun onViewRecycled(holder: BaseRowViewHolder) {
        recycleHolder(holder)
    }

    /**
     * Every section sees the recycled holder first, and then the adapter's own hook gets it as VH.
     */
    private fun recycleHolder(holder: BaseRowViewHolder) {
        for (component in sections) component.onHolderRecycled(holder)
        val vh: VH? = holder as? VH
        if (vh == null) return
        onHolderRecycled(vh)
    }

    /**
     * Marks the section's first rows.size rows as changed and passes 1 as the payload.
     */
    override fun onItemsChanged(component: Section<*>) {
        val changedCount = component.rows.size
        for (item in getRowsInRange(component.section, 0, changedCount))
            notifyItemChanged(item.index, 1)
    }

    /**
     * An empty result, as for a hidden section, removes the whole section; otherwise the freshly
     * created rows are inserted.
     */
    override fun onSectionChanged(component: Section<*>) {
        component.rows
        val rows = component.rowsFor(this)
        if (rows.isEmpty()) removeSection(component.section) else insertRows(rows)
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)

        for (component in sections) component.onContextAttached(context)
    }

    open fun onHolderRecycled(holder: VH) {}

    open fun onBindRowWithPayloads(
        holder: VH,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        position: Int,
        payloads: List<Any>
    ) {
    }

    abstract fun onBindRow(holder: VH, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int)

    /**
     * The first section whose tryBindRow returns true ends the search. If no section does, a null
     * payload list goes to onBindRow, and any other list, including an empty one, goes to
     * onBindRowWithPayloads.
     */
    fun internalBindViewForRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        position: Int, payloads: List<Any>? = null
    ) {
        for (component in sections) {
            if (component.tryBindRow(holder, row, payloads)) return
        }


        if (holder == null) return
        if (payloads == null) {
            onBindRow(holder as VH, row, position)
        } else {
            onBindRowWithPayloads(holder as VH, row, position, payloads)
        }
    }

    /**
     * Detaches every section from the event bus and from its value observers.
     */
    fun detachSections() {
        for (component in sections) component.detach()
    }

    /**
     * Registers every section on the event bus.
     */
    fun attachSections() {
        for (component in sections) component.attach()
    }

    /**
     * The first section that returns a non-null holder wins, so sections added earlier take
     * precedence for a shared cell type; createHolder is the fallback.
     */
    final override fun createRowViewHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        for (component in sections) {
            val holder = component.createViewHolder(parent, cellType)
            if (holder != null) return holder
        }

        return createHolder(parent, cellType)
    }

    abstract fun createHolder(parent: ViewGroup, cellType: Int): VH

    fun addSection(component: Section<VH>) {
        sections.add(component)
    }

    final override fun bindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        position: Int
    ) = internalBindViewForRow(holder, row, position)

    final override fun bindRowWithPayloads(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        position: Int, payloads: List<Any>
    ) = internalBindViewForRow(holder, row, position, payloads)

    companion object

    data class TextRes(@StringRes val stringRes: Int)
}
