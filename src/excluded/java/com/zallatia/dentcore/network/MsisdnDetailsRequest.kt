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
    override val httpBodyData = null
    override val httpMethod = HttpMethod.POST

    override val endpointString: String
        get() = "/api/msisdn"

    // MSISDN to look up
    var phoneNumber: String? = null

    override val httpBody: String?
        get() {
            // Without a number no body is produced.
            if (null == phoneNumber) return null

            // Quoted and escaped JSON string
            val msisdn = ObjectMapper().writeValueAsString(phoneNumber)

            return """
                {
                    "msisdn": ${msisdn}
                }
                """.trimIndent()
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<Any>(data, object : TypeReference<MsisdnDetails>() {
        }) as MsisdnDetails
    }
}
