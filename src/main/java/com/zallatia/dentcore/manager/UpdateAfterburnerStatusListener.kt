/*
 * Stores an afterburner status response and then calls APIManager.trackAfterburnerBalanceChanged,
 * which runs only when a non-null status arrived. Any error is recorded, and the request is
 * finished in every case.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.AfterburnerStatusRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAfterburnerStatusListener(private val context: Context, private val request: AfterburnerStatusRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        (result as AfterburnerStatus?)?.let {
            APIManager.afterburnerStatus = it
            APIManager.trackAfterburnerBalanceChanged(context)
        }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
