/*
 * Formats one package sale row in a listing: amount, expiry, price and how long ago it was listed.
 * The constructor fills all the texts, while the selection and position flags keep their defaults
 * until set from outside.
 */
package com.zallatia.dentuicore.model.viewmodel

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.PackageSaleUIUtil
import java.util.Date

class PackageSaleListingItemViewModel(packageSale: PackageSale) {

    var isLastElementInList: Boolean = false
    var showsCheckbox: Boolean = false
    var isSelectedForDeletion: Boolean = false
    var amountText: String = ""
    var expirationTimeText: String = ""
    var priceText: String = ""
    var creationTimeText = ""

    init {
        setupWithPackageSale(packageSale)
    }

    fun setupWithPackageSale(packageSale: PackageSale) {
        amountText = PackageSaleUIUtil.amountAndUnitString(packageSale, CoreProvider.AppContext())
        val creationFormat = PackageSaleUIUtil.creationFormat(packageSale, CoreProvider.AppContext())
        val expiryFormat = PackageSaleUIUtil.expiryFormat(packageSale, CoreProvider.AppContext())
        expirationTimeText = "${expiryFormat.amount} ${expiryFormat.longUnit}"
        // A missing creation date counts as now, so the row shows the recently listed label.
        val createdAt = packageSale.createdAt ?: Date()
        val currentDate = Date()
        // Counts whole hours by integer division of milliseconds. For example, 59 minutes gives 0
        // and the recently label, while 90 minutes gives 1 and the timed label.
        val hours = (currentDate.time - createdAt.time) / 3600000
        if (hours < 1) {
            creationTimeText = CoreProvider.AppContext().getString(R.string.package_sale_listing_listed_recently_label)
        } else {
            // The period text comes from creationFormat, not from hours.
            creationTimeText = CoreProvider.AppContext()
                .getString(R.string.package_sale_listing_listed_time_label)
                .replace("#period-placeholder", "${creationFormat.amount} ${creationFormat.longUnit}")
        }

        priceText = PackageSaleUIUtil.priceStringForPackageSale(packageSale)
    }
}
