/*
 * A plain GET to the wallet list endpoint with neither a body string nor body data; the
 * ResponseType annotation marks the reply as an array of Wallet.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.wallets.Wallet

/**
 * Get Wallets of a customer.
 */
@ResponseType(responseClass = Array<Wallet>::class)
class WalletsRequest: APIRequest() {
    override fun getEndpointString(): String = "/api/wallet/list"

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null
}
