/*
 * Handles an afterburner status response by storing the returned status and then updating market
 * quotes with the held context. Any error is recorded and the request is completed regardless of
 * the outcome.
 */
package app.core

import android.content.Context
import app.api.AfterburnerStatusRequest
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AfterburnerStatusCallback(private val context: Context, val request: AfterburnerStatusRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                DentRepository.setAfterburnerStatus(it as AfterburnerStatus)
                // Quotes refresh only for a non-null result, and only after the new status is
                // stored.
                DentRepository.updateMarketQuotes(context)
            }
            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
