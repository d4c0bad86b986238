/*
 * A predicate that reports whether a package sale's id equals the removed balance id given at
 * construction.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PackageSale

/**
 * Used by: [APIManager.removeAvailablePackageSalesForBalanceIds]
 */
internal class BalanceIdMatcher(private val removedBalanceId: Int) : (PackageSale) -> Boolean {
    override fun invoke(currPackageSale: PackageSale): Boolean {
        return currPackageSale.id == removedBalanceId
    }
}
