/*
 * Renders a single sell button row in the marketplace header, shown only while
 * MarketplaceHeaderUtil.shouldShowSmallSellButton is true. The component always holds one
 * placeholder item and builds exactly one row from it. It creates and binds only its own cell
 * type, leaving others to the rest of the adapter. Visibility is set at construction, after
 * updateData and on each MARKETPLACE_HEADER_STATE_CHANGED notification, and taps are forwarded to
 * sellButtonListener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helper.MarketplaceHeaderUtil
import com.zallatia.dentapp.ui.marketplace.MarketplaceHeaderSellButtonView
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter

class MarketplaceHeaderSellDataButtonComponent<VH : BaseContentAdapter.DefaultViewHolder>(
    section: Int, sellButtonListener: Listener? = null, sectionHeadline: String?
) : BaseComponent<VH>(
    section, sellButtonListener, sectionHeadline
) {
    // region Props
    private val cellTypeSellButton = createUniqueCellIdentifier(1)
    /**
     * Typed copy of the listener also given to super, so onSellButtonClicked can be reached
     * without a cast.
     */
    var sellButtonListener: Listener? = null
    // endregion

    // region Initialization
    init {
        this.sellButtonListener = sellButtonListener

        // Initial state
        showOrHideSellButton()
        // Gives the component exactly one item so it has a row to show; the string's content is
        // never displayed.
        setItems(listOf("the only item in component. Just placeholder data"))
    }
    // endregion

    // region Handlers
    private fun handleMarketplaceHeaderStateChanged() {
        // Show or hide button
        showOrHideSellButton()
    }
    // endregion

    // region Data
    private fun showOrHideSellButton() {
        setShowItems(MarketplaceHeaderUtil.shouldShowSmallSellButton)
    }
    // endregion

    override fun bindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean {
        // Check cell type
        if (row.cellType != cellTypeSellButton) {
            // Returning false leaves rows of other cell types to be bound elsewhere.
            return false
        }

        // Get view
        val sellButtonView = holder.itemView as? MarketplaceHeaderSellButtonView ?: return false

        // Set listener
        sellButtonView.setViewListener(object : MarketplaceHeaderSellButtonView.Listener {
            // The listener is read at tap time, so assigning sellButtonListener later still takes
            // effect for views already bound.
            override fun onSellButtonClicked() {
                sellButtonListener?.onSellButtonClicked()
            }
        })

        return true
    }

    override fun createRows(adapter: BaseComponentAdapter<*>): List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row> {
        val rows = mutableListOf<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row>()
        // Always exactly one row; if items were empty, getOrNull(0) would pass null as the row
        // data.
        rows.add(adapter.Row(section, cellTypeSellButton, items.getOrNull(0)))
        return rows
    }

    /**
     * A new list is built on every read, holding only the header state notification.
     */
    override val registeredNetworkNotifications: MutableList<APIManager.NetworkNotification.Name>
        get() = mutableListOf(APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentAdapter.DefaultViewHolder? {
        // Check cell type
        if (viewType != cellTypeSellButton) {
            // Returning null lets other components create views for their own cell types.
            return null
        }

        // Create view
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_marketplace_header_sell_button, parent, false) as MarketplaceHeaderSellButtonView

        // Create view holder
        return BaseContentAdapter.DefaultViewHolder(itemView)
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        // Only the header state change is acted on; every other notification is ignored.
        when (notification.name) {
            APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED -> {
                handleMarketplaceHeaderStateChanged()
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * The state update is requested before visibility is re-applied from the util's flag.
     */
    override fun updateData(context: Context) {
        super.updateData(context)

        // Update data
        MarketplaceHeaderUtil.updateState()

        // Show or hide
        showOrHideSellButton()
    }

    // region Listener interface
    interface Listener : BaseComponent.BaseComponentListener {
        /**
         * Raised when the sell button in the bound view is tapped.
         */
        fun onSellButtonClicked()
    }
    // endregion
}
