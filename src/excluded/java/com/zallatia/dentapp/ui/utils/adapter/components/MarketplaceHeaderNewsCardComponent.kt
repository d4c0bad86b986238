/*
 * Shows a news card in the marketplace header only while MarketplaceHeaderUtil.shouldShowNewsCards
 * is true. The items and visibility are set at construction and again each time the
 * MARKETPLACE_HEADER_STATE_CHANGED network notification arrives. updateData requests fresh news
 * items and header state, then re-applies visibility.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import com.zallatia.dentapp.helper.MarketplaceHeaderUtil
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

class MarketplaceHeaderNewsCardComponent<VH : BaseContentAdapter.DefaultViewHolder>(
    section: Int,
    newsCardComponentListener: NewsCardComponent.NewsCardComponentListener,
    newsItemCategory: NewsItem.NewsItemCategory,
    sectionHeadline: String?,
    packageSearchProductTypes: Set<DataPlan.ProductType> = setOf(),
    context: Context
) : NewsCardComponent<VH>(
    section,
    newsCardComponentListener,
    newsItemCategory,
    sectionHeadline,
    packageSearchProductTypes,
    context
) {
    // region Initialization
    init {
        // Initial state
        updateNewsItems()
        // Visibility is applied after the items are loaded, so a shown card already has content.
        showOrHideNewsCard()

        // Register notifications
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED)
    }
    // endregion

    // region Handlers
    private fun handleMarketplaceHeaderStateChanged() {
        // Refresh items, then show or hide card
        updateNewsItems()
        // Same order as at construction: items first, then visibility.
        showOrHideNewsCard()
    }
    // endregion

    // region Data
    private fun showOrHideNewsCard() {
        setShowItems(MarketplaceHeaderUtil.shouldShowNewsCards)
    }
    // endregion

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        super.onRegisteredNetworkNotification(notification)

        // The base handler runs first for every notification; only the header state change adds
        // work here.
        if (notification.name == APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED) {
            handleMarketplaceHeaderStateChanged()
        }
    }

    override fun updateData(context: Context) {
        super.updateData(context)

        // Update data
        APIManager.updateNewsItems(context)
        // Visibility is read after the state update is requested; changes that come later arrive
        // through the header state notification.
        MarketplaceHeaderUtil.updateState()

        // Show or hide
        showOrHideNewsCard()
    }
}
