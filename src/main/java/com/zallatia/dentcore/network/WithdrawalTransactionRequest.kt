/*
 * Asks by POST for a withdrawal transaction matching any of the listed states, and its reply is
 * declared as WithdrawalConfirmation; containsState lets callers test the filter without reading
 * the list.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState

/**
 * Get details for a withdrawal transaction with one of the given states.
 */
@ResponseType(responseClass = WithdrawalConfirmation::class)
class WithdrawalTransactionRequest: APIRequest() {
    var states: List<WithdrawalTransactionState>? = null

    private fun createRequestData(): Any? {
        // An unset list gives no body data, while an empty list is still sent under "states".
        states?.let {
            return mutableMapOf(
                "states" to it
            )
        }
        return null
    }

    /**
     * Returns false when states is null, so an unset filter matches no state.
     */
    fun containsState(state: WithdrawalTransactionState): Boolean = states?.contains(state) ?: false

    override fun getEndpointString(): String = "/api/crypto/withdrawal/transaction"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = createRequestData()
}
