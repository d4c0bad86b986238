package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class ContractBalanceRequest : BaseRequest() {
    override val endpointString: String
        get() = "/api/profile/balance"
    override val httpMethod: HttpMethod
        get() = HttpMethod.POST

    var products: Array<DataPlan.ProductType>? = null

    override val httpBody: String?
        get() = null

    override val httpBodyData: Any?
        get() {
            return mutableMapOf<String, Any>().apply {
                // A null products array is sent as an empty array, so the "products" key is always
                // present.
                this["products"] = products ?: arrayOf<DataPlan.ProductType>()
            }
        }

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, ContractBalanceDecodeTypeReference())
    }
}
