/*
 * Predicate that matches a PackageSale whose id equals the id given at construction.
 */
package app.core

import com.zallatia.dentcore.model.PackageSale

internal class PackageSaleIdMatcher(private val id: Int) : Function1<PackageSale, Boolean> {
    override operator fun invoke(currPackageSale: PackageSale): Boolean {
        return currPackageSale.id == id
    }
}
