/*
 * Asks for price offers on a list of package ids and decodes the reply as a list of
 * PackagePriceOffer. The ids are posted as the body data. The mode field picks the endpoint: Owned
 * queries sell offers, and every other mode, including the default None, queries buy offers.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackagePriceOfferRequest : BaseRequest() {

    var packageIds: List<Int>? = null

    var mode: PackageSearchMode = PackageSearchMode.None

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<PackagePriceOffer>>() {})
    }

    override fun getHttpBodyData(): Any? {
        // The list is passed on as it is, so a null list gives null body data.
        return packageIds
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String {
        return if (mode == PackageSearchMode.Owned)
            "/api/package/offer/sell"
        else
            "/api/package/offer/buy"
    }

    override fun getHttpBody(): String? {
        return null
    }

}
