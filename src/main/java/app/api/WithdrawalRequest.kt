/*
 * Builds the POST that performs a crypto withdrawal. The endpoint takes the currency code from the
 * price in its path and the wallet's network name as a URL parameter. The body repeats the amount,
 * currency, address, network and withdrawal id, and adds the code. Every value is read from the
 * setters' fields at call time.
 */
package app.api

import app.balance.PriceFormatter
import app.duration.UriParser
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalResult
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = WithdrawalResult::class)
class WithdrawalRequest : ResponseTypeRequest() {

    private var price: Price? = null
    private var wallet: Wallet? = null
    /**
     * The id and code can be read from outside but written only through the setters below.
     */
    var withdrawalId: Int? = null
        private set
    var code: String? = null
        private set

    private fun buildBody(): Any? {
        // Unlike the confirmation request, a plain HashMap is used, so the key order in the body
        // is not fixed.
        val body = HashMap<String, Any?>()
        body["amount"] = PriceFormatter.formatEightDecimals(price?.amount ?: 0.0)
        body["currency"] = price?.currencyCode
        body["address"] = wallet?.address
        body["network"] = wallet?.blockchainNetwork
        body["withdrawal-id"] = withdrawalId
        // The code is sent even when null, so the key is always present.
        body["code"] = code
        return body
    }

    private fun buildEndpoint(): String {
        val currencyPlaceholder = "{currency}"
        val currencyCode = price?.currencyCode ?: ""
        val blockchain = wallet?.blockchainNetwork?.type?.name
        // For example, currency "BTC" gives "/api/crypto/withdrawal/BTC" before the network
        // parameter is added. With no price, the path ends in a bare slash.
        val endpoint = "/api/crypto/withdrawal/{currency}".replace(currencyPlaceholder, currencyCode)
        return UriParser.buildUrl(endpoint, mapOf("network" to blockchain))
    }

    override fun getEndpointString(): String {
        return buildEndpoint()
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBodyData(): Any? {
        return buildBody()
    }

    fun setPrice(price: Price?) {
        this.price = price
    }

    fun setCode(code: String?) {
        this.code = code
    }

    fun setWallet(wallet: Wallet?) {
        this.wallet = wallet
    }

    fun setWithdrawalId(withdrawalId: Int?) {
        this.withdrawalId = withdrawalId
    }
}
