/*
 * Requests transaction history filtered by product type and parses the reply as a PageResponseItem
 * of TransactionHistoryItem. It extends BasePageRequest. Its own body holds only the products set,
 * which the caller may leave null.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.transaction.TransactionHistoryItem
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class TransactionHistoryRequest : BasePageRequest() {
    /**
     * Null is sent as an empty set, not left out.
     */
    var products: Set<DataPlan.ProductType>? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/transaction-history"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // The nested TypeReference keeps the item type, so page entries are read as
        // TransactionHistoryItem.
        return ObjectMapper().readValue(
            data, object : TypeReference<
                    PageResponseItem<TransactionHistoryItem>
                    >() {}
        )
    }

    override fun getHttpBodyData(): Any? {
            // products falls back to emptySet, so the key is always present.
            return mutableMapOf("products" to (products ?: emptySet()))
        }
}
