/*
 * Keeps a flat, ordered list of rows, each tagged with a section number and a cell type, and
 * exposes it to a RecyclerView as adapter items. Rows of one section sit next to each other, and
 * sections run in ascending order. New rows are placed after the last row of the nearest
 * lower-or-equal section. Bulk replacement builds a new list and dispatches a DiffUtil result.
 * Single removals and insertions mutate the list and send matching notify calls. Subclasses supply
 * view holders and binding per row.
 */
package com.zallatia.dentuicore.ui.controls

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentuicore.ui.utils.BaseContentDiffUtil

/**
 * Provides utilities to work with content organized in sections and rows.
 */
abstract class BaseContentAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Adapter positions are indexes into this list, so every mutation must be followed by a
     * matching notify call or diff dispatch.
     */
    protected var rows: MutableList<Row> = mutableListOf()

    /**
     * Row is not a data class, so indexOf and removeAll match rows by reference, not by contents.
     */
    inner class Row(
        val section: Int,
        val cellType: Int,
        var data: Any? = null,
        var itemId: Any? = null,
    ) {
        // Linear search on each access; a row no longer in the list reports -1.
        val position: Int
            get() = rows.indexOf(this)

        val prevRow: Row?
            get() {
                val pos = position
                return if (pos == 0) null else rows.getOrNull(pos - 1)
            }

        // Walks back to the nearest row of another section and counts from just after it. For
        // sections [0,0,1,1,1], the row at index 3 stops at index 1 and gives 3-1-1=1. This
        // assumes the rows of a section are contiguous.
        val positionInSection: Int
            get() {
                var row: Row = this
                while (row.section == section) {
                    // no earlier section: the row's index counts from the list start
                    row = row.prevRow ?: return position
                }
                return position - row.position - 1
            }
    }

    private fun sectionsForRows(rowList: List<Row>): List<Int> {
        return rowList.map { it.section }.toSet().sorted()
    }

    private fun getSections(): List<Int> {
        return sectionsForRows(rows)
    }

    protected open fun onRowsRemoved() {

    }


    open fun updateData(context: Context) {
    }

    fun updateAllRows(newRows: List<Row>, forceRefresh: Boolean) {
        val result = DiffUtil.calculateDiff(BaseContentDiffUtil(rows, newRows, forceRefresh))
        rows = newRows.toMutableList()
        result.dispatchUpdatesTo(this)
    }

    protected fun lastRow(): Row? {
        return rows.lastOrNull()
    }

    protected fun lastRowOfSection(section: Int): Row? {
        return rows.lastOrNull { it.section == section }
    }

    protected fun rowForSection(section: Int, positionInSection: Int): Row? {
        return findRow { it.section == section && it.positionInSection == positionInSection }
    }

    protected fun firstRowForSectionAndCellType(section: Int, cellType: Int): Row? {
        return findRow { it.section == section && it.cellType == cellType }
    }

  /**
   * Returns the rows whose in-section index falls in an inclusive range. For positionInSection 2
   * and count 3 this is 2..4. A count below 1 gives an empty list.
   */
  protected fun rowsForSection(section: Int, positionInSection: Int, count: Int): List<Row> {

    if (count < 1) return listOf()

    val toPositionInSection = positionInSection+(count-1)

    // The lambda parameter named rows shadows the adapter field; it is the accumulator list.
    return allRowsOfSection(section).toList().fold(mutableListOf()) { rows : MutableList<Row>, row : Row ->
      if (row.positionInSection in positionInSection..toPositionInSection) rows.add(row)
      rows
    }

  }

    protected fun rowForPosition(position: Int): Row? {
      return rows.getOrNull(position)
    }

    fun findRow(predicate: (Row) -> Boolean): Row? {
        return rows.firstOrNull(predicate)
    }

    protected fun findRows(predicate: (Row) -> Boolean): List<Row> {
        return rows.filter(predicate)
    }

    protected fun allRowsOfSection(section: Int): Collection<Row> {
        return findRows { it.section == section }
    }

    protected fun allRowsOfSectionAndCellType(
        section: Int,
        type: Int,
    ): Collection<Row> {
        return findRows { row -> row.section == section && row.cellType == type }
    }

    protected fun anyRow(predicate: (Row) -> Boolean): Boolean {
        return rows.any(predicate)
    }

    /**
     * Reified so enumValues can be called. An out-of-range index throws, which is logged and
     * turned into null.
     */
    protected inline fun <reified T> cellTypeForOrdinal(index: Int): T? where T : Enum<T> {
        return try {
            return enumValues<T>()[index]
        } catch (t: Throwable) {
            TDLog.ex(t)
            null
        }
    }

   protected fun removeRowForPosition(position: Int): Boolean {
       val row = rowForPosition(position) ?: return false
       removeRow(row)
       return true
    }

    protected fun removeRowInSection(section: Int, positionInSection: Int): Boolean {
        val row = rowForSection(section, positionInSection) ?: return false
        removeRow(row)
        return true
    }

  /**
   * Returns true even when no rows matched.
   */
  protected fun removeRowsInSection(section: Int, positionInSection: Int, count: Int): Boolean {
    removeRows(rowsForSection(section, positionInSection, count))
    return true
  }

  protected fun removeAllRowsInSection(section: Int) {
      removeRows(allRowsOfSection(section))
    }


    protected fun removeRow(row: Row) {
        removeRows(listOf(row))
    }

    protected fun removeAllRows() {
        removeRows(rows)
    }

    /**
     * Callers must follow with nothing else; onRowsRemoved runs after the notification so
     * subclasses see the updated list.
     */
    protected fun removeRows(rowsToRemove: Collection<Row>) {
        if (rowsToRemove.isEmpty()) return

        // sortedBy returns a new list, so passing the live rows list (as removeAllRows does) is
        // not mutated while it is being iterated.
        val sortedRows = rowsToRemove.sortedBy { it.position }
        val positionStart = rowsToRemove.first().position

        rows.removeAll(sortedRows)
        notifyItemRangeRemoved(positionStart, sortedRows.size)
        onRowsRemoved()
    }

    fun createRowAndPosition(section: Int, cellType: Int, data: Any? = null): Pair<Row, Int> {
        val row = Row(section, cellType, data)
        val position = findPositionForRowToInsert(row)
        return Pair(row, position)
    }

    fun addRow(section: Int, cellType: Int, data: Any? = null): Row {
        val rowPosPair = createRowAndPosition(section, cellType, data)
        val row = rowPosPair.first
        val position = rowPosPair.second

        rows.add(position, row)
        // After insertion, row.position equals the chosen insert index.
        notifyItemRangeInserted(row.position, 1)
        return row
    }

    /**
     * Picks the largest existing section not above the row's section and inserts after its last
     * row. With sections {0,2,5}, a section-3 row goes after section 2's last row. A section lower
     * than all others, or an empty list, yields 0.
     */
    private fun findPositionForRowToInsert(row: Row): Int {
        return getSections().reversed().firstOrNull { it <= row.section }?.let {
            lastRowOfSection(it)?.position?.plus(1)
        } ?: 0
    }

    /**
     * Same rule as findPositionForRowToInsert, but applied to an arbitrary list rather than the
     * adapter's rows.
     */
    protected fun findPositionForSectionToInsertInList(section: Int, rowList: List<Row>): Int {
        return sectionsForRows(rowList).reversed()
            .firstOrNull { it <= section }
            ?.let { rowList.lastOrNull { row -> row.section == it } }?.let { rowList.indexOf(it) + 1 }
            ?: 0
    }

  /**
   * The method replaced all sections that exist in a list [rowsToInsert] with the given new sections rows.
   */
  protected fun replaceSectionsWithRows(rowsToInsert: List<Row>) {
    if (rowsToInsert.isEmpty()) return

    // LinkedHashMap keeps sections in first-appearance order, and each group keeps its input
    // order.
    val sectionsHashMap = LinkedHashMap<Int, MutableList<Row>>().apply {
      rowsToInsert.forEach { getOrPut(it.section) { mutableListOf() }.add(it) }
    }

    // Works on a copy so the diff can compare the old list against the new one.
    val rowsCopy = rows.toMutableList().apply {
      removeAll { sectionsHashMap.containsKey(it.section) } }

    // Insert positions are computed against the copy as it grows, so later groups account for
    // earlier insertions.
    sectionsHashMap.forEach { (section, rowsToInsert) ->
      rowsCopy.addAll(findPositionForSectionToInsertInList(section, rowsCopy), rowsToInsert)
    }

    // Assigns fallback ids from section and final index; a row in section 2 at index 7 gets 207.
    rowsCopy.forEachIndexed { index, row -> if (row.itemId == null) row.itemId = row.section * 100 + index }

    updateAllRows(rowsCopy, false)
  }


  /**
   * Equals rows.size when each Row appears once; an empty list gives 0.
   */
  override fun getItemCount(): Int {
        return (lastRow()?.position ?: -1) + 1
    }

    /**
     * Out-of-range positions report -1 as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return rowForPosition(position)?.cellType ?: -1
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return viewHolderForCellType(parent, viewType)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        rowForPosition(position)?.let { row ->
            bindViewForRow(holder, row, position)
        } ?: run {
            TDLog.w("no row for view at position $position")
        }
    }

    /**
     * Empty payloads fall back to a full bind. Non-empty payloads go to the payload overload,
     * which by default does nothing.
     */
    final override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        rowForPosition(position)?.let { row ->
            if (payloads.isNotEmpty()) {
                bindViewForRow(holder, row, position, payloads)
            } else {
                bindViewForRow(holder, row, position)
            }
        } ?: run {
            TDLog.w("no row for view at position $position")
        }
    }

    abstract fun bindViewForRow(holder: VH, row: Row, position: Int)

    open fun bindViewForRow(
        holder: VH,
        row: Row,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // do nothing
    }

    abstract fun viewHolderForCellType(parent: ViewGroup, cellType: Int): VH

    open class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
