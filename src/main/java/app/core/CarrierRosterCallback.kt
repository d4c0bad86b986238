/*
 * Stores a CarrierRoster result in DentRepository and reports any network error, then completes
 * the request.
 */
package app.core

import app.api.CarrierRosterRequest
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class CarrierRosterCallback(private val request: CarrierRosterRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as? CarrierRoster)?.let {
            DentRepository.setCarrierRoster(it)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // Runs on every path, so the request is completed even when the result is no CarrierRoster
        // and no error arrived.
        DentRepository.completeRequest(request)
    }

}
