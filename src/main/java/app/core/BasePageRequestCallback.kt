/*
 * Hands a paging request's result and error, unchanged, to DentRepository.completeRequest, which
 * finishes that request; the callback itself neither inspects nor stores anything.
 */
package app.core

import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.paging.BasePageRequest

/**
 * Receives the response for a [BasePageRequest] instance.
 */
class BasePageRequestCallback(private val request: BasePageRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        DentRepository.completeRequest(request, result, networkError)
    }

}
