/*
 * Asks, with a GET that carries no body, whether a withdrawal amount is within limits, putting the
 * currency and amount in the URL path. The response class is set by the annotation.
 */
package com.zallatia.dentcore.network.base

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.withdrawal.WithdrawalAmountWithinLimits
import com.zallatia.dentcore.network.APIRequest
import com.zallatia.dentcore.util.NumberFormatterUtil

@ResponseType(responseClass = WithdrawalAmountWithinLimits::class)
class WithdrawalWithinLimitsRequest: APIRequest() {

    var amount: Price?=null

    override fun getEndpointString(): String {
        return createURL()
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    private fun createURL(): String {
        // A null amount leaves the currency segment empty and formats 0.0 instead.
        val currencyCode = amount?.currencyCode ?: ""
        // If the formatter returns null, the amount segment becomes empty.
        val formattedAmount = NumberFormatterUtil.formatPriceForNetworkRequest(amount?.amount ?: 0.0) ?: ""

        // If the formatter returned "12.5" for EUR, the path would be
        // /api/crypto/withdrawal/EUR/within-limits/12.5.
        val urlString = "/api/crypto/withdrawal/{currency}/within-limits/{amount}"
            .replace("{currency}", currencyCode)
            .replace("{amount}", formattedAmount)
        return urlString
    }
}
