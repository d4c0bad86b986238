/*
 * Sets the preferred location of an eSIM. The iccid and location that the caller sets become a map
 * POSTed to "/api/esim/locations/set-preference", and only an empty reply counts as success.
 */
package app.api

import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.LenientPayload
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = LenientPayload::class)
class SetEsimLocationPreferenceRequest : ResponseTypeRequest() {
    var iccid: String? = null
    var location: EsimLocation? = null

    override fun decode(data: String): Any? {
        // Any non-empty reply, even "{}", throws. An empty one yields a new LenientPayload, which
        // replaces the base class deserialization.
        when {
            data.length != 0 -> throw Exception("Unexpected Payload")
        }
        return LenientPayload()
    }

    override fun getEndpointString(): String = "/api/esim/locations/set-preference"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    override fun getHttpBodyData(): Any? = buildBody()

    override fun getHttpBody(): String? = null

    private fun buildBody(): Any? =
       mapOf(
           "iccid" to iccid,
           "locationId" to location?.identifier
       )
    }
