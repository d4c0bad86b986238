/*
 * Passes a paging request's result and error unchanged to APIManager.finishRequest, without
 * recording the error in shared state.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.paging.BasePageRequest

class PagingRequestListener(private val request: BasePageRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        APIManager.finishRequest(request, result, networkError)
    }
}
