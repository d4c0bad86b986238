/*
 * Builds a POST to the installed-profile endpoint with a JSON body carrying the iccid and imsi set
 * on the instance, and decodes the reply into one EsimProfile. Both fields must be set before the
 * body is requested. The body comes only from getHttpBody, since getHttpBodyData returns null.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Notifies the backend that the eSIM profile was installed.
 */

class EsimProfileInstalledRequest : BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.POST

    override fun getEndpointString(): String = "/api/esim/profile/installed"

    /**
     * IC card ID for the eSIM
     */

    var iccid: String? = null

    /**
     * IMSI for the eSIM
     */

    var imsi: String? = null

    /**
     * Yields no body when either field is still null, so setting only iccid gives null rather than
     * a half-filled object.
     */
    override fun getHttpBody(): String? {
            if (null == iccid) return null
            if (null == imsi) return null

            return """
                    {
                        "iccid": "${iccid}",
                        "imsi": "${imsi}"
                    }
                    """.trimIndent()
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // If the reply is not valid JSON for EsimProfile, readValue throws
        // JsonProcessingException, which decode passes on to its caller.
        return ObjectMapper().readValue(data, object : TypeReference<EsimProfile>() {
        }) as EsimProfile
    }
}
