/*
 * Shows AfterburnerCard pages, each wrapped in a card container view built in code. The adapter
 * keeps one amount and one minimum height shared by all pages and pushes them to every page on
 * change. updateAmount notifies with payload 100, which bindRowWithPayloads treats as an
 * amount-only rebind; updateMinHeight triggers a full rebind. The view holder remembers its card
 * and redoes the card setup only when a different card arrives.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionedRowAdapter
import log.logError
import app.pager.PageAdapter
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import afterburner.CardDisplayType
import app.duration.DimensionUtils

class AfterburnerPagedCardAdapter : PageAdapter<AfterburnerCard, AfterburnerPagedCardAdapter.AfterburnerCardViewHolder>() {

    companion object

    /**
     * Shared by every page; it is sent to each holder on bind and on updateAmount.
     */
    private var amount: Double = 0.00
    /**
     * Stays -1 until updateMinHeight gives a real value.
     */
    private var minHeight = -1

    private fun createCardContainer(context: Context): AfterburnerCardOverviewContainer {
        val frame = AfterburnerCardOverviewContainer(context, null)
        val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        frame.layoutParams = layoutParams
        frame.background = ContextCompat.getDrawable(context, R.drawable.background_round_stroke_gray_e3)

        // Also set again in bindRow, so that holders created before updateMinHeight pick up the
        // new value.
        frame.minimumHeight = minHeight

        layoutParams.marginStart = DimensionUtils.dpToPx(context, 16)
        layoutParams.marginEnd = DimensionUtils.dpToPx(context, 16)
        frame.setPadding(0, 0, 0, DimensionUtils.dpToPx(context, 16))

        return frame
    }

    override fun createRows(data: List<AfterburnerCard>, forceRefresh: Boolean) {
        val rows = data.mapIndexed { idx, it -> Row(0, 0, it as AfterburnerCard, idx) }
        applyRows(rows, forceRefresh)
    }

    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): AfterburnerCardViewHolder {
        val context = parent.context

        // spacing around this item
        val root = createCardContainer(context)
        return AfterburnerCardViewHolder(cardView = root)
    }

    override fun bindRow(holder: AfterburnerCardViewHolder, row: SectionedRowAdapter<AfterburnerCardViewHolder>.Row, position: Int) {
        // If the row payload is not a card, the holder is left unbound and only an error is
        // logged.
        val card: AfterburnerCard? = row.data as? AfterburnerCard
        if (card == null) {
            logError("Payload ${row.data} can't be cast to AfterburnerCard")
            return
        }

        holder.itemView.minimumHeight = minHeight

        holder.bindCard(card)
        holder.bindAmount(amount)
    }

    override fun bindRowWithPayloads(holder: AfterburnerCardViewHolder, row: SectionedRowAdapter<AfterburnerCardViewHolder>.Row, position: Int, payloads: List<Any>) {
        // The base class runs first. An amount-only payload then skips the card setup, and empty
        // payloads fall back to a full bind.
        super.bindRowWithPayloads(holder, row, position, payloads)

        if (payloads.contains(100)) {
            holder.bindAmount(amount)
        } else if (payloads.isEmpty()) {
            bindRow(holder, row, position)
        }
    }

    fun updateAmount(amt: Double) {
        amount = amt
        // Payload 100 matches the check in bindRowWithPayloads.
        notifyItemRangeChanged(0, pages.size, 100)
    }

    fun updateMinHeight(number: Int) {
        // Skipping an unchanged height avoids rebinding every page.
        if (minHeight == number) return

        minHeight = number
        notifyItemRangeChanged(0, pages.size)
    }

    class AfterburnerCardViewHolder(private val cardView: AfterburnerCardOverviewContainer) :
        SectionedRowAdapter.BaseRowViewHolder(cardView) {

        private var card: AfterburnerCard? = null
        private var amount: Double = 0.0

        fun bindCard(card: AfterburnerCard?) {
            // Uses equals, so rebinding an equal card keeps the existing setup.
            if (this.card == card) return
            this.card = card
            updateCard()
        }

        fun bindAmount(amount: Double) {
            this.amount = amount
            cardView.setBenefitsAmount(amount)
        }

        private fun updateCard() {
            // setupWithCard gets the amount held from the previous bind. In bindRow, the following
            // bindAmount then sets the new amount.
            card?.let { cardView.setupWithCard(it, amount, CardDisplayType.MembershipOverview) }
        }
    }
}
