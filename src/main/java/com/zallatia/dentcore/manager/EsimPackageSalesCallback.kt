/*
 * Gathers package sales from several per-balance requests that share the same lists. Each callback
 * removes its own balance, and when none remain, it hands the deduplicated sales and all errors to
 * the completion.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.NetworkError

internal class EsimPackageSalesCallback(
    private val balances: MutableList<ContractBalanceItem>,
    private val currBalance: ContractBalanceItem,
    private val sales: MutableList<PackageSale>,
    private val errors: MutableList<NetworkError>,
    private val completion: ((List<PackageSale>, List<NetworkError>) -> Unit)?,
) : (Any?, NetworkError?) -> Unit {

    override fun invoke(result: Any?, error: NetworkError?) {
        // Removal runs before the empty check, so only the callback for the last outstanding
        // balance fires the completion.
        balances.remove(currBalance)

        result?.let {
            // A result that is not a List adds nothing.
            sales.addAll(result as? List<PackageSale> ?: listOf())
        }
        error?.let {
            errors.add(it)
        }
        if (balances.isEmpty()) {
            completion?.invoke(sales.distinct(), errors)
        }
    }

}
