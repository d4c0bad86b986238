/*
 * Handles the MSISDN details response: a result is stored and passed to the optional completion,
 * an error is reported and passed on, then the request is finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.network.MsisdnDetailsRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class MsisdnDetailsListener(private val completion: ((Any?, NetworkError?) -> Unit)?,
                            private val request: MsisdnDetailsRequest) : BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        if (retVal != null) {
            APIManager.setMsisdnDetails(retVal as MsisdnDetails)
            // If both result and error are non-null, the completion runs twice.
            completion?.invoke(retVal, null)
        }

        if (error != null) {
            APIManager.setError(error)
            completion?.invoke(null, error)
        }

        APIManager.finishRequest(request)
    }
}
