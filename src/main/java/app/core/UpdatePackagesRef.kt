/*
 * Stateless function class forwarding a context and PackageSearch to
 * DentRepository.updatePackages, so the update can be passed as a value.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.PackageSearch

/**
 * A reference to the [DentRepository.updatePackages] method instance.
 */
internal class UpdatePackagesRef : (Context?, PackageSearch) -> Unit {

    override fun invoke(context: Context?, packageSearch: PackageSearch) {
        DentRepository.updatePackages(context, packageSearch)
    }

}
