/*
 * Looks up details for one phone number by POSTing it as msisdn and decoding the reply into an
 * MsisdnDetails. phoneNumber must be set before the body is built.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Requests the details for the passed in MSISDN.
 */

class MsisdnDetailsRequest : BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.POST

    override fun getEndpointString(): String = "/api/msisdn"

    // MSISDN to look up
    var phoneNumber: String? = null

    override fun getHttpBody(): String? {
            // An unset number gives no body at all rather than a JSON null.
            if (null == phoneNumber) return null

            // Quoted and escaped JSON string
            val msisdn = ObjectMapper().writeValueAsString(phoneNumber)

            // For phoneNumber 15550100, msisdn already holds the quoted "15550100", so it is
            // inserted without adding quotes.
            return """
                {
                    "msisdn": ${msisdn}
                }
                """.trimIndent()
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<MsisdnDetails>() {
        }) as MsisdnDetails
    }
}
