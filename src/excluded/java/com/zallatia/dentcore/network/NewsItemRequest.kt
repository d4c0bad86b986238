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
    override val httpBodyData = null
    override val httpMethod = HttpMethod.GET

    override val endpointString: String
        get() = "/api/newscard"

    /**
     * A GET sends no body.
     */
    override val httpBody: String?
        get() = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Expects a top-level JSON array; an object or malformed data throws
        // JsonProcessingException.
        return ObjectMapper().readValue<Any>(data, object : TypeReference<List<NewsItem>>() {
        }) as List<NewsItem>
    }
}
