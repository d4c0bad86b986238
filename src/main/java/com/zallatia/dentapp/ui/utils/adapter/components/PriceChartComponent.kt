/*
 * Shows a market-quotes chart, with an optional headline row above it. The quote data lives in the
 * inherited rows. setMarketQuotes puts it there, and a MARKET_QUOTES_CHANGED event reloads it from
 * DentRepository through refreshMarketQuotes. createRows reads the first MarketQuotesData back
 * from rows and emits a chart row for it. It adds a headline row before the chart only when a
 * chart row exists and the section has a headline. Each of the two cell types inflates its own
 * layout and binds its own data.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.chart.DashboardChartView
import com.zallatia.dentapp.ui.views.HeadlineView
import com.zallatia.dentcore.model.MarketQuotesData

class PriceChartComponent<VH : BaseRowViewHolder>(
    section: Int,
    componentListener: PriceChartComponentListener,
    sectionHeadline: String?,
) : Section<VH>(section, componentListener, sectionHeadline) {

    /**
     * These are two distinct cell types. createViewHolder and tryBindRow return null or false for
     * any other type.
     */
    private val headlineViewType = cellTypeFor(1)
    private val chartViewType = cellTypeFor(2)
    private var marketQuotes: MarketQuotesData? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        // For an unknown view type, the else branch returns null from the whole function before
        // anything is inflated.
        val layoutResource = when (viewType) {
            headlineViewType -> R.layout.dashboard_item_headline
            chartViewType -> R.layout.dashboard_item_chart_content
            else -> return null
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        return BaseRowViewHolder(view)
    }

    override fun tryBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        return when (row.cellType) {
            headlineViewType -> {
                bindHeadline(holder, row)
                true
            }
            chartViewType -> {
                bindChart(holder, row)
                true
            }
            else -> false
        }
    }

    private fun bindHeadline(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val headline = holder.itemView as? HeadlineView ?: run {
            Logger.logError("Cast error for HeadlineView")
            return
        }

        // Headline rows carry sectionHeadline as their data. If that data is not a String,
        // including null, the view's text stays unchanged.
        val text = row.data as? String ?: return
        headline.headlineText = text
    }

    private fun bindChart(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        // Unlike bindHeadline, a wrong view type here returns without logging.
        val chart = holder.itemView as? DashboardChartView ?: return
        val marketQuotes = row.data as? MarketQuotesData ?: return

        chart.marketQuotesData = marketQuotes
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val rows = mutableListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
        // This reads whatever is in rows, so createRows yields nothing until setMarketQuotes has
        // stored non-null data.
        val marketQuotesData = findMarketQuotes()

        if (marketQuotesData != null) {
            rows.add(adapter.Row(section, chartViewType, marketQuotesData))
        }

        // The headline is inserted at index 0 only after a chart row exists. With a headline and
        // no quotes the result is empty. With both, it is [headline, chart].
        if (hasHeadline() && rows.isNotEmpty()) {
            rows.add(0, adapter.Row(section, headlineViewType, sectionHeadline))
        }

        return rows
    }

    override val notificationKeys: List<AppEvent.EventType>
        get() = mutableListOf(AppEvent.EventType.MARKET_QUOTES_CHANGED)

    /**
     * The event type is checked again here, so other events delivered to this section are ignored.
     */
    override fun onNetworkEvent(notification: AppEvent) {
        if (notification.eventType == AppEvent.EventType.MARKET_QUOTES_CHANGED) {
            refreshMarketQuotes()
        }
    }

    /**
     * Replaces rows with a one-element list holding data, or with an empty list when data is null.
     */
    fun setMarketQuotes(data: MarketQuotesData?) {
        marketQuotes = data
        // A null value leaves no rows, so the section is empty.
        rows = listOfNotNull(data)
    }

    /**
     * Returns null when rows hold no MarketQuotesData. If rows hold several, it returns the first.
     */
    fun findMarketQuotes(): MarketQuotesData? {
        val allMarketQuotes = rows.filterIsInstance<MarketQuotesData>()
        return allMarketQuotes.firstOrNull()
    }

    private fun refreshMarketQuotes() {
        // Takes the current quotes from DentRepository and stores them as the new rows. A null
        // result empties the section.
        setMarketQuotes(DentRepository.getMarketQuotes())
    }

    interface PriceChartComponentListener : Section.SectionListener
}
