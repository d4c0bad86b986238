/*
 * Asks for a new eSIM profile with a POST to "/api/esim/profile/new" that sends no body, and
 * decodes the reply as one EsimProfile.
 */
package app.api

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class NewEsimProfileRequest : ApiRequest() {

    internal class NewEsimProfileType : TypeReference<EsimProfile>()

    override fun getEndpointString(): String = "/api/esim/profile/new"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // readValue throws on JSON that does not fit EsimProfile, and decode does not catch that
        // exception.
        return mapper.readValue(data, NewEsimProfileType())
    }
}
