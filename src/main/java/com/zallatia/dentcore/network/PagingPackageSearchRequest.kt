/*
 * Pages through package search results and decodes each reply as a PageResponseItem of
 * PackageItem. The search property stores a PackageSearch in the base class's data slot and copies
 * its filters. getHttpBodyData turns the search into a map that holds only the fields that are
 * set.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PagingPackageSearchRequest: BasePageRequest() {

    var search: PackageSearch?
        get() {
            // Yields null when data holds anything other than a PackageSearch.
            return data as? PackageSearch
        }
        set(value) {
            data = value
            // Assigning null also clears filters.
            filters = value?.filters
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<PageResponseItem<PackageItem>>() {})
    }

    override fun getHttpBodyData(): Any? {
        val search = this.search ?: return null
        // Copies filters again each time the body is built, so they match the search's current
        // filters even if those changed after assignment.
        filters = search.filters

        // Null fields are left out rather than sent as null; for example, a search with only a
        // phone number yields just msisdn. Unlike PackageSearchRequest, the number is not cleaned.
        return mutableMapOf<String, Any>().apply {
            search.countryCodes?.let { this["countryCodes"] = it }
            search.countrySetSymbol?.let { this["countrySetSymbol"] = it }
            search.searchMode?.let { this["mode"] = it.mode }
            search.phoneNumber?.let { this["msisdn"] = it }
            search.searchProducts?.let { this["products"] = it }
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String {
        return "/api/package/paging/search"
    }

    override fun getHttpBody(): String? {
        return null
    }
}
