/*
 * Stores balance sums from a response in APIManager.accountBalanceSums and keeps the old value
 * when the result is null. It then records any error and finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.network.AccountBalanceSumsRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAccountBalanceSumsListener(private val request: AccountBalanceSumsRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        (result as MutableList<AccountBalanceSum>?)?.let { APIManager.accountBalanceSums = it }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
