/*
 * Builds roster display data from a CarrierRoster through createFromRoster. The roster's countries
 * for the requested product types become CountryViewModel rows. The country and carrier counts
 * come either from the VOIP product statistics or from the roster-wide statistics. The result
 * keeps plain mutable fields that default to empty or zero.
 */
package com.zallatia.dentapp.ui.dashboard.countryroster

import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.CountryViewModel
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.carrier.CarrierRoster

/**
 * Data for the country roster: its countries and carrier and country counts.
 */
class CountryRosterViewModel {

    var countries: List<CountryViewModel> = emptyList()
    var carrierCount: Int = 0
    var countryCount: Int = 0

    var productTypes: Set<DataPlan.ProductType> = emptySet()

    companion object {
        // Used when createFromRoster is called without product types, which makes the VOIP-only
        // branch apply.
        private val DEFAULT_PRODUCT_TYPES = setOf(DataPlan.ProductType.VOIP)

        fun createFromRoster(
            carrierRoster: CarrierRoster,
            productTypes: Set<DataPlan.ProductType> = DEFAULT_PRODUCT_TYPES
        ): CountryRosterViewModel {
            return CountryRosterViewModel().apply {
                // A null country list from the roster gives an empty list. A missing image URL or
                // alpha-3 code becomes an empty string.
                countries = carrierRoster.countries(productTypes)?.map {
                    CountryViewModel(
                        imageName = it.imageUrl ?: "",
                        countryCode = it.countryCodeAlpha3 ?: "",
                        imageWidth = it.imageWidth,
                        imageHeight = it.imageHeight,
                        emptyViewWidth = R.dimen.country_roster_empty_flag_view_width,
                        emptyViewHeight = R.dimen.country_roster_image_height,
                        emptyPaddingValue = 12,
                        imageViewBackground = R.drawable.background_rounded_5_f1,
                    )
                } ?: listOf()
                // For a VOIP-only set, the country count is the mapped list size, so 40 countries
                // give 40, and carriers come from the VOIP statistics or 0. Otherwise the roster
                // statistics are used, falling back to the list size for countries and to 0 for
                // carriers.
                if (DataPlan.isVoipOnly(productTypes)) {
                    countryCount = countries.size
                    carrierCount = carrierRoster.productStatisticsForType(DataPlan.ProductType.VOIP)?.carrierCount ?: 0
                } else {
                    countryCount = carrierRoster.statistics?.countryCount ?: countries.size
                    carrierCount = carrierRoster.statistics?.carrierCount ?: 0
                }
            }.also {
                it.productTypes = productTypes
            }
        }
    }
}
