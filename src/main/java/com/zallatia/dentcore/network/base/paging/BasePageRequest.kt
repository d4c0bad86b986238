package com.zallatia.dentcore.network.base.paging

import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.network.base.BaseRequest

/** A page request which should be used for iterating though large amounts of back end data with an api which accepts paging and filtering data */
abstract class BasePageRequest : BaseRequest() {

    /** Paging information for selecting and requesting a specific page */
    var paging: PageRequestInformation = PageRequestInformation()

    /**
     * A list of filters that should be applied to requests
     * */
    var filters: List<FilterOption>? = null
        set(value) {
            // An empty list is stored as null, so "no filters" has one form; the request body
            // still sends an empty list.
            field = if (value.isNullOrEmpty()) null else value
        }

    /**
     * A caller-supplied map is changed in place. The "paging" and "filters" keys overwrite any the
     * caller already set.
     */
    override fun prepareHttpBodyData(httpBodyData: Any?): Any {
        val data = when (httpBodyData) {
            null -> LinkedHashMap<Any, Any>()
            else -> {
                @Suppress("UNCHECKED_CAST")
                (httpBodyData as? MutableMap<Any, Any>) ?: throw Exception("httpBodyData type not supported. Page Requests bodies must be Maps.")
            }
        }
        data["paging"] = paging
        data["filters"] = filters ?: emptyList<FilterOption>()
        return data
    }

    override fun prepareHttpBody(httpBody: String?): String? {
        // Any non-null body throws, so page requests can only carry map data; null passes through.
        return httpBody?.let { throw Exception("Page Requests must use httpBodyData instead of httpBody") }
    }

    var data: Any? = null
}
