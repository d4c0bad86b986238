/*
 * Handles the reply to an eSIM profile request, reports any error to setError and finishes the
 * request after the callback.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.EsimProfileRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class FetchEsimProfileListener(private val completion: ((Any?, NetworkError?) -> Unit)?, private val request: EsimProfileRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        val esimProfile = result as? EsimProfile

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        // If set, the callback gets the profile, or null when the result is not an EsimProfile,
        // and a null error.
        completion?.invoke(esimProfile, null)

        APIManager.finishRequest(request)
    }
}
