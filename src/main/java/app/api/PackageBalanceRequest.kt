/*
 * Fetches the package sales on the order balance with a POST whose body lists the product types to
 * include. It decodes the JSON reply into a list of PackageSale.
 */
package app.api

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackageBalanceRequest : ApiRequest() {

    /**
     * Nothing in the class reassigns this, so every request asks only for ESIM_DATA_BALANCE.
     */
    private var productTypes: List<DataPlan.ProductType> =
        listOf(DataPlan.ProductType.ESIM_DATA_BALANCE)

    override fun getEndpointString(): String {
        return "/api/order/balance"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        val body: MutableMap<String, Any?> = mutableMapOf()
        body["products"] = productTypes

        return body
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, PackageSaleListType())
    }

    private class PackageSaleListType : TypeReference<List<PackageSale>>()
}
