/*
 * Adds one wallet by POST, wrapped under a "wallet" key; the ResponseType annotation declares a
 * single Wallet as the reply.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.wallets.Wallet

@ResponseType(responseClass = Wallet::class)
class WalletAddRequest: APIRequest() {
    var wallet: Wallet? = null

    /**
     * When no wallet is set this yields null, so the request carries no body data.
     */
    private fun createRequestData(): Any? {
        wallet?.let {
            return hashMapOf(
                "wallet" to it
            )
        }
        return null
    }

    override fun getEndpointString(): String = "/api/wallet/add"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? = createRequestData()

    override fun getHttpBody(): String? = null
}
