/*
 * Removes several wallets by POST, sending the list under a "wallets" key; the ResponseType
 * annotation declares an array of Wallet as the reply.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.wallets.Wallet

@ResponseType(responseClass = Array<Wallet>::class)
class WalletsRemoveRequest: APIRequest() {
    var wallets: java.util.ArrayList<Wallet>? = null

    /**
     * Only null is checked, so an empty list is still wrapped and sent, while an unset list gives
     * no body data.
     */
    private fun createRequestData(): Any? {
        wallets?.let {
            return hashMapOf(
                "wallets" to it
            )
        }
        return null
    }

    override fun getEndpointString(): String = "/api/wallet/remove"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? = createRequestData()

    override fun getHttpBody(): String? = null
}
