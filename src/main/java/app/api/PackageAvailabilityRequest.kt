/*
 * Asks the balance availability endpoint, by POST, which package sales are available for one
 * contract balance item, and decodes the reply into a list of PackageSale. The caller sets the
 * item and, optionally, a product type. Both are read when the body is built.
 */
package app.api

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackageAvailabilityRequest : ApiRequest() {

    private var contractBalance: ContractBalanceItem? = null
    private var productType: DataPlan.ProductType? = null
    /**
     * Fixed at Package and never reassigned, so every body sends this sale mode.
     */
    private val saleMode: PackageSale.SaleMode = PackageSale.SaleMode.Package

    fun setContractBalance(contractBalance: ContractBalanceItem?) {
        this.contractBalance = contractBalance
    }

    fun setProductType(productType:  DataPlan.ProductType?) {
        this.productType = productType
    }

    override fun getEndpointString(): String {
        return "/api/profile/balance/availability"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {

        val body: MutableMap<String, Any?> = mutableMapOf()

        // With no contract balance set, neither "id" nor "product" is added, and the body holds
        // only "sale_mode".
        this.contractBalance?.let {
            body["id"] = it.packageId.toString()
            // An explicitly set product type takes precedence. Otherwise the balance item's own
            // type raw value is sent.
            val typeString = this.productType ?: it.type.rawValue
            body["product"] = typeString
        }
        body["sale_mode"] = this.saleMode

        return body
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, AvailabilityPackageSaleListType())
    }

    private class AvailabilityPackageSaleListType : TypeReference<List<PackageSale>>()
}
