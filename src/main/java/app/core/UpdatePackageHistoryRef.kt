/*
 * Function object that passes a nullable context and a product type set unchanged to
 * DentRepository.updatePackageHistory.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.DataPlan

private class UpdatePackageHistoryRef : (Context?, Set<DataPlan.ProductType>) -> Unit {
    override fun invoke(context: Context?, productTypes: Set<DataPlan.ProductType>) {
        DentRepository.updatePackageHistory(context, productTypes)
    }
}
