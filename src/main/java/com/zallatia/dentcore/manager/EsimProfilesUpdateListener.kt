package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.EsimProfilesRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * This is the listener for the [EsimProfilesRequest]. If a successful/error response comes back, it will store
 * the profiles and finish the request.
 *
 * @property request [EsimProfilesRequest] which we are waiting for
 * @constructor Creates an [EsimProfilesUpdateListener]
 */
class EsimProfilesUpdateListener(
    private val request: EsimProfilesRequest,
) : BaseRequest.Listener {
    /**
     * Stores the received profiles and finishes the associated [request] with them.
     *
     * @param result [List] of [EsimProfile] which should be stored
     * @param error the error to hand over when finishing the request
     */
    override fun onResponse(result: Any?, error: NetworkError?) {
        result?.let {
            // Any non-null result replaces the stored profiles, and in screenshot mode the
            // ScreenshotModeManager list is stored instead. A null result keeps the previous list.
            APIManager.esimProfiles = when (ScreenshotModeManager.isScreenshotModeEnabled) {
                true -> ScreenshotModeManager.esimProfiles
                else -> result as List<EsimProfile>
            }
        }
        error?.let {
            APIManager.setError(error)
        }
        // The request is finished with the stored profiles, so after an error it carries the
        // previous list along with the error.
        APIManager.finishRequest(request, APIManager.esimProfiles, error)
    }
}
