/*
 * Callback that stores eSIM contract balances in APIManager and passes them to an optional
 * completion; in screenshot mode the fixed balances from ScreenshotModeManager replace the fetched
 * list.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Listener function for eSIM contract balances
 *
 * @property completion completion callback
 */
internal class EsimContractBalanceCallback(
    private val completion: ((List<ContractBalanceItem>?, NetworkError?) -> Unit)? = null
) : (Any?, NetworkError?) -> Unit {
    override fun invoke(data: Any?, error: NetworkError?) {
        // Null data or a non-list value takes the error branch, even when error itself is null.
        val balances = data as? MutableList<ContractBalanceItem>
        if (balances != null) {
            when (ScreenshotModeManager.isScreenshotModeEnabled) {
                true -> APIManager.esimContractBalances = ScreenshotModeManager.esimContractBalances
                else -> APIManager.esimContractBalances = balances
            }
            completion?.invoke(APIManager.esimContractBalances, null)
        } else {
            APIManager.setError(error)
            completion?.invoke(null, error)
        }
    }
}
