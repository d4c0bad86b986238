/*
 * Lists withdrawal transactions with a POST that can filter by transaction state. The annotation
 * declares an array of WithdrawalTransaction as the response class.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod

@ApiResponseClass(responseClass = Array<WithdrawalTransaction>::class)
internal class WithdrawalTransactionsRequest : ResponseTypeRequest() {

    private var states: List<WithdrawalTransactionState>? = null

    fun setStates(states: List<WithdrawalTransactionState>?) {
        this.states = states
    }

    /**
     * Returns false when no state list has been set, so a null filter counts as containing no
     * state.
     */
    fun containsState(state: WithdrawalTransactionState): Boolean {
        return this.states?.contains(state) ?: false
    }

    override fun getEndpointString(): String {
        return "/api/crypto/withdrawal/transaction"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return buildStatesBody()
    }

    private fun buildStatesBody(): Any? {

        // A null list yields no body data at all, while an empty list still sends "states" as an
        // empty list.
        if (this.states == null) {
            return null
        }

        return mutableMapOf(
            Pair("states", this.states)
        )
    }
}
