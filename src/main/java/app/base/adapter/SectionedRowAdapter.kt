/*
 * Shows a flat list of rows, each tagged with a section number and cell type, in a RecyclerView; a
 * row's adapter position is its index in that list. addRow inserts one row after the last row of
 * the nearest section not above its own. insertRows rebuilds whole sections on a copy and passes
 * it to applyRows for a DiffUtil update. Row reads its index and in-section position from the live
 * list on every call, so both shift as rows move. Subclasses create and bind views by cell type.
 */
package app.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.ListDiffCallback
import app.balance.MainThreadRunner
import app.log.Logger

/**
 * Adapter whose rows are grouped into numbered sections, kept in ascending section order.
 */
abstract class SectionedRowAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * The insertion helpers keep this in ascending section order, but applyRows stores whatever
     * list it is given.
     */
    private var rows: MutableList<Row> = mutableListOf()

    // Overrides

    override fun getItemCount(): Int = rows.lastOrNull()
        ?.let { it.index + 1 } ?: 0

    /**
     * Returns -1 for a position with no row.
     */
    override fun getItemViewType(position: Int): Int =
        getRowAt(position)
            ?.cellType ?: -1

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createRowViewHolder(parent, viewType)

    final override fun onBindViewHolder(holder: VH, position: Int) {
        getRowAt(position)
            ?.also { bindRow(holder = holder, row = it, position = position) }
            ?: Logger.logWarning("no row for view at position $position")
    }

    /**
     * A non-empty payload list goes to bindRowWithPayloads, whose default does nothing, so such an
     * update changes nothing on screen unless a subclass overrides it. An empty list falls back to
     * a full bindRow.
     */
    final override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        getRowAt(position)?.let {
            if (payloads.isNotEmpty()) bindRowWithPayloads(
                holder = holder, row = it, position = position, payloads = payloads
            ) else bindRow(holder = holder, row = it, position = position)
        } ?: Logger.logWarning("no row for view at position $position")
    }

    // Hooks for subclasses

    /** Does nothing unless overridden. */
    open fun onContextAttached(context: Context) = Unit

    abstract fun createRowViewHolder(parent: ViewGroup, cellType: Int): VH

    abstract fun bindRow(holder: VH, row: Row, position: Int)

    /** Binds a row for which payloads were delivered; does nothing unless overridden. */
    open fun bindRowWithPayloads(holder: VH, row: Row, position: Int, payloads: List<Any>) = Unit

    // Row lookup and editing

    fun findRow(predicate: (Row) -> Boolean): Row? = rows.firstOrNull(predicate)

    protected fun findRowOf(section: Int, cellType: Int): Row? = findRow { it.section == section && it.cellType == cellType }

    protected fun getRowAt(position: Int) = rows.getOrNull(position)

    /**
     * Returns the backing list itself, so changes made through it trigger no notify call.
     */
    protected fun getRows() = rows

    protected fun findLastRowInSection(section: Int): Row? = rows
        .lastOrNull { it.section == section }

    /**
     * Returns the slot just after the last row of the greatest section key not above section, or 0
     * if every key is larger. E.g. sections [1, 1, 3] and section 2: key 3 is skipped, and the
     * last section-1 row is at 1, so the result is 2.
     */
    protected fun findInsertIndex(section: Int, rowList: List<Row>): Int {
        val allSectionKeys = sortedSectionKeys(rowList)
        return allSectionKeys.asReversed().firstNotNullOfOrNull { key ->
            if (key > section) return@firstNotNullOfOrNull null
            rowList.lastOrNull { it.section == key }?.let { rowList.lastIndexOf(it) + 1 }
        } ?: 0
    }

    /**
     * Keeps in-section positions from positionInSection to positionInSection + count - 1; e.g. 2
     * and 3 select positions 2 to 4.
     */
    protected fun getRowsInRange(section: Int, positionInSection: Int, count: Int): List<Row> {
        if (count < 1) return emptyList()
        val last = positionInSection + count - 1
        return getRowsInSection(section).filter {
            val p = it.indexInSection()
            positionInSection <= p && p <= last
        }
    }

    protected fun getRowsInSection(section: Int) = rows.filter { it.section == section }

    /**
     * The index is read after the add, so the insert notice names the row's real position. Unlike
     * removeRows, this does not call onRowsChanged.
     */
    fun addRow(section: Int, cellType: Int, data: Any? = null): Row {
        val (row, index) = createRowWithIndex(section, cellType, data)
        rows.add(index, row)
        notifyItemRangeInserted(row.index, 1)
        return row
    }

    protected fun removeRows(rowsToRemove: Collection<Row>) {
        if (rowsToRemove.isEmpty()) return
        // The start is read before removal because index becomes -1 once a row leaves the list.
        // The removal is reported as one range from the lowest index.
        val rows = rowsToRemove.sortedWith(comparator = compareBy { it.index })
        val startIndex = rows.first().index
        this.rows.removeAll(rows)
        notifyItemRangeRemoved(startIndex, rows.size)
        onRowsChanged()
    }

    protected fun removeSection(section: Int) {
        removeRows(getRowsInSection(section))
    }

    private fun sortedSectionKeys(rowList: List<Row>): List<Int> =
        rowList.map { it.section }.distinct().sorted()

    /**
     * Rows are grouped by section in order of first appearance, and each group replaces its
     * section. The work happens on a copy, so applyRows diffs against the unchanged current list.
     */
    protected fun insertRows(rowsToInsert: List<Row>) {
        if (rowsToInsert.isEmpty()) return
        val newRows: MutableMap<Int, MutableList<Row>> = rowsToInsert
            .fold(mutableMapOf()) { result, row ->
                result.apply { getOrPut(row.section) { mutableListOf() }.add(row) }
            }
        val rowList: MutableList<Row> = rows.toMutableList()

        // Sections being inserted replace all of their existing rows
        rowList.removeAll { newRows.containsKey(it.section) }
        newRows.forEach { (section, rows) ->
            val index: Int = findInsertIndex(section = section, rowList = rowList)
            rowList.addAll(index, rows)
        }
        // Rows without an id get one derived from their section and position
        rowList.forEachIndexed { index, row ->
            if (row.itemId == null) row.itemId = row.section * 100 + index
        }
        // Id-less rows now have section * 100 + index as their id, e.g. 205 for a section-2 row at
        // index 5.
        applyRows(newRows = rowList, forceRefresh = false)
    }

    /**
     * The diff is computed while rows still holds the old list. The new list is stored before
     * dispatch so the adapter reports the new rows when the RecyclerView reacts.
     */
    fun applyRows(newRows: List<Row>, forceRefresh: Boolean) {
        val diffResult: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(ListDiffCallback(rows, newRows, forceRefresh))
        this.rows = newRows.toMutableList()
        try {
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            // If dispatching throws, the same result is dispatched again through MainThreadRunner.
            MainThreadRunner.runOnMain { diffResult.dispatchUpdatesTo(this) }
        }
    }

    protected open fun onRowsChanged() = Unit

    // Rows

    inner class Row(val section: Int, val cellType: Int, var data: Any? = null, var itemId: Any? = null) {

        /**
         * Walks back through previousRow, with one linear index lookup per step. E.g. sections [1,
         * 1, 2, 2, 2] and the row at 3: it passes 2, stops at 1 and returns 3 - 1 - 1 = 1. If it
         * reaches the first row, it returns its own index.
         */
        fun indexInSection(): Int {
            var row: Row = this
            do {
                if (row.section != section) return 0
                // No earlier section: the position is the plain index
                row = row.previousRow() ?: return index
            } while (row.section == section)
            // row is now the last row of the preceding section
            return index - row.index - 1
        }

        /**
         * Null for the first row, and for a detached row, whose index of -1 leads to getRowAt(-2).
         */
        fun previousRow(): Row? = index.takeIf { it != 0 }?.let { getRowAt(it - 1) }

        /**
         * Recomputed by linear search on every read. Row does not override equals, so this is
         * identity lookup, and it yields -1 after removal.
         */
        val index: Int
            get() = rows.indexOf(this)
    }

    // View holders

    open class BaseRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun allSectionKeys(): List<Int> = rows.map { it.section }.distinct().sorted()

    /**
     * Reads the live rows before the new row is added, so the new row lands after the existing
     * rows of its own section.
     */
    private fun insertIndexFor(row: Row): Int = allSectionKeys().reversed().firstNotNullOfOrNull { section ->
        if (section > row.section) return@firstNotNullOfOrNull null
        findLastRowInSection(section)?.index?.plus(1)
    } ?: 0

    /**
     * The Row is not added here; its index stays -1 until it is.
     */
    fun createRowWithIndex(section: Int, cellType: Int, data: Any?): Pair<Row, Int> =
        Row(section, cellType, data).let { Pair(it, insertIndexFor(it)) }
}
