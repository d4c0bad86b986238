/*
 * A mutable crypto address record with a chain type and the last known balance per token.
 */
package com.zallatia.dentapp.model

import java.math.BigInteger
import java.util.LinkedHashMap

class CryptoAddress {
    enum class Type {
        Ethereum, Bitcoin
    }

    enum class BalanceType {
        ETH, DENT
    }

    var publicKey = ""

    var publicAddress = ""

    var hdPath = ""

    var type: Type = Type.Ethereum

    var lastBalances: Map<BalanceType, BigInteger> = LinkedHashMap()

    /**
     * All five fields take part, so the same address with different cached balances is not equal.
     * Map equality ignores insertion order.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CryptoAddress) return false

        if (publicKey != other.publicKey) return false
        if (publicAddress != other.publicAddress) return false
        if (hdPath != other.hdPath) return false
        if (type != other.type) return false
        if (lastBalances != other.lastBalances) return false

        return true
    }

    /**
     * Built from the same fields as equals, so changing any field changes the hash of an address
     * already held in a hash set or used as a map key.
     */
    override fun hashCode(): Int {
        var result = publicKey.hashCode()
        result = 31 * result + publicAddress.hashCode()
        result = 31 * result + hdPath.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + lastBalances.hashCode()
        return result
    }
}
