/*
 * Fetches market quotes for the DENT currency with a POST whose JSON body names that currency, and
 * decodes the reply into a MarketQuotesData.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Gets the market quotes for the DENT currency.
 */

class MarketQuotesDataRequest : BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.POST

    /**
     * Private and not reassigned in this class, so every body asks for "DENT".
     */
    private var currency = "DENT"
    override fun getEndpointString(): String = "/api/market/quotes"

    /**
     * After trimIndent strips the margin, the body is {"currency": "DENT"}. getHttpBodyData is
     * null, so this string carries the request's data.
     */
    override fun getHttpBody(): String? = try {
            """
                    {
                        "currency": "$currency"
                    }""".trimIndent()
        } catch (e: Exception) {
            TDLog.e(e.toString())
            null
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<MarketQuotesData>() {
        }) as MarketQuotesData
    }
}
