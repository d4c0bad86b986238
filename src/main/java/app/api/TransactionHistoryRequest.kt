/*
 * Fetches transaction history with a POST to /api/transaction-history, optionally filtered by
 * product type. The class extends BasePageRequest, adds the products filter to the body, and
 * decodes each reply as a PageResponseItem of TransactionHistoryItem.
 */
package app.api

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.transaction.TransactionHistoryItem
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class TransactionHistoryRequest : BasePageRequest() {

    private var productTypes: Set<DataPlan.ProductType>? = null

    override fun getEndpointString(): String {
        return "/api/transaction-history"
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        // When no product types were set, products is sent as an empty set rather than left out.
        // The map is rebuilt on each call, so a later setProductTypes changes the next body.
        return mutableMapOf<String, Set<DataPlan.ProductType>>(
            "products" to (productTypes ?: emptySet())
        )
    }

    override fun decode(data: String): Any {
        return ObjectMapper().readValue<PageResponseItem<TransactionHistoryItem>>(
            data,
            TransactionHistoryResponseType()
        )
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    fun setProductTypes(productTypes: Set<DataPlan.ProductType>?) {
        this.productTypes = productTypes
    }

    private class TransactionHistoryResponseType :
        TypeReference<PageResponseItem<TransactionHistoryItem>>()
}
