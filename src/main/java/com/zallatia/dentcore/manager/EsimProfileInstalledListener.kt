package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.EsimProfileInstalledRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * This is the listener for the [EsimProfileInstalledRequest]. If a response comes back, it will update
 * the stored eSIM profiles and finish the request.
 *
 * @property request [EsimProfileInstalledRequest] which we are waiting for
 * @constructor Creates an [EsimProfileInstalledListener]
 */
class EsimProfileInstalledListener(
    private val request: EsimProfileInstalledRequest
) : BaseRequest.Listener {

    /**
     * Updates the internal list of [EsimProfile]s with the one that has now been installed
     * and finishes the associated [request]
     *
     * @param result [EsimProfile] which has been installed successfully
     * @param error the error of the request, if any
     */
    override fun onResponse(result: Any?, error: NetworkError?) {
        result?.let {
            val installedProfile = it as EsimProfile
            // A stored profile is replaced only when both iccid and imsi match. If nothing
            // matches, nothing is appended. If no profiles are stored, the list stays null.
            APIManager.esimProfiles = APIManager.esimProfiles?.map { profile ->
                if (profile.iccid == installedProfile.iccid && profile.imsi == installedProfile.imsi) {
                    installedProfile
                } else profile
            }?.toList()
        }
        // The error is neither stored nor passed on. The request is finished either way, and a
        // non-EsimProfile result makes the cast above throw first.
        APIManager.finishRequest(request)
    }
}
