/*
 * Predicate that matches package sales whose id equals the id of the captured sale.
 */
package app.core

import com.zallatia.dentcore.model.PackageSale

private class SaleIdMatcher(val compare: PackageSale) : (PackageSale) -> (Boolean) {
    override fun invoke(item: PackageSale): Boolean {
        return item.id == compare.id
    }
}
