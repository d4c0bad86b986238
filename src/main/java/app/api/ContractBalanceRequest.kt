package app.api

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The user's data balances of the given products (all products when none are given).
 */
class ContractBalanceRequest : ApiRequest() {
    var products: Array<DataPlan.ProductType>? = null

    override fun getEndpointString(): String = "/api/profile/balance"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = mapOf("products" to (products ?: arrayOf()))

    override fun decode(data: String): Any? = ObjectMapper().readValue(data, ContractBalanceListType())

    private class ContractBalanceListType : TypeReference<List<ContractBalanceItem>>()
}
