/*
 * Contract through which purchase fragments report an outcome together with its package, offer and
 * optional contact.
 */
package com.zallatia.dentapp.ui.packageselection

import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem

interface PackageItemPurchaseListener {
    fun onPurchaseResult(success: Boolean, packageItem: PackageItem, packagePriceOffer: PackagePriceOffer, contact: Contact?)
}
