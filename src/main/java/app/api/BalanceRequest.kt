/*
 * Fetches the balance list with a GET to "/api/balance" that carries no body, and decodes the JSON
 * reply into a list of DentToken.
 */
package app.api

import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class BalanceRequest : ApiRequest() {

    internal class DentTokenListType : TypeReference<List<DentToken>>()

    override fun getEndpointString(): String = "/api/balance"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.GET

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // Keeps float-to-int coercion on, so a value such as 2.0 in the reply can fill an integer
        // field of DentToken instead of failing the read.
        mapper.enable(DeserializationFeature.ACCEPT_FLOAT_AS_INT)
        return mapper.readValue(data, DentTokenListType())
    }
}
