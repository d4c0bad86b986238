/*
 * Posts an advanced package search and decodes the reply as a list of PackageItem. getHttpBodyData
 * always returns a map with all five keys. A null phone number becomes an empty string, null
 * products become an empty set, and the mode is sent through its mode property. countrySetSymbol
 * and countryCodes go in as they are, null included.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackageSearchRequest : BaseRequest() {

    var phoneNumber: String? = null

    var countryCodes: Array<String>? = null

    var mode: PackageSearchMode = PackageSearchMode.None

    var products: Set<DataPlan.ProductType>? = null

    var countrySetSymbol: String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<PackageItem>>() {})
    }

    override fun getHttpBodyData(): Any? {
        // Unlike PackagePurchaseRequest, this passes an empty non-null number through clean as
        // well.
        val number = this.phoneNumber?.let { PhoneNumberValidationHelper.clean(it) } ?: ""
        val products = this.products ?: setOf()
        return mapOf(
            "msisdn" to number,
            "mode" to mode.mode,
            "products" to products,
            "countrySetSymbol" to countrySetSymbol,
            "country_codes" to countryCodes
        )
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String {
        return "/api/package/advanced_search"
    }

    override fun getHttpBody(): String? {
        return null
    }
}
