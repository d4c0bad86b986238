/*
 * Fetches contract balance items for the chosen product types and decodes them into a list of
 * ContractBalanceItem.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class ContractBalanceRequest : BaseRequest() {
    override fun getEndpointString(): String = "/api/profile/balance"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    var products: Array<DataPlan.ProductType>? = null

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
            return mutableMapOf<String, Any>().apply {
                // Unset products still send the key with an empty array, so the field is always
                // present.
                this["products"] = products ?: arrayOf<DataPlan.ProductType>()
            }
        }

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, ContractBalanceDecodeTypeReference())
    }
}
