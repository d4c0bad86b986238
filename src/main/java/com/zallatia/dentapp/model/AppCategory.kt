/*
 * Maps each app section category to a feature-availability type and, where one exists, to a news
 * item category.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType

enum class AppCategory {
    Dashboard,
    Esim,
    PackageTradingRoot,
    Voip,
    Earn;


    companion object {
        fun featureAvailabilityTypeFor(category: AppCategory): FeatureAvailabilityType = when (category) {
            Dashboard -> FeatureAvailabilityType.PackageDashboardSection
            Esim -> FeatureAvailabilityType.EsimSection
            Voip -> FeatureAvailabilityType.VoiceSection
            PackageTradingRoot -> FeatureAvailabilityType.MarketplaceSectionVersion3
            Earn -> FeatureAvailabilityType.EarnSection
            else -> FeatureAvailabilityType.Unknown
        }

        /**
         * PackageTradingRoot has no matching news category, so it reaches the else branch and
         * yields null; callers must handle that null.
         */
        fun newsItemCategoryFor(appCategory: AppCategory): NewsItem.NewsItemCategory? = when (appCategory) {
            Dashboard -> NewsItem.NewsItemCategory.Dashboard
            Esim -> NewsItem.NewsItemCategory.Esim
            Voip -> NewsItem.NewsItemCategory.Voip
            Earn -> NewsItem.NewsItemCategory.Earn
            else -> null
        }
    }
}
