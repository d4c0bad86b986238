/*
 * Reuses the deposit request's amount, currency, body and decoding, changing only the path.
 */
package com.zallatia.dentcore.network

class AfterburnerWithdrawalRequest : AfterburnerDepositRequest() {
    override fun getEndpointString(): String = "/api/afterburner/withdraw"
}
