/*
 * Builds the inquiry step that comes before a crypto withdrawal. The currency code from amount is
 * put into the URL path, and the amount, the wallet address, the network and the withdrawal id go
 * in the body, with WithdrawalConfirmation as the declared reply.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.util.NumberFormatterUtil

/**
 * Requests a confirmation inquiry before the crypto withdrawal is made.
 */
@ResponseType(responseClass = WithdrawalConfirmation::class)
class WithdrawalConfirmationRequest: APIRequest() {
    var amount: Price? = null
    var wallet: Wallet? = null
    var withdrawalId: Int? = null

    /**
     * A missing amount is sent as 0.0 after formatting, while a missing currency, address, network
     * or id stays in the map as a null value.
     */
    private fun createRequestData(): Any? {
        return mapOf(
            "amount" to NumberFormatterUtil.formatPriceForNetworkRequest(amount?.amount ?: 0.0),
            "currency" to amount?.currencyCode,
            "address" to wallet?.address,
            "network" to wallet?.blockchainNetwork,
            "withdrawal-id" to withdrawalId
        )
    }

    private fun createURL(): String {
        // The path is rebuilt on each getEndpointString call, so amount must be set first;
        // currency "BTC" gives "/api/crypto/withdrawal/BTC/inquiry-confirmation", and no currency
        // leaves an empty path segment.
        val currencyCode = amount?.currencyCode ?: ""
        return "/api/crypto/withdrawal/{currency}/inquiry-confirmation".replace("{currency}", currencyCode)
    }

    override fun getEndpointString(): String = createURL()

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = createRequestData()
}
