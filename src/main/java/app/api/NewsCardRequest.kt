/*
 * Fetches news cards with a GET to /api/newscard that has no body, and decodes the JSON array into
 * a list of NewsItem.
 */
package app.api

import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class NewsCardRequest : ApiRequest() {

    override fun getEndpointString(): String {
        return "/api/newscard"
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * A TypeReference subclass keeps the full List<NewsItem> type for Jackson; a plain class
     * literal would lose the element type to erasure.
     */
    class ResponseType : TypeReference<List<NewsItem>>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, ResponseType())
    }
}
