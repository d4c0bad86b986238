/*
 * Builds a GET for the withdrawal limit of one wallet's blockchain network. The endpoint is
 * rebuilt from the wallet on every call, and the request sends no body.
 */
package app.api

import app.duration.UriParser
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = WithdrawalLimit::class)
class WithdrawalLimitRequest : ResponseTypeRequest() {

    private var wallet: Wallet? = null

    private fun buildEndpoint(): String {
        // This is the enum constant name of the network type. It is null when the wallet, its
        // network or its type is null, and it is passed to UriParser as is.
        val blockchain = wallet?.blockchainNetwork?.type?.name
        return UriParser.buildUrl("/api/crypto/withdrawal/limit", mapOf("network" to blockchain))
    }

    override fun getEndpointString(): String {
        return buildEndpoint()
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    fun setWallet(wallet: Wallet?) {
        this.wallet = wallet
    }
}
