/*
 * Base for paged requests: the body must be a map, and every request gets its paging information
 * added under the "paging" key.
 */
package com.zallatia.dentapp.network.base.paging

import com.zallatia.dentapp.network.ApiRequest

abstract class BasePageRequest : ApiRequest() {
    var paging = PageRequestInformation()

    /**
     * A null string body passes through; any other string body throws.
     */
    override fun prepareHttpBody(httpBody: String?): String? {
        return if (httpBody == null) { httpBody }
        else {
            throw Exception("Page Requests must use httpBodyData instead of httpBody")
        }
    }

    override fun prepareHttpBodyData(httpBodyData: Any?): Any? {
        val bodyAsMap = if (httpBodyData == null) {
            mutableMapOf<Any, Any>()
        } else {
            // A body that is not a mutable map throws; a map that is given is changed in place.
            httpBodyData as? MutableMap<Any, Any>
                ?: throw Exception("httpBodyData type not supported. Page Requests bodies must be Maps.")
        }

        bodyAsMap["paging"] = paging
        return bodyAsMap
    }
}
