/*
 * Saves a returned address string to APIManager.accountEtherAddress and keeps the previous value
 * on a null result. It then records any error and finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.AccountEtherAddressRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAccountEtherAddressListener(private val request: AccountEtherAddressRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        (result as String?)?.let { APIManager.accountEtherAddress = it }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
