/*
 * Reports a network error to the given repository only when the request is not flagged, then
 * always passes result and error on to DentRepository.completeRequest.
 */
package app.core

import com.zallatia.dentcore.network.base.JsonNetworkRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * A lambda to handle a request error completion.
 */
internal class CompletionErrorLambda(private val request: JsonNetworkRequest, private val repository: DentRepository) : (Any?, ResponseErrorInfo?) -> Unit {

    override fun invoke(result: Any?, networkError: ResponseErrorInfo?) {
        if (networkError != null && !request.isFlagged) repository.setError(networkError)
        DentRepository.completeRequest(request, result, networkError)
    }

}
