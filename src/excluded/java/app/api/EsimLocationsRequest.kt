package app.api

import com.zallatia.dentcore.model.esim.EsimLocationDetails
import com.zallatia.dentcore.network.base.ApiRequest
import app.annotations.ApiResponseClass

/**
 * Decoding comes from ResponseTypeRequest, which parses the response into the annotated
 * EsimLocationDetails class.
 */
@ApiResponseClass(responseClass = EsimLocationDetails::class)
class EsimLocationsRequest : ResponseTypeRequest() {
    override val endpointString: String
        get() = "/api/esim/locations"

    override val httpMethod: HttpMethod
        get() = ApiRequest.HttpMethod.GET

    override val httpBodyData: Any?
        get() = null

    override val httpBody: String?
        get() = null
}
