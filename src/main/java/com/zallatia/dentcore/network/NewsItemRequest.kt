/*
 * Retrieves the news cards with a GET that has no body and decodes the JSON array reply into a
 * list of NewsItem. A new ObjectMapper is used on each decode call.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Get a list of news items from the API.
 */

class NewsItemRequest : BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.GET

    override fun getEndpointString(): String = "/api/newscard"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Invalid JSON, or entries that do not map onto NewsItem, make decode throw
        // JsonProcessingException.
        return ObjectMapper().readValue(data, object : TypeReference<List<NewsItem>>() {
        }) as List<NewsItem>
    }
}
