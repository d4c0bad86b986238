/*
 * Builds a bodiless GET request that asks whether a withdrawal amount is within limits, answered
 * as WithdrawalAmountWithinLimits. price and wallet are read each time getEndpointString runs, so
 * they must be set before the endpoint is built.
 */
package com.zallatia.dentcore.network.base

import app.annotation.ApiResponseClass
import app.api.ResponseTypeRequest
import app.balance.PriceFormatter
import app.duration.UriParser
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalAmountWithinLimits

@ApiResponseClass(responseClass = WithdrawalAmountWithinLimits::class)
class WithdrawalLimitsRequest : ResponseTypeRequest() {
    /**
     * A missing price yields an empty currency segment and an amount formatted from 0.0. The
     * wallet's network type name is handed to UriParser under the key network, and is null when
     * the wallet or its network is absent.
     */
    private fun buildEndpoint(): String {
        val currencyCode = price?.currencyCode.orEmpty()
        val price = PriceFormatter.formatEightDecimals(price?.amount ?: 0.0).orEmpty()
        val rawEndpoint = "/api/crypto/withdrawal/{currency}/within-limits/{amount}"
        val endpoint = rawEndpoint
            .replace("{currency}", currencyCode)
            .replace("{amount}", price)

        return UriParser.parse(
            path = endpoint,
            mapOf("network" to wallet?.blockchainNetwork?.type?.name)
        )
    }

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null

    override fun getEndpointString(): String = buildEndpoint()

    override fun getHttpMethod(): ApiRequest.HttpMethod = ApiRequest.HttpMethod.GET

    var price: Price? = null
    var wallet: Wallet? = null
}
