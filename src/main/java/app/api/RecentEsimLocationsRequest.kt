/*
 * Fetches recent eSIM locations for one ICCID with a GET and no body. The ApiResponseClass
 * annotation names Array<EsimLocation> as the response type.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ApiResponseClass(responseClass = Array<EsimLocation>::class)
class RecentEsimLocationsRequest : ResponseTypeRequest() {

    private var iccid: String = ""

    /**
     * The ICCID is substituted into the path each time this is called, so setIccid has to run
     * first or the default empty value is used.
     */
    override fun getEndpointString(): String =
        "/api/esim/locations/recent/{iccid}".replace("{iccid}", iccid)

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    fun setIccid(iccid: String) {
        this.iccid = iccid
    }

}
