/*
 * POSTs an amount and a currency to the afterburner deposit endpoint and parses the reply as
 * AfterburnerStatus. The class is open so the withdrawal request can reuse everything but the
 * path.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

open class AfterburnerDepositRequest : BaseRequest() {

    var amount: Double = 0.0
    var currency: Currency? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/afterburner/deposit"

    override fun getHttpBody(): String? = null

    /**
     * The payload goes as a map, not as JSON text. A null currency still sends the currency_code
     * key, with a null value.
     */
    override fun getHttpBodyData(): Any? =
            mapOf(
                    "amount" to amount,
                    "currency_code" to currency?.currencyCode
            )

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<AfterburnerStatus>() {})
    }

}
