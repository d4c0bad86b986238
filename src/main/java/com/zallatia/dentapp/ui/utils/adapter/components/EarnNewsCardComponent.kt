/*
 * Earn-category news section built on NewsCardComponent. refreshItems pulls the Earn news items
 * from DentRepository, drops them all unless the EarnNews feature is enabled, filters out Hidden
 * layouts and notifies the listener. The section also hides itself while an earn error is
 * reported.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import app.base.adapter.SectionedRowAdapter
import android.content.Context
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import app.core.DentRepository
import app.core.FeatureAvailabilityManager
import app.duration.EarnErrorState.EarnErrorType

class EarnNewsCardComponent<VH : SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    newsCardComponentListener: NewsCardComponent.NewsCardComponentListener,
    context: Context,
) : NewsCardComponent<VH>(section, newsCardComponentListener, NewsItem.NewsItemCategory.Earn, null, context = context) {
    private val featureType = FeatureAvailabilityType.EarnNews

    /**
     * The section is visible only while no error type is set, and repeated equal values change
     * nothing.
     */
    private var errorState: EarnErrorType? = null
        set(value) { if (field != value) {
            field = value
            isVisible = value == null
        } }

    override fun refreshItems() {
        val earnCardData = DentRepository.getNewsItemsByCategory(category).toMutableList()

        // Any availability result other than Enabled empties the list.
        if (!isFeatureEnabled())
            earnCardData.clear()

        rows = earnCardData.filter { it.getLayoutType() != NewsItem.LayoutType.Hidden }
        listener?.onItemsChanged(this)
    }

    private fun isFeatureEnabled(): Boolean {
        return FeatureAvailabilityManager.checkAvailability(FeatureAvailabilityType.EarnNews) == FeatureAvailabilityResult.Enabled
    }

    init {
        // Adds the two event types handled in onNetworkEvent to the inherited notificationKeys.
        notificationKeys.addAll(listOf(
            DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED,
            DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED,
        ))
    }

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED -> {
                // Reloads only when this event changed the EarnNews availability.
                if (FeatureAvailabilityManager.hasChanged(featureType, notification)) {
                    refreshItems()
                }
            }
            // These two event types are handled here and never reach super. A payload that isn't
            // an EarnErrorType becomes null, which shows the section.
            DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED -> errorState = notification.payload as? EarnErrorType
            else -> super.onNetworkEvent(notification)
        }
    }
}
