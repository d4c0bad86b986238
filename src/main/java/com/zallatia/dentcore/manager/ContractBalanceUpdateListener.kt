package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.network.ContractBalanceRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * This is the listener for the [ContractBalanceRequest]. If a successful/error
 * response comes back, it will call the completion of [data] and finish the request.
 *
 * @property data contract balance data to return in the listener function
 * @property request the request which we are waiting for to get a result/error
 * @constructor Creates a ContractBalanceUpdateListener
 */
class ContractBalanceUpdateListener(
    private val data: ContractBalanceUpdateData,
    private val request: ContractBalanceRequest
) : BaseRequest.Listener {

    /**
     * Calls the completion of [data] with the given input parameters
     * and finishes the associated [request]
     *
     * @param result contract balance data which should be sent to the completion
     * @param error the error to hand over to the completion
     */
    override fun onResponse(result: Any?, error: NetworkError?) {
        // The result and error go to the completion unchanged, and both may be null. Nothing is
        // stored or checked here.
        data.completion(result, error)
        // The request is finished only after the completion returns, so it is still open while the
        // completion runs.
        APIManager.finishRequest(request)
    }
}
