/*
 * Holds a public address with an optional key and HD path, typed as Ethereum by default, plus a
 * mutable map of last known balances keyed by type.
 */
package com.zallatia.dentcore.crypto.model

import java.math.BigDecimal

data class CryptoAddress(val publicAddress: String,
                         val publicKey: String? = null,
                         val hdPath: String? = null,
                         val type: Type = CryptoAddress.Type.Ethereum,
                         var lastBalances: MutableMap<BalanceType, BigDecimal?> = linkedMapOf()) {
    enum class BalanceType {
        ETH, DENT
    }

    enum class Type {
        Ethereum,
        Bitcoin
    }
}
