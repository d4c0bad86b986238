/*
 * A GET with no body to the withdrawal limit endpoint; the ResponseType annotation declares
 * WithdrawalLimit as the reply type for the shared request handling.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit

/**
 * Get available limits for withdrawals.
 */
@ResponseType(responseClass = WithdrawalLimit::class)
class WithdrawalLimitRequest : APIRequest() {
    override fun getEndpointString(): String = "/api/crypto/withdrawal/limit"

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null
}
