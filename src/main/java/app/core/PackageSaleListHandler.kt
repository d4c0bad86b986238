/*
 * Stores eSIM profiles from an eSIM status reply, or mock profiles in debug mode. It records any
 * error and finishes the request with the profile list the repository then holds.
 */
package app.core

import app.api.EsimStatusRequest
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class PackageSaleListHandler(private val request: EsimStatusRequest) :
    Function2<Any?, ResponseErrorInfo?, Unit> {
    override fun invoke(response: Any?, networkError: ResponseErrorInfo?) {
        if (response != null) {
            val profileList: List<EsimProfile>? =
                if (MockDataProvider.debugEnabled) MockDataProvider.createEsimProfiles()
                else response as List<EsimProfile>
            DentRepository.setEsimProfiles(profileList)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // With a null response, this passes the profiles already cached rather than null.
        DentRepository.finishRequest(request, DentRepository.getEsimProfiles(), networkError)
    }
}
