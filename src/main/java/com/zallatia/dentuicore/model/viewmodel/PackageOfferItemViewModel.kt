/*
 * Prepares display strings, seller details, badges and divider visibility for one package offer
 * row, from either a PackageItem or a PackageSale. Both setup methods overwrite every field, so
 * the last call decides what the row shows. Formatting is delegated to PackageOfferItemViewUtil
 * and PackageSaleUIUtil, which get resources through appContext.
 */
package com.zallatia.dentuicore.model.viewmodel

import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.util.PackageOfferItemViewUtil
import com.zallatia.dentuicore.util.PackageSaleUIUtil

class PackageOfferItemViewModel: BaseViewModel {
    var isBottomDividerVisible: Boolean = false
    var sellerImageUrl: String? = null
    var sellerText: String? = null
    var dataAmountString: String = ""
    var badges: List<Badge> = arrayListOf()
    var priceString: String = ""
    var secondaryPriceString: String = ""

    /**
     * The currency filter is passed to both price strings. With no offer, sellerImageUrl becomes
     * null and badges becomes an empty list.
     */
    fun setupWithPackageItem(packageItem: PackageItem,
                             currencyFilter: FilterOption?,
                             bottomDividerVisible: Boolean) {
        val packageItemOffer = packageItem.offer
        dataAmountString = PackageOfferItemViewUtil.generateDataAmountString(appContext, packageItem)
        priceString = PackageOfferItemViewUtil.generatePriceString(packageItem, currencyFilter)
        secondaryPriceString = PackageOfferItemViewUtil.generatePriceStringPerGB(appContext, packageItem, currencyFilter)
        sellerText = PackageOfferItemViewUtil.generateSellerDescription(appContext, packageItemOffer?.seller)
        sellerImageUrl = packageItemOffer?.seller?.imageUrl
        badges = packageItemOffer?.badges ?: emptyList()
        isBottomDividerVisible = bottomDividerVisible
    }

    fun setupWithPackageSale(packageSale: PackageSale,
                             sellerName: String? = null,
                             priceOverride: Double? = null,
                             secondaryPriceOverride: String? = null,
                             amountOverride: String? = null,
                             bottomDividerVisible: Boolean = false) {
        // A sale without a package item falls back to a default PackageItem, so the per-GB price
        // and the offer lookups still run.
        val packageItem = packageSale.packageItem ?: PackageItem()
        val packageItemOffer = packageItem.offer
        dataAmountString = amountOverride ?: PackageSaleUIUtil.amountAndUnitString(packageSale, appContext)
        priceString = PackageSaleUIUtil.priceStringForPackageSale(packageSale, priceOverride)
        // Unlike in setupWithPackageItem, no currency filter is passed here.
        secondaryPriceString = secondaryPriceOverride ?: PackageOfferItemViewUtil.generatePriceStringPerGB(appContext, packageItem)
        // The sellerName argument is only a fallback: a seller name on the offer takes precedence.
        sellerText = packageItemOffer?.seller?.name ?: sellerName
        sellerImageUrl = packageItemOffer?.seller?.imageUrl
        // Without an offer, badges come from the sale's validity instead of being left empty.
        badges = packageItemOffer?.badges ?: PackageOfferItemViewUtil.generateValidityBadgeArray(packageSale)
        isBottomDividerVisible = bottomDividerVisible
    }
}
