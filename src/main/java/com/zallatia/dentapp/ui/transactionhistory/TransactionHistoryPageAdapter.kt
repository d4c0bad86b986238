/*
 * Turns a list of transaction history items into a sectioned RecyclerView list in which each
 * calendar day gets a header row followed by that day's transactions. setTransactions stores the
 * list, and submitRows passes it to buildRows. buildRows cuts each timestamp to midnight, numbers
 * the distinct days in order of first appearance, and hands the rows to applyRows. When rows are
 * bound, date headers show the formatted day. Transaction rows install layout and style callbacks
 * on PageItemView before filling it with the item's columns.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.SectionedRowAdapter
import app.duration.DateUtils
import app.duration.DimensionUtils

import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.PageItemView
import com.zallatia.dentcore.model.Balance
import com.zallatia.dentcore.model.Column
import com.zallatia.dentcore.model.Image
import com.zallatia.dentcore.model.Row as ColumnRow
import com.zallatia.dentcore.model.Text
import com.zallatia.dentcore.model.transaction.TransactionHistoryItem

import java.util.Calendar
import java.util.Date

class TransactionHistoryPageAdapter :
    SectionedRowAdapter<TransactionHistoryPageAdapter.TransactionHistoryViewHolder>() {

    /**
     * Holds the last list given to setTransactions; submitRows falls back to it when passed null.
     */
    private var transactions: List<TransactionHistoryItem> = emptyList()

    private enum class CellType {
        Date, Transaction
    }

    /**
     * The sealed hierarchy lets bindRow's when cover both holder kinds without an else branch.
     */
    sealed class TransactionHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class TransactionHistoryDateViewHolder(val dateView: View) : TransactionHistoryViewHolder(dateView)
        class TransactionHistoryPageViewHolder(val pageItemView: PageItemView) : TransactionHistoryViewHolder(pageItemView)
    }

    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): TransactionHistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Cell types are the CellType ordinals, the same values buildRows and findDateRow put in
        // each Row; any other value throws.
        when (cellType) {
            CellType.Date.ordinal -> {
                val view = inflater.inflate(R.layout.transaction_item_date, parent, false)
                return TransactionHistoryViewHolder.TransactionHistoryDateViewHolder(view)
            }

            CellType.Transaction.ordinal -> {
                // Assumes the root of page_item_view is a PageItemView; any other root makes this
                // cast throw ClassCastException.
                val view = inflater.inflate(R.layout.page_item_view, parent, false) as PageItemView
                return TransactionHistoryViewHolder.TransactionHistoryPageViewHolder(view)
            }

            else -> throw IllegalArgumentException("TransactionHistory - No cell type for $cellType")
        }
    }

    override fun bindRow(
        holder: TransactionHistoryViewHolder,
        row: Row,
        position: Int
    ) {
        when (holder) {
            is TransactionHistoryViewHolder.TransactionHistoryDateViewHolder -> {
                bindDateItem(row, holder, position)
            }

            is TransactionHistoryViewHolder.TransactionHistoryPageViewHolder -> {
                bindPageItem(row, holder, position)
            }
        }
    }

    private fun bindDateItem(
        row: Row,
        holder: TransactionHistoryViewHolder.TransactionHistoryDateViewHolder,
        position: Int
    ) {
        val dateView = holder.dateView.findViewById<TextView>(R.id.textViewDate)

        // Date-typed rows are only created in findDateRow, and that always puts a DateSectionItem
        // in data.
        val dateSectionItem = row.data as DateSectionItem

        val dateText = DateUtils.formatLocalDate(dateSectionItem.normalizedDate)

        // findViewById returns null when the layout lacks textViewDate; in that case the header is
        // left blank.
        if (dateView != null) {
            dateView.text = dateText
        }
    }

    private fun bindPageItem(
        row: Row,
        holder: TransactionHistoryViewHolder.TransactionHistoryPageViewHolder,
        position: Int
    ) {
        val item = row.data as PageItem

        // Both callbacks are assigned before setupWithColumns, so they are already in place when
        // it runs.
        holder.pageItemView.onColumnViewAdded = { columnView, column, columnIndex ->
            applyColumnLayout(holder.pageItemView, columnView, column, columnIndex)
        }

        holder.pageItemView.onRowViewAdded = { rowView, column, rowData, rowIndex, columnIndex ->
            applyCellStyle(holder.pageItemView, rowView, column, rowData, rowIndex, columnIndex)
        }

        holder.pageItemView.setupWithColumns(item.columns)
    }

    private fun applyColumnLayout(
        pageItemView: PageItemView,
        columnView: LinearLayout,
        column: Column,
        columnIndex: Int
    ) {
        val lp = columnView.layoutParams as LinearLayout.LayoutParams
        val maxRowCount = pageItemView.maxRowCount

        // When maxRowCount is 1, every column is centered in the item.
        if (maxRowCount == 1) {
            lp.gravity = Gravity.CENTER
        }

        // Column 1 gets weight 1 with width 0, so LinearLayout gives it all leftover width. Column
        // 2 gets an 8dp top margin only in multi-row items. Other columns keep their params apart
        // from the gravity above.
        when (columnIndex) {
            1 -> {
                lp.weight = 1f
                lp.width = 0
            }
            2 -> {
                if (maxRowCount > 1) {
                    lp.topMargin = DimensionUtils.dpToPx(DentApplication.getContext(), 8)
                }
            }
        }
    }

    private fun applyCellStyle(
        pageItemView: PageItemView,
        rowView: View,
        column: Column,
        row: ColumnRow,
        rowIndex: Int,
        columnIndex: Int
    ) {
        // Assumes every cell sits in a LinearLayout parent, or this cast throws.
        val lp = rowView.layoutParams as LinearLayout.LayoutParams

        when (row) {
            is Text -> {
                val textView = rowView as? TextView
                textView?.ellipsize = TextUtils.TruncateAt.END

                // Only the first row of column 1 is held to one line, so it ends in an ellipsis
                // instead of wrapping.
                if (columnIndex == 1 && rowIndex == 0) {
                    textView?.maxLines = 1
                }
            }
            is Balance -> {
                // A Balance is right-aligned twice: its text inside the view, and the view inside
                // its column.
                val textView = rowView as? TextView
                textView?.gravity = Gravity.END
                textView?.maxLines = 1
                lp.gravity = Gravity.END
            }
            is Image -> {
                // Images are fixed at 24x24dp whatever their source size.
                lp.width = DimensionUtils.dpToPx(DentApplication.getContext(), 24)
                lp.height = DimensionUtils.dpToPx(DentApplication.getContext(), 24)
            }
        }
    }

    fun setTransactions(value: List<TransactionHistoryItem>) {
        transactions = value
        submitRows(value, false)
    }

    private fun submitRows(list: List<TransactionHistoryItem>?, forceRefresh: Boolean) {
        // setTransactions always passes a non-null list, so the fallback only matters for a null
        // argument.
        val items = list ?: transactions
        buildRows(items, forceRefresh)
    }

    private fun buildRows(transactions: List<TransactionHistoryItem>, forceRefresh: Boolean) {
        // The position of a day in this list is its section number. For example, timestamps on day
        // A at 10:00, day A at 18:00 and day B at 09:00 give [A, B], which are sections 0 and 1.
        val sections = transactions.mapNotNull { item ->
            normalizeToDay(item.timestamp)
        }.distinct()

        val newRows = mutableListOf<Row>()
        for (item in transactions) {
            // Items with a null timestamp are skipped here, just as mapNotNull left them out of
            // sections.
            val normalizedDate = normalizeToDay(item.timestamp) ?: continue
            val dateRow = findDateRow(newRows, sections, normalizedDate)
            val pageItem = PageItem(
                columns = item.columns,
                timestamp = item.timestamp
            )

            // findDateRow hands back the header already in newRows, so each day gets one header,
            // placed before that day's first transaction. A later transaction for an earlier day
            // is still appended at the end, after other days' rows.
            if (!newRows.contains(dateRow)) {
                newRows.add(dateRow)
            }
            newRows.add(Row(dateRow.section, CellType.Transaction.ordinal, pageItem, item.id))
        }

        applyRows(newRows, forceRefresh)
    }

    // Returns the existing date header row for the date's section, or a new one
    private fun findDateRow(
        newRows: MutableList<Row>,
        sections: List<Date>,
        normalizedDate: Date
    ): Row {
        // Both the list and this date come from normalizeToDay, so Date equality finds a match for
        // every item with a timestamp.
        val sectionIndex = sections.indexOf(normalizedDate)
        return newRows.firstOrNull { it.section == sectionIndex }
            ?: Row(
                section = sectionIndex,
                cellType = CellType.Date.ordinal,
                data = DateSectionItem(normalizedDate),
                itemId = normalizedDate.time.toInt()
            )
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries follow the device's zone.
     * For example, 14:35:20.123 becomes 00:00:00.000 on the same day.
     */
    private fun normalizeToDay(timestamp: Date?): Date? {
        if (timestamp == null) return null
        return Calendar.getInstance().apply {
            time = timestamp
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    /**
     * As data classes, these compare by value, which keeps equal rows equal when the Row class
     * compares them.
     */
    private data class DateSectionItem(val normalizedDate: Date)
    private data class PageItem(val columns: List<Column>, val timestamp: Date?)
}
