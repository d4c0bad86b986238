/*
 * Requests market quotes by POSTing a JSON body that names a currency to /api/market/quotes. It
 * decodes the reply into MarketQuotesData with a default mapper.
 */
package app.api

import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import app.log.Logger

class MarketQuotesRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/market/quotes"
    }

    /**
     * This field is private and has no setter, so every request asks for quotes in this one
     * currency.
     */
    private var currency: String = "DENT"

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        try {
            return """
                    {
                        "currency": "$currency"
                    }""".trimIndent()
        } catch (e: Exception) {
            Logger.logError(e.toString())
        }

        // This null return is reached only if building the body string throws, and that error is
        // logged first.
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    class ResponseType : TypeReference<MarketQuotesData>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, ResponseType())
    }
}
