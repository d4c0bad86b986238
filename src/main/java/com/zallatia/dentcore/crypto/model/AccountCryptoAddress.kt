package com.zallatia.dentcore.crypto.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored. Each value stays null if it is absent from the input.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AccountCryptoAddress {
    var address: String? = null
        private set
    var currency: String? = null
        private set
    var network: String? = null
        private set

    override fun toString(): String {
        return "AccountCryptoAddress(address=$address, currency=$currency, network=$network)"
    }
}

/** True when the deposit address is on another network than Ethereum, which needs a hint on how to send to it. */
fun AccountCryptoAddress.isNotEthereumNetwork(): Boolean = !network.equals("Ethereum", ignoreCase = true)
