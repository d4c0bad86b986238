/*
 * Flattens a list of transaction histories into one RecyclerView list of date headers, credit rows
 * and debit rows. setHistories gives every row a position and stores it in one of three
 * position-keyed maps. getItemViewType finds which map holds a position, onCreateViewHolder
 * inflates the matching layout and tags the holder with its section, and onBindViewHolder reads
 * the row back from that section's map. The item count and view types come from these maps alone,
 * so they must be rebuilt through setHistories whenever the data changes.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.DateFormats
import app.balance.PriceFormatter
import com.zallatia.dentapp.model.Transaction
import com.zallatia.dentapp.model.TransactionHistory
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class TransactionHistoryAdapter(private val context: Context) :
    RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder>() {

    /**
     * The section values double as RecyclerView view-type ints: getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    enum class SECTION(private val section: Int) {
        DATE(0),
        CREDIT(1),
        DEBIT(2);

        fun getSection(): Int {
            return section
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set once in createHolder, so that onBindViewHolder knows which map to read without
         * recomputing the view type.
         */
        var section = SECTION.DATE
    }

    private var histories: List<TransactionHistory> = ArrayList()
    /**
     * Keys are adapter positions, and the three maps never share a key because setHistories
     * advances a single counter across all of them.
     */
    private val dateHeaders: MutableMap<Int, TransactionHistory> = LinkedHashMap()
    private val creditItems: MutableMap<Int, Transaction> = LinkedHashMap()
    private val debitItems: MutableMap<Int, Transaction> = LinkedHashMap()

    // Assigns adapter positions in order: a date header (only for a day not yet shown), then credits, then debits.
    fun setHistories(value: List<TransactionHistory>) {
        histories = value
        dateHeaders.clear()
        creditItems.clear()
        debitItems.clear()
        // Example: two histories on the same day, the first with 2 credits and 1 debit, the second
        // with 1 credit, give a header at 0, credits at 1 and 2, a debit at 3, no second header,
        // and a credit at 4, for an item count of 5.
        var i = 0
        for (history in value) {
            // The date is compared against every header stored so far, not only the previous one,
            // so a day that reappears later in the list gets no second header.
            if (!isSameDate(dateHeaders, history)) {
                dateHeaders[i] = history
                ++i
            }
            history.credit?.let {
                for (transaction in it) {
                    creditItems[i] = transaction
                    ++i
                }
            }
            history.debit?.let {
                for (transaction in it) {
                    debitItems[i] = transaction
                    ++i
                }
            }
        }
    }

    /**
     * Returns true when any stored header falls on the same calendar day as history, judged by day
     * of year plus year in the default time zone. A null date on history, or on a header reached
     * before a match, gives false.
     */
    private fun isSameDate(
        dateHeaders: Map<Int, TransactionHistory>,
        history: TransactionHistory?
    ): Boolean {
        for (el in dateHeaders.values) {
            val date1 = history?.date
            val date2 = el.date
            if (date1 == null) {
                return false
            }
            if (date2 == null) {
                return false
            }
            val cal1 = Calendar.getInstance()
            cal1.time = date1

            val cal2 = Calendar.getInstance()
            cal2.time = date2
            if (cal2.get(Calendar.DAY_OF_YEAR) == cal1.get(Calendar.DAY_OF_YEAR) && cal2.get(Calendar.YEAR) == cal1.get(
                    Calendar.YEAR
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Any position that is in neither the header map nor the credit map is reported as DEBIT.
     */
    override fun getItemViewType(i: Int): Int {
        if (dateHeaders.containsKey(i)) {
            return SECTION.DATE.getSection()
        }
        return if (creditItems.containsKey(i)) {
            SECTION.CREDIT.getSection()
        } else {
            SECTION.DEBIT.getSection()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): ViewHolder {
        // Here i is the view type from getItemViewType, not a position, and any unknown value
        // falls back to the date layout.
        return if (SECTION.CREDIT.getSection() == i) {
            createHolder(inflateTransactionView(parent), SECTION.CREDIT)
        } else if (SECTION.DEBIT.getSection() == i) {
            createHolder(inflateDebitView(parent), SECTION.DEBIT)
        } else {
            createHolder(inflateDateView(parent), SECTION.DATE)
        }
    }

    override fun getItemCount(): Int {
        return dateHeaders.size + creditItems.size + debitItems.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        i: Int
    ) {
        // The holder's section tag picks the map. RecyclerView only reuses a holder for the same
        // view type, so the tag matches the map that holds position i.
        if (SECTION.CREDIT == holder.section) {
            val transaction = creditItems[i]
            bindCreditRow(holder, transaction, i)
        } else if (SECTION.DEBIT == holder.section) {
            val transaction = debitItems[i]
            bindDebitRow(holder, transaction, i)
        } else {
            val history = dateHeaders[i]
            bindDateRow(holder, history, i)
        }
    }

    private fun inflateTransactionView(viewGroup: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.transaction_item_transaction,
            viewGroup,
            false
        )
    }

    private fun inflateDebitView(viewGroup: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.transaction_item_transaction,
            viewGroup,
            false
        )
    }

    private fun inflateDateView(viewGroup: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.transaction_item_date,
            viewGroup,
            false
        )
    }

    private fun createHolder(view: View, section: SECTION): ViewHolder {
        val holder = ViewHolder(view)
        holder.section = section
        return holder
    }

    @SuppressLint("SetTextI18n")
    private fun bindCreditRow(
        viewHolder: ViewHolder?,
        transaction: Transaction?,
        i: Int
    ) {
        val amount = viewHolder?.itemView?.findViewById<TextView>(R.id.textViewTransactionAmount)
        if (amount != null) {
            // The sign is added here, because formatAmount supplies only the number and the
            // currency.
            amount.text = "+" + formatAmount(transaction)
        }
        if (amount != null) {
            amount.setTextColor(context.resources.getColor(R.color.credit))
        }
        bindTransactionDetails(viewHolder, transaction, i)
    }

    @SuppressLint("SetTextI18n")
    private fun bindDebitRow(
        viewHolder: ViewHolder?,
        transaction: Transaction?,
        i: Int
    ) {
        val amount = viewHolder?.itemView?.findViewById<TextView>(R.id.textViewTransactionAmount)
        if (amount != null) {
            amount.text = "-" + formatAmount(transaction)
        }
        if (amount != null) {
            amount.setTextColor(context.resources.getColor(R.color.debit))
        }
        bindTransactionDetails(viewHolder, transaction, i)
    }

    private fun bindTransactionDetails(
        viewHolder: ViewHolder?,
        transaction: Transaction?,
        i: Int
    ) {
        val name = viewHolder?.itemView?.findViewById<TextView>(R.id.textViewTransactionName)
        if (name != null) {
            name.text = transaction?.name
        }
        val description =
            viewHolder?.itemView?.findViewById<TextView>(R.id.textViewTransactionDescription)
        if (description != null) {
            description.text = transaction?.description
            // Hides the description unless it has a non-whitespace character, so an empty or null
            // description takes up no space.
            description.visibility = if (transaction?.description?.isNotBlank() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Only the last row of the whole list gets the last-row bottom margin. Both branches set
        // the margin because holders are recycled and would otherwise keep whatever margin an
        // earlier bind left on them.
        if (i == itemCount - 1) {
            val layoutParams =
                viewHolder?.itemView?.findViewById<CardView>(R.id.cardTransaction)?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                context.resources.getDimension(R.dimen.transaction_history_card_transaction_margin_bottom_last)
                    .toInt()
            )
        } else {
            val layoutParams =
                viewHolder?.itemView?.findViewById<CardView>(R.id.cardTransaction)?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                context.resources.getDimension(R.dimen.transaction_history_card_transaction_margin_bottom)
                    .toInt()
            )
        }
    }

    private fun bindDateRow(
        viewHolder: ViewHolder?,
        history: TransactionHistory?,
        i: Int
    ) {
        val date = viewHolder?.itemView?.findViewById<TextView>(R.id.textViewDate)
        // A header with a null date shows empty text.
        if (history?.date != null) {
            date?.text = DateFormats.formatDate(history?.date!!)
        } else {
            date?.text = ""
        }
        // Position 0 is always a date header when the list is non-empty, because setHistories
        // starts with a header, and it gets its own top margin. Other headers are reset on every
        // bind for the same recycling reason as transaction rows.
        if (i == 0) {
            val layoutParams = date?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin, context.resources.getDimension(
                    R.dimen.transaction_history_textview_date_margin_top_last
                ).toInt(),
                layoutParams.rightMargin, layoutParams.bottomMargin
            )
        } else {
            val layoutParams = date?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin, context.resources.getDimension(
                    R.dimen.transaction_history_textview_date_margin_top
                ).toInt(),
                layoutParams.rightMargin, layoutParams.bottomMargin
            )
        }
    }

    /**
     * Produces "<number> <currency>" with an empty number part when PriceFormatter returns null.
     * It returns an empty string for a null transaction, which is what a position missing from the
     * section's map yields.
     */
    private fun formatAmount(transaction: Transaction?): String {
        return if (transaction != null) {
            (PriceFormatter.formatNumberValue(transaction.amount, maxPrecision = 16) ?: "") + " " + transaction.currency
        } else {
            ""
        }
    }

}
