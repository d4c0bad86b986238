/*
 * Writes a fixed product filter onto each transaction history page request it receives. Other
 * request types are left unchanged, and a null set is written as null.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.TransactionHistoryRequest
import com.zallatia.dentcore.network.base.paging.BasePageRequest

internal class ResetTransactionHistoryListener(private val products: Set<DataPlan.ProductType>?): (BasePageRequest) -> Unit {
    override fun invoke(pageRequest: BasePageRequest) {
        (pageRequest as? TransactionHistoryRequest)?.products = products
    }
}
