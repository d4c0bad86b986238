package com.zallatia.dentapp.ui.utils.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentapp.logging.AppLogger

abstract class BaseContentAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /*
     * Rows
     */

    private val rows = mutableListOf<Row>()

    /**
     * A Row represents a cell in the adapter UI.
     * It has:
     * - Section value to define the logical position within the cell
     * - Cell type value to identify the contents of the cell
     * - Data value which defines the cell's contents within
     *   the cell type
     */
    inner class Row(
        val section: Int,
        val cellType: Int,
        var data: Any?
    ) {
        // This is a linear search by identity, and it gives -1 for a row that has been removed.
        val index: Int
            get() = rows.indexOf(this)

        val previous: Row?
            get() {
                val index = index
                // A detached row (index -1) also gives null.
                return if (index == 0) null else rows.getOrNull(index - 1)
            }

        /**
         * Returns the position of the row within its section (0 is the first
         * element)
         */
        val positionInSection: Int
            get() {
                var position: Row? = this
                while (position != null && position.section == section) {
                    position = position.previous
                    if (position == null || position.section != section) break
                }
                // No row of another section before this one: the section starts at index 0
                return position?.let { index - it.index - 1 } ?: index
            }
    }


    /*
     * Row providers
     */

    fun filterRows(predicate: (Row) -> Boolean): List<Row> {
        return rows.filter(predicate)
    }

    fun findRow(predicate: (Row) -> Boolean): Row? {
        return rows.firstOrNull(predicate)
    }

    fun rowsForSection(section: Int): Collection<Row> {
        return rows.filter { it.section == section }
    }

    fun rowsForSectionAndCellType(section: Int, cellType: Int): Collection<Row> {
        return rows.filter { it.section == section && it.cellType == cellType }
    }

    fun firstRowForSectionAndCellType(section: Int, cellType: Int): Row? {
        return findRow { row -> row.section == section && row.cellType == cellType }
    }

    fun lastRowForSection(section: Int): Row? {
        return rows.findLast { it.section == section }
    }


    /*
     * Section math
     */

    private fun sortedSections(): List<Int> {
        val sections = mutableListOf<Int>()
        rows.forEach { row ->
            if (sections.contains(row.section)) return@forEach
            sections.add(row.section)
        }
        sections.sort()
        return sections
    }

    /**
     * Rows stay sorted by section, and a new row goes to the end of its section. With sections [0,
     * 0, 2], adding section 1 lands at index 2. With no lower section present it goes to index 0.
     */
    private fun findInsertIndex(row: Row): Int {
        // Insert after the last row of the nearest section not greater than the row's section
        var lastRow: Row? = null
        for (section in sortedSections().reversed()) {
            if (section > row.section) continue
            val candidate = lastRowForSection(section)
            if (candidate != null) {
                lastRow = candidate
                break
            }
        }
        return if (lastRow != null) lastRow.index + 1 else 0
    }


    /*
     * API
     */

    fun addRow(section: Int, cellType: Int, data: Any? = null): Row {
        val row = Row(section, cellType, data)
        val insertIndex = findInsertIndex(row)
        rows.add(insertIndex, row)
        notifyItemRangeInserted(row.index, 1)
        return row
    }

    fun removeRows(rowsToRemove: Collection<Row>) {
        if (rowsToRemove.isEmpty()) return
        // Read the indices before removeAll, because index uses indexOf and gives -1 once a row is
        // out of the list.
        val sortedRows = rowsToRemove.sortedBy { it.index }
        val indices = sortedRows.map { it.index }
        rows.removeAll(sortedRows)
        // Reported row by row from the last removed index down, so rows that are not adjacent
        // are each reported at their own position.
        indices.asReversed().forEach { notifyItemRemoved(it) }
        onRowsChanged()
    }

    fun removeRow(row: Row) {
        removeRows(listOf(row))
    }

    fun removeSection(section: Int) {
        val rowsToRemove = rowsForSection(section)
        removeRows(rowsToRemove)
    }

    /*
     * Adapter
     */

    fun getRow(position: Int): Row? {
        return rows.getOrNull(position)
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks a position with no row.
        return getRow(position)?.cellType ?: -1
    }

    override fun getItemCount(): Int {
        // This equals the row count, and 0 when empty.
        return (rows.lastOrNull()?.index ?: -1) + 1
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return createRowViewHolder(parent, viewType)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        getRow(position)?.let { row ->
            onBindRow(holder, row, position)
        } ?: run {
            AppLogger.logError("no row for view at position $position")
        }
    }


    /*
     * Subclassing Interface
     */

    open fun onRowsChanged() {}

    abstract fun createRowViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindRow(holder: VH, row: Row, position: Int)


    /*
     * Interface implementation types
     */

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
