/*
 * Builds the POST that asks for a withdrawal confirmation. The price, wallet and withdrawal id are
 * set through setters, and the endpoint and body are rebuilt from them on each call. So the
 * setters must run before the framework reads the request.
 */
package app.api

import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import app.balance.PriceFormatter
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = WithdrawalConfirmation::class)
class WithdrawalConfirmationRequest : ResponseTypeRequest() {

    private var price: Price? = null
    private var wallet: Wallet? = null
    private var withdrawalId: Int? = null

    private fun buildBody(): Any? {
        // LinkedHashMap keeps the keys in insertion order, so the body keys come out in the order
        // written below.
        val body = LinkedHashMap<String, Any?>()
        // A null price sends 0.0 through the same eight-decimal formatter, so the amount is never
        // null.
        body["amount"] = PriceFormatter.formatEightDecimals(price?.amount ?: 0.0)
        body["currency"] = price?.currencyCode
        body["address"] = wallet?.address
        body["network"] = wallet?.blockchainNetwork
        body["withdrawal-id"] = withdrawalId
        return body
    }

    private fun buildEndpoint(): String {
        val currencyPlaceholder = "{currency}"
        // With no price, the placeholder becomes empty. That gives
        // "/api/crypto/withdrawal//inquiry-confirmation".
        val currencyCode = price?.currencyCode ?: ""
        return "/api/crypto/withdrawal/{currency}/inquiry-confirmation".replace(currencyPlaceholder, currencyCode)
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

    fun setWallet(wallet: Wallet?) {
        this.wallet = wallet
    }

    fun setWithdrawalId(withdrawalId: Int?) {
        this.withdrawalId = withdrawalId
    }
}
