/*
 * Bridges a ContractBalanceRequest response to the completion carried in its
 * ContractBalanceUpdateData, then completes the request in DentRepository.
 */
package app.core

import com.zallatia.dentcore.network.ContractBalanceRequest
import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Forwards the response of the [ContractBalanceRequest] to the completion of its data.
 */
internal class ContractBalanceCompletionLambda(private val data: ContractBalanceUpdateData,
                                               private val request: ContractBalanceRequest) : (Any?, ResponseErrorInfo?) -> Unit {

    override fun invoke(result: Any?, networkError: ResponseErrorInfo?) {
        // An error becomes a NetworkError built from the app context and its status, with a
        // missing status taken as 0; with no error the completion receives null.
        data.completion.invoke(result, networkError?.let { NetworkError(CoreProvider.AppContext(), it.status ?: 0) })
        DentRepository.completeRequest(request)
    }

}
