/*
 * Asks which package sales are available for a balance item and decodes the reply as a list of
 * PackageSale. The request content comes as a map from getHttpBodyData, while getHttpBody stays
 * null.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class AvailablePackageSalesRequest() : BaseRequest() {
    override fun getEndpointString(): String = "/api/profile/balance/availability"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    var balanceItem: ContractBalanceItem? = null
    var productTypeOverride: DataPlan.ProductType? = null

    private val saleMode = PackageSale.SaleMode.Package

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
            return mutableMapOf<String, Any>()
                .apply {
                    // Without a balance item the map holds only sale_mode, so id and product are
                    // left out.
                    balanceItem?.let {
                        this["id"] = it.packageId.toString()
                        // The override goes in as the enum value itself, while the fallback is the
                        // item type's rawValue.
                        this["product"] = productTypeOverride ?: it.type.rawValue
                    }
                    this["sale_mode"] = saleMode
                }
        }

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, AvailablePackageSalesDecodeTypeReference())
    }
}
