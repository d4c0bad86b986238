/*
 * Submits the crypto withdrawal itself. It carries the same amount, currency, address, network and
 * withdrawal id as WithdrawalConfirmationRequest, adds the confirmation code, and uses the
 * currency from amount as a path segment.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalResult
import com.zallatia.dentcore.util.NumberFormatterUtil

/**
 * 1 Requests the crypto withdrawal to be made (using a confirmation code).
 * 2 Returns a WithdrawalResult.
 */
@ResponseType(responseClass = WithdrawalResult::class)
class WithdrawalRequest: APIRequest() {
    var amount: Price? = null
    var wallet: Wallet? = null
    var code: String? = null
    var withdrawalId: Int? = null

    /**
     * A missing amount becomes the formatted 0.0, and every other absent value, including code,
     * stays present as a null entry; hashMapOf keeps no key order.
     */
    private fun createRequestData(): Any? {
        return hashMapOf(
            "amount" to NumberFormatterUtil.formatPriceForNetworkRequest(amount?.amount ?: 0.0),
            "currency" to amount?.currencyCode,
            "address" to wallet?.address,
            "network" to wallet?.blockchainNetwork,
            "withdrawal-id" to withdrawalId,
            "code" to code
        )
    }

    private fun createURL(): String {
        // For currency "ETH" the path is "/api/crypto/withdrawal/ETH"; with no amount or currency
        // code the replacement is empty and the path ends in a slash.
        val currencyCode = amount?.currencyCode ?: ""
        return "/api/crypto/withdrawal/{currency}".replace("{currency}", currencyCode)
    }

    override fun getEndpointString(): String = createURL()

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = createRequestData()
}
