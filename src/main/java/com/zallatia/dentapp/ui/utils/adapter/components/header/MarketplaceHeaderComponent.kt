/*
 * Marketplace header whose content is a vertical RecyclerView driven by a nested
 * MarketplaceHeaderComponentAdapter. Each content-view build replaces that nested adapter: it
 * detaches the old adapter's sections and attaches the new one's. The new adapter's change
 * callback stamps a fresh refresh time and notifies the outer section listener. Attach and detach
 * are passed on to the nested adapter. Attaching a context starts several repository fetches and
 * an observer of processing withdrawals that passes the context to the nested adapter again. Item
 * taps in the nested adapter are mapped to marketplace listener calls.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderComponentAdapter
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.views.DentHeaderView
import app.support.LastItemOffsetDecoration
import garmetia.MarketplaceHeaderController
import app.core.DentRepository
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.withdrawal2.WithdrawalManager
import java.util.Date

class MarketplaceHeaderComponent<VH : BaseRowViewHolder>(
    section: Int,
    listener: MarketplaceHeaderComponentListener?,
    configuration: DentHeaderView.HeaderConfiguration
) : DentHeaderComponent<VH>(section, listener, configuration) {

    interface MarketplaceHeaderComponentListener : DentHeaderComponent.DentHeaderComponentListener {
        fun onNewsItemClicked(newsItem: NewsItem)
        fun onSeeAllClicked()
        fun onPackageSaleClicked(packageSale: PackageSale)
        fun onCreateTradeClicked()
    }

    val marketplaceListener: MarketplaceHeaderComponentListener? = listener

    /**
     * Null until the first createHeaderContentView call. Until then, the attach, detach and
     * context forwards below do nothing.
     */
    private var headerAdapter: MarketplaceHeaderComponentAdapter? = null

    override fun createHeaderConfiguration(context: Context): DentHeaderView.HeaderConfiguration {
        configuration.title = context.getString(R.string.package_trading_title)
        configuration.subtitle = context.getString(R.string.package_trading_trade_packages_description)
        // Uses WrapContent spacing and rounded corners, unlike the dashboard header's EdgeHang
        // mode.
        configuration.spacerMode = DentHeaderView.SpacerMode.WrapContent
        configuration.cornerDisplayMode = DentHeaderView.CornerDisplayMode.Rounded
        return configuration
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after super, so the nested adapter's sections detach together with this section.
        headerAdapter?.detachSections()
    }

    override fun onAttach() {
        super.onAttach()
        headerAdapter?.attachSections()
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)

        DentRepository.onLoginSuccess(context)
        DentRepository.fetchMarketplaceState(context)
        // The observer is stored in valueObservers. On each change in processing withdrawals, it
        // passes the context to the nested adapter again.
        WithdrawalManager.observeProcessingWithdrawalTransactions(this) {
            headerAdapter?.onContextAttached(context)
        }.storeIn(valueObservers)
        DentRepository.fetchMarketplaceHeader(context)
        DentRepository.fetchWithdrawalLimits(context)

        // Refresh the data of the header's own adapter
        headerAdapter?.onContextAttached(context)
    }

    override fun createHeaderContentView(context: Context): View {
        val recyclerView = RecyclerView(context)

        val spacingBetweenItems = context.resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        val lastItemSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_xs)
        val topMarginOfLastItem = context.resources.getDimensionPixelSize(R.dimen.spacing_xxs)

        // Both rects set only a bottom offset.
        val spacingRect = Rect(0, 0, 0, spacingBetweenItems)
        val lastItemSpacingRect = Rect(0, 0, 0, lastItemSpacing)

        // The last item gets its spacing only when there are news or sell flow items.
        val itemDecoration = object : LastItemOffsetDecoration(spacingRect, lastItemSpacingRect, topMarginOfLastItem) {
            // Evaluated on each call rather than captured once, so it follows the controller's
            // current news and sell-flow state.
            override fun appliesToLastItem(): Boolean =
                MarketplaceHeaderController.getHasMarketplaceHeaderNews() || MarketplaceHeaderController.getHasSellFlowItems()

            // Needs both the last-item rule and at least two items. For example, an itemCount of 1
            // gives false even when news exists.
            override fun needsTopSpacing(itemCount: Int): Boolean =
                appliesToLastItem() && itemCount > 1
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(itemDecoration)

        // Every bind builds a new adapter, so the previous one's sections are detached first to
        // keep them from staying attached.
        headerAdapter?.detachSections()
        headerAdapter = MarketplaceHeaderComponentAdapter(context).apply {
            setListener(object : MarketplaceHeaderComponentAdapter.Listener {
                override fun onComponentChanged() {
                    // updateRefreshTimestamp rebuilds the HeaderItem without notifying, so
                    // onSectionChanged is called explicitly next.
                    updateRefreshTimestamp(Date().time)
                    this@MarketplaceHeaderComponent.listener?.onSectionChanged(this@MarketplaceHeaderComponent)
                }

                override fun onNewsItemClicked(newsItem: NewsItem) {
                    marketplaceListener?.onNewsItemClicked(newsItem)
                }

                override fun onSellButtonClicked() {
                    marketplaceListener?.onSeeAllClicked()
                }

                override fun onPackageSaleClicked(packageSale: PackageSale) {
                    marketplaceListener?.onPackageSaleClicked(packageSale)
                }

                override fun onPackageSaleListingClicked() {
                    marketplaceListener?.onCreateTradeClicked()
                }
            })
        }

        // The new adapter's sections are attached right away, without waiting for onAttach.
        headerAdapter?.attachSections()

        recyclerView.adapter = headerAdapter

        return recyclerView
    }
}
