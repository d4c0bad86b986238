/*
 * Adds one wallet by POSTing it to /api/wallet/add as body data under the key wallet. The
 * ApiResponseClass annotation names Wallet as the reply class.
 */
package app.api

import com.zallatia.dentcore.model.wallets.Wallet
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = Wallet::class)
class AddWalletRequest : ResponseTypeRequest() {
    override fun getEndpointString(): String {
        return "/api/wallet/add"
    }

    var wallet: Wallet? = null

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
     * Returns null when no wallet is set, so getHttpBodyData also returns null in that case.
     */
    private fun buildBody(): HashMap<String, Any>? {
        val wallet = this.wallet

        return wallet?.let {
            hashMapOf<String, Any>("wallet" to wallet)
        }
    }
}
