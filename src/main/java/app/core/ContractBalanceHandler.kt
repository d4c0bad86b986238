/*
 * Adapts a contract-balance reply for a caller's callback. A list reply is stored in
 * DentRepository, and the callback gets the stored list back. Any other reply is treated as
 * failure: the error goes to the repository and the callback gets null with that error.
 */
package app.core

import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class ContractBalanceHandler(
    private val callback: ((List<ContractBalanceItem?>?, ResponseErrorInfo?) -> Unit)?,
    private val repository: DentRepository
) : Function2<Any?, ResponseErrorInfo?, Unit> {
    override fun invoke(response: Any?, networkError: ResponseErrorInfo?) {
        // Element types are not checked; any MutableList is taken as ContractBalanceItem entries.
        val balances =
            if (response is MutableList<*>) response as MutableList<ContractBalanceItem?>? else null
        if (balances != null) {
            // In debug mode, mock items replace the fetched list, so the callback sees mock data.
            if (MockDataProvider.debugEnabled) {
                DentRepository.setContractBalances(MockDataProvider.createContractBalanceItems())
            } else {
                DentRepository.setContractBalances(balances)
            }
            callback?.invoke(DentRepository.contractBalances, null)
            return
        }
        repository.setError(networkError)
        callback?.invoke(null, networkError)
    }
}
