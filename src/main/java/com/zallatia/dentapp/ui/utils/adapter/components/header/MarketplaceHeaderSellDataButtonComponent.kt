/*
 * Shows a single sell-button row in the marketplace header, and only while
 * MarketplaceHeaderController reports sell-flow items. Visibility is recomputed in three places:
 * at construction, when a context is attached (after asking the controller to refresh), and
 * whenever a MARKETPLACE_HEADER_STATE_CHANGED event arrives. The row's view is inflated by
 * createViewHolder, and its click is forwarded through tryBindRow to the section's Listener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderSellButtonView
import garmetia.MarketplaceHeaderController
import app.core.DentRepository.AppEvent
import app.base.adapter.Section
import app.base.adapter.Section.SectionListener
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder

class MarketplaceHeaderSellDataButtonComponent<VH : BaseRowViewHolder>(
    section: Int,
    sellButtonListener: Listener?,
    sectionHeadline: String?
) : Section<VH>(section, listener = sellButtonListener, sectionHeadline = sectionHeadline) {
    var sellListener: Listener? = sellButtonListener
        private set

    /**
     * Both createViewHolder and tryBindRow compare against this value, so rows created with it are
     * the only ones this section builds and binds; any other type gets null or false.
     */
    private val sellButtonType = cellTypeFor(1)

    init {
        updateHeaderState()
        // The string is only row data for createRows and is never read when binding, so the
        // section always yields exactly one row.
        rows = listOf("the only item in component. Just placeholder data")
    }

    override fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        if (row.cellType != sellButtonType) return false

        // Even when the cell type matches, a holder whose view is not a
        // MarketplaceHeaderSellButtonView is declined with false.
        val view = holder.itemView as? MarketplaceHeaderSellButtonView ?: return false
        // sellListener is read at click time, so a null listener turns the click into a no-op.
        view.viewListener = object : MarketplaceHeaderSellButtonView.Listener {
            override fun onSellButtonClicked() {
                sellListener?.onSellClicked()
            }
        }

        return true
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val rows = mutableListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
        // getOrNull gives null data if rows is empty, but the single button row is still added.
        rows.add(adapter.Row(section, sellButtonType, this.rows.getOrNull(0)))
        return rows
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        if (viewType != sellButtonType) return null

        // The layout's root must be a MarketplaceHeaderSellButtonView, because the unchecked cast
        // throws otherwise.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_marketplace_header_sell_button, parent, false) as MarketplaceHeaderSellButtonView
        return BaseRowViewHolder(view)
    }

    /**
     * A fresh list is built on each access, and this section subscribes to the header state change
     * only.
     */
    override val notificationKeys: MutableList<AppEvent.EventType>
        get() {
        return mutableListOf(
            AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED
        )
    }

    override fun onNetworkEvent(notification: AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED -> {
                refreshState()
            }
            else -> {}
        }
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // The refresh is requested before updateHeaderState reads getHasSellFlowItems.
        MarketplaceHeaderController.refresh()
        updateHeaderState()
    }

    private fun refreshState() {
        updateHeaderState()
    }

    private fun updateHeaderState() {
        isVisible = MarketplaceHeaderController.getHasSellFlowItems()
    }

    interface Listener : SectionListener {
        fun onSellClicked()
    }
}
