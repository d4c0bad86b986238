/*
 * Adds the package sales from one contract balance lookup to a shared list. When the shared
 * pending list becomes empty, it removes duplicates and reports the sales and collected errors to
 * onComplete. Instances given the same lists therefore join into a single completion.
 */
package app.core

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ResponseErrorInfo

private class ContractBalanceMergeCallback(val pendingBalances: MutableList<ContractBalanceItem>,
                                           val item: ContractBalanceItem,
                                           var packageSales: MutableList<PackageSale>,
                                           val errors: MutableList<ResponseErrorInfo>,
                                           val onComplete: ((List<PackageSale>, List<ResponseErrorInfo>) -> Unit)?) : (Any?, ResponseErrorInfo?) -> Unit {
    override fun invoke(result: Any?, networkError: ResponseErrorInfo?) {
        // Removing this item first means the last response to arrive triggers completion. If the
        // item is absent, nothing is removed.
        pendingBalances.remove(item)
        result?.let{
            // A result that is not a List adds nothing. Element types are not checked.
            packageSales.addAll(it as? List<PackageSale> ?: emptyList() )
        }
        networkError?.let{
           errors.add(it)
        }
        if (pendingBalances.isEmpty()) {
            // distinct relies on equals, for example [a, b, a] becomes [a, b]. Reassigning changes
            // only this instance's reference.
            packageSales = packageSales.distinct().toMutableList()
            onComplete?.invoke(packageSales, errors)
        }
    }
}
