/*
 * Builds the marketplace header section, whose content is a vertical list driven by a
 * MarketplaceHeaderComponentAdapter. On each content view creation a fresh adapter is wired up,
 * and its events are forwarded to the MarketplaceHeaderComponentListener or to the base listener.
 * The adapter's notification registration follows the component's own registerNotifications and
 * unregisterNotifications, so both listen or stop together. updateData asks APIManager and
 * WithdrawalManager for fresh data and then refreshes the adapter.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helper.MarketplaceHeaderUtil
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderComponentAdapter
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.withdrawal.WithdrawalManager
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.views.DentHeaderView
import com.zallatia.dentuicore.util.RectangularSpaceItemDecoration
import java.util.Date

class MarketplaceHeaderComponent<VH : BaseContentAdapter.DefaultViewHolder> : DentHeaderComponent<VH> {
    /**
     * Callbacks the header raises for taps on its contents, on top of the base header callbacks.
     */
    interface MarketplaceHeaderComponentListener : DentHeaderComponent.DentHeaderComponentListener {
        fun onPackageSaleHeaderListingItemSelected(packageSale: PackageSale)
        fun onNewsItemClicked(newsItem: NewsItem)
        fun onSeeAllListingsButtonClicked()
        fun onSellButtonClicked()
    }

    /**
     * Holds the same object passed to super as the base listener, but typed so the
     * marketplace-specific callbacks can be reached.
     */
    var marketplaceHeaderListener: MarketplaceHeaderComponentListener?
    private var marketplaceHeaderComponentAdapter: MarketplaceHeaderComponentAdapter? = null

    constructor(section: Int, listener: MarketplaceHeaderComponentListener?, configuration: DentHeaderView.Configuration) : super(section, listener, configuration) {
        marketplaceHeaderListener = listener
    }

    /**
     * Called to build the header body; any adapter from an earlier call is replaced here.
     */
    override fun createHeaderContentView(context: Context, headerView: DentHeaderView): View? {
        // Create list view
        val recyclerView = RecyclerView(context)

        // Add decoration to add spaces
        val smallSpaceDimension = context.resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        // Rows are normally followed by spacing_xxs; the last row gets spacing_xs instead when the
        // last rect is modified.
        val mediumSpaceDimension = context.resources.getDimensionPixelSize(R.dimen.spacing_xs)

        val defaultRect = Rect(0, 0, 0, smallSpaceDimension)
        val lastItemRect = Rect(0, 0, 0, mediumSpaceDimension)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The larger last-row spacing applies only while news cards or the small sell button are
        // shown below the list.
        recyclerView.addItemDecoration(object : RectangularSpaceItemDecoration(defaultRect, lastItemRect, smallSpaceDimension) {
            override fun shouldModifyLastRect(): Boolean {
                return MarketplaceHeaderUtil.shouldShowNewsCards || MarketplaceHeaderUtil.shouldShowSmallSellButton
            }

            // Extra top spacing for the last row needs more than one row, e.g. itemCount 1 gives
            // false even when news cards are shown.
            override fun shouldAddAdditionalTopSpacingForLastRect(itemCount: Int): Boolean {
                return shouldModifyLastRect() && itemCount > 1
            }
        })

        // Create adapter
        marketplaceHeaderComponentAdapter?.unregisterNotifications()
        // The previous adapter was unregistered just above, so only the newest adapter keeps
        // receiving notifications.
        marketplaceHeaderComponentAdapter = MarketplaceHeaderComponentAdapter(context)
        marketplaceHeaderComponentAdapter?.setListener(object : MarketplaceHeaderComponentAdapter.Listener {
            override fun componentNeedsViewUpdate() {
                // The refresh time is recorded before the base listener is asked to redraw this
                // component.
                lastContentRefreshTimestamp = Date().time
                this@MarketplaceHeaderComponent.listener?.componentNeedsViewUpdate(this@MarketplaceHeaderComponent)
            }

            override fun onPackageSaleHeaderListingItemSelected(packageSale: PackageSale) {
                marketplaceHeaderListener?.onPackageSaleHeaderListingItemSelected(packageSale)
            }

            override fun onNewsItemClicked(newsItem: NewsItem) {
                marketplaceHeaderListener?.onNewsItemClicked(newsItem)
            }

            override fun onSeeAllListingsButtonClicked() {
                marketplaceHeaderListener?.onSeeAllListingsButtonClicked()
            }

            override fun onSellButtonClicked() {
                marketplaceHeaderListener?.onSellButtonClicked()
            }
        })
        // Registration comes after the listener is set, so updates the adapter reacts to can
        // already be forwarded.
        marketplaceHeaderComponentAdapter?.registerNotifications()
        recyclerView.adapter = marketplaceHeaderComponentAdapter

        // Return list view
        return recyclerView
    }

    /**
     * Mutates the configuration object held by the component and returns that same instance.
     */
    override fun modifyHeaderConfiguration(context: Context): DentHeaderView.Configuration {
        // Set texts
        configuration.title = context.getString(R.string.package_trading_title)
        configuration.subtitle = context.getString(R.string.package_trading_trade_packages_description)

        // Set container background
        configuration.containerBackgroundDesign = DentHeaderView.ContainerBackgroundDesign.TransparentBackground

        // Return configuration
        return configuration
    }

    /**
     * Keeps the adapter's registration in step with the component's.
     */
    override fun registerNotifications() {
        super.registerNotifications()

        marketplaceHeaderComponentAdapter?.registerNotifications()
    }

    override fun unregisterNotifications() {
        super.unregisterNotifications()

        marketplaceHeaderComponentAdapter?.unregisterNotifications()
    }

    override fun updateData(context: Context) {
        super.updateData(context)

        // Update contents
        APIManager.updateData(context)
        APIManager.updateTokenOfferStates(context)

        // The result is not inspected; finishing the transaction update only triggers an adapter
        // refresh, and the observer is kept in valueObservers.
        WithdrawalManager.updateProcessingTransactions(this) { result ->
            marketplaceHeaderComponentAdapter?.updateData(context)
        }.storeIn(valueObservers)

        APIManager.updateCarrierRoster(context)
        APIManager.updateMarketQuotesData(context)

        // The adapter is also refreshed right away, without waiting for the withdrawal callback,
        // so it may refresh twice.
        marketplaceHeaderComponentAdapter?.updateData(context)
    }
}
