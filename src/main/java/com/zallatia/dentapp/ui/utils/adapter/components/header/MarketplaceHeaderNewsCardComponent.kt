/*
 * News-card section for the marketplace header that is visible only while
 * MarketplaceHeaderController reports header news. It reloads its items and visibility at
 * construction and whenever a marketplace header state event arrives, and it adds that event type
 * to the keys inherited from NewsCardComponent. Attaching a context asks the repository and the
 * controller to refresh, then checks visibility again at once.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import garmetia.MarketplaceHeaderController
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType as EVENT_TYPE
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder

class MarketplaceHeaderNewsCardComponent<VH : BaseRowViewHolder>(
    section: Int,
    newsCardComponentListener: NewsCardComponent.NewsCardComponentListener,
    newsItemCategory: NewsItem.NewsItemCategory,
    sectionHeadline: String?,
    packageSearchProductTypes: Set<DataPlan.ProductType> = emptySet(),
    context: Context
) : NewsCardComponent<VH>(
    section,
    newsCardComponentListener,
    newsItemCategory,
    sectionHeadline,
    packageSearchProductTypes,
    context
) {

    init {
        refreshItems()
        updateVisibility()
        // Runs after the first refresh, so the items and visibility are set before any event can
        // arrive.
        notificationKeys.add(EVENT_TYPE.MARKETPLACE_HEADER_STATE_CHANGED)
    }

    private fun refreshCards() {
        refreshItems()
        updateVisibility()
    }

    override fun onNetworkEvent(notification: AppEvent) {
        // The parent handles every event first. Only the header-state event also reloads the cards
        // here; other types get nothing more.
        super.onNetworkEvent(notification)

        when (notification.eventType) {
            EVENT_TYPE.MARKETPLACE_HEADER_STATE_CHANGED -> {
                refreshCards()
            }
            else -> {
            }
        }
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        DentRepository.refreshContentCards(context)
        MarketplaceHeaderController.refresh()
        // Checked again right after the controller refresh, before any later state event leads to
        // a full card reload.
        updateVisibility()
    }

    private fun updateVisibility() {
        // Visible exactly when the controller reports header news; an empty item list alone does
        // not hide the section.
        isVisible = MarketplaceHeaderController.getHasMarketplaceHeaderNews()
    }
}
