package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.NetworkError
import kotlin.jvm.internal.Ref

/**
 * One callback per balance. The referenced lists are shared, and the completion fires when the
 * last pending balance is removed.
 */
private class EsimPackageSalesCallback(
    private val balances: Ref.ObjectRef<MutableList<ContractBalanceItem>>,
    private val currBalance: ContractBalanceItem,
    private val sales: Ref.ObjectRef<MutableList<PackageSale>>,
    private val errors: Ref.ObjectRef<MutableList<NetworkError>>,
    private val completion: ((List<PackageSale>, List<NetworkError>) -> Unit)?,
) : (Any?, NetworkError?) -> Unit {

    override fun invoke(result: Any?, error: NetworkError?) {
        balances.element.remove(currBalance)

        result?.let {
            // A result that is not a list of sales adds nothing.
            sales.element.addAll(result as? List<PackageSale> ?: listOf())
        }
        error?.let {
            errors.element.add(it)
        }
        if (balances.element.isEmpty()) {
            // Duplicates from different balances are dropped by equality, keeping first-seen
            // order.
            sales.element = sales.element.distinct().toMutableList()
            completion?.invoke(sales.element, errors.element)
        }
    }

}
