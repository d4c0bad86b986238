/*
 * Merges a single refreshed eSIM profile into the cached profile list, then finishes the request.
 */
package app.core

import app.api.InstalledEsimProfileRequest
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class EsimProfileUpdateCallback(private val request: InstalledEsimProfileRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            val profile = result as EsimProfile
            // A cached profile is replaced only when both iccid and imsi match, and list order is
            // kept. For example, cached [A, B] with a reply matching B gives [A, reply]. With no
            // match the list is unchanged, and a null cache stays null.
            val profiles = DentRepository.getEsimProfiles()?.map { p ->
                if (p.iccid == profile.iccid && p.imsi == profile.imsi) profile else p
            }?.toList()

            DentRepository.setEsimProfiles(profiles)
        }

        DentRepository.finishRequest(request)
    }
}
