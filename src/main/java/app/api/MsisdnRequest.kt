/*
 * Looks up details for an msisdn by POSTing it in a hand-built JSON body to /api/msisdn. It
 * decodes the reply into MsisdnDetails.
 */
package app.api

import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.io.JsonStringEncoder
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class MsisdnRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/msisdn"
    }

    /**
     * This value must be set before sending, because getHttpBody returns null while it is null.
     */
    var msisdn: String? = null

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        // When the value is set it is escaped before going into the body; for example 12"3 becomes
        // 12\"3.
        if (msisdn == null) return null

        // The value is JSON-escaped so quotes or backslashes cannot break the body
        return """
                {
                    "msisdn": "${String(JsonStringEncoder.getInstance().quoteAsString(msisdn))}"
                }
                """.trimIndent()
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    class ResponseType : TypeReference<MsisdnDetails>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        /**
         * Malformed or mismatched JSON throws JsonProcessingException, which decode declares.
         */
        return mapper.readValue(data, ResponseType())
    }
}
