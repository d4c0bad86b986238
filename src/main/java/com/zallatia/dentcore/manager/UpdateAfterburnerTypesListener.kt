/*
 * Stores afterburner types from a response in APIManager.afterburnerTypes and keeps the previous
 * list on a null result. It then records any error and finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.network.AfterburnerTypesRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAfterburnerTypesListener(private val request: AfterburnerTypesRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        (result as MutableList<AfterburnerCard>?)?.let { APIManager.afterburnerTypes = it }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
