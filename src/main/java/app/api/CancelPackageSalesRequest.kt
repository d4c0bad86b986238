package app.api

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Request used to cancel the specified package sales
 *
 */
internal class CancelPackageSalesRequest : ApiRequest() {

    /**
     * The IDs of the packages sales that must be cancelled.
     */
    private var packageSaleIds: List<Int> = emptyList()

    /**
     * Set the package sales associated with the request
     *
     * @param packageSales The package sales that must be cancelled
     */
    fun setPackageSales(packageSales: List<PackageSale>) {
        // Only the ids are kept. Duplicates stay, and an empty input replaces any earlier ids with
        // none.
        this.packageSaleIds = packageSales.map { packageSale -> packageSale.id }
    }

    /**
     * Obtain the identifiers for the package sales that must be cancelled
     *
     * @return The IDs of the package sales that must be cancelled
     **/
    fun getPackageSaleIds(): List<Int> {
        return this.packageSaleIds
    }

    override fun getEndpointString(): String {
        return "/api/order/balance/cancel"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any {

        val body: MutableMap<String, Any?> = mutableMapOf()
        // The ids key is always sent, as an empty list when no sales were set.
        body["ids"] = this.packageSaleIds

        return body
    }

    override fun decode(data: String): Any? {
        // Decodes the response as a list of PackageSale.
        return ObjectMapper().readValue(data, PackageSaleWildcardListType())
    }

    private class PackageSaleWildcardListType : TypeReference<List<PackageSale>>()
}
