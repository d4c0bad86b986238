/*
 * Completion for a generic API request: a failure is stored as the shared error unless the request
 * silences errors, then the request is finished with its result and failure.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Used by: [APIManager.performRequest]
 */
internal class PerformRequestCompletion(private val request: BaseAPIRequest) :
    (Any?, NetworkError?) -> Unit {
    override fun invoke(result: Any?, failure: NetworkError?) {
        if (failure != null) {
            if (!request.silenceError) {
                APIManager.error = failure
            }
        }
        APIManager.finishRequest(request, result, failure)
    }
}
