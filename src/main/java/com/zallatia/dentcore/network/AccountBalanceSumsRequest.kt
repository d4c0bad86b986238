/*
 * Sends a POST to the balance sums endpoint and decodes the reply as a list of AccountBalanceSum.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AccountBalanceSumsRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
    /**
     * The body data is a one-element list holding a single filter: asset package, currency DENT.
     * getHttpBody stays null for this request.
     */
    override fun getHttpBodyData(): Any? = listOf(
                mapOf(
                        "asset" to "package",
                        "currency_code" to "DENT"
                )
        )
    override fun getEndpointString(): String = "/api/profile/balance/sums"
    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // A default ObjectMapper fails on unknown JSON fields unless AccountBalanceSum is set up
        // to allow them.
        return ObjectMapper().readValue(data, object : TypeReference<List<AccountBalanceSum>>() {})
    }
}
