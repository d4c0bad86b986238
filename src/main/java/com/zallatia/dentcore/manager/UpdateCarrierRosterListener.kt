/*
 * Saves a carrier roster response to APIManager.carrierRoster. The is check ignores a null result
 * or one of any other type. Errors are recorded and the request is finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.network.CarrierRosterRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateCarrierRosterListener(private val request: CarrierRosterRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result is CarrierRoster) APIManager.carrierRoster = result
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
