/*
 * A predicate matching any package sale whose id equals the id of the sale given at construction.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PackageSale

/**
 * Used by: [APIManager.internalUpdateAvailablePackageSalesList]
 */
internal class PackageSaleIdMatcher(private val availablePackageSale: PackageSale) :
    (PackageSale) -> Boolean {
    override fun invoke(packageSale: PackageSale): Boolean {
        return packageSale.id == availablePackageSale.id
    }
}
