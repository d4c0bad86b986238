/*
 * A GET with no body to the withdrawal settings endpoint; the ResponseType annotation tells the
 * shared request handling to decode the reply as WithdrawalSettings.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.withdrawal.WithdrawalSettings

/**
 * Get settings for withdrawals.
 */
@ResponseType(responseClass = WithdrawalSettings::class)
class WithdrawalSettingsRequest: APIRequest() {
    override fun getEndpointString(): String = "/api/crypto/withdrawal/settings"

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null
}
