/*
 * Lists eSIM locations with a GET to "/api/esim/locations". It has no decode of its own:
 * ResponseTypeRequest reads the reply as the EsimLocationDetails named in the annotation.
 */
package app.api

import com.zallatia.dentcore.model.esim.EsimLocationDetails
import com.zallatia.dentcore.network.base.ApiRequest
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = EsimLocationDetails::class)
class EsimLocationsRequest : ResponseTypeRequest() {
    override fun getEndpointString(): String = "/api/esim/locations"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.GET

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null
}
