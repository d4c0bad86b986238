/*
 * Request hook that applies a fixed set of data plan product types to paged transaction history
 * requests.
 */
package app.core

import app.api.TransactionHistoryRequest
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.paging.BasePageRequest

internal class DataPlanProductFilter(private val productTypes: Set<DataPlan.ProductType>) :
    Function1<BasePageRequest, Unit> {
    override operator fun invoke(request: BasePageRequest) {
        // Any other BasePageRequest type gives null from the as? cast and is left unchanged.
        val pageRequest: TransactionHistoryRequest? = request as? TransactionHistoryRequest
        pageRequest?.setProductTypes(productTypes)
    }
}
