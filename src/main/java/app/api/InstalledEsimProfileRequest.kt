/*
 * Looks up the installed eSIM profile. The iccid and imsi that the caller sets form the POST body
 * for "/api/esim/profile/installed", and the reply is read as one EsimProfile.
 */
package app.api

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class InstalledEsimProfileRequest : ApiRequest() {

    var iccid: String? = null
    var imsi: String? = null

    internal class InstalledEsimProfileType : TypeReference<EsimProfile>()

    override fun getEndpointString(): String = "/api/esim/profile/installed"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? {
            // Both identifiers are required, and if either is null the body is null. For example,
            // iccid "8901" with no imsi gives no body at all.
            return if (iccid == null) {
                null
            } else if (imsi == null) {
                null
            } else """
                    {
                        "iccid": "$iccid",
                        "imsi": "$imsi"
                    }
                    """.trimIndent()
        }

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, InstalledEsimProfileType())
    }
}
