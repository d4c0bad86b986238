/*
 * Removes wallets by POSTing the list under the key wallets to /api/wallet/remove. The annotation
 * names an array of Wallet as the reply class.
 */
package app.api

import com.zallatia.dentcore.model.wallets.Wallet
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = Array<Wallet>::class)
class RemoveWalletsRequest : ResponseTypeRequest() {
    override fun getEndpointString(): String {
        return "/api/wallet/remove"
    }

    var wallets: ArrayList<Wallet>? = null

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBodyData(): Any? {
        return buildBody()
    }

    override fun getHttpBody(): String? {
        return null
    }

    /**
     * Returns null only when wallets is unset; an empty list still yields a map holding an empty
     * list.
     */
    private fun buildBody(): HashMap<String, Any>? {
        val wallets = this.wallets

        return wallets?.let {
            hashMapOf<String, Any>("wallets" to wallets)
        }
    }

}
