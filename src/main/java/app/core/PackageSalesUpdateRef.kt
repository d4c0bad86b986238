/*
 * Wraps DentRepository.internalUpdateAvailablePackageSales as a function object and passes the
 * nullable context and update data straight through.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.PackageSalesUpdateData

private class PackageSalesUpdateRef : (Context?, PackageSalesUpdateData?) -> Unit {
     override fun invoke(context: Context?, data: PackageSalesUpdateData?) {
        DentRepository.internalUpdateAvailablePackageSales(context, data)
    }
}
