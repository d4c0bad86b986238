/*
 * Holds one transfer's parties, amount, hash, signed payload and confirmation count.
 */
package com.zallatia.dentcore.crypto.model

import java.math.BigInteger

open class CryptoTransaction {
    var from: CryptoAddress? = null

    var to: CryptoAddress? = null

    var amount = 0.0

    var txHash: String? = null

    var signedData: ByteArray? = null

    var confirmations: BigInteger? = null

    /**
     * True as soon as any signed bytes are stored, even an empty array.
     */
    val isSigned: Boolean
        get () {
            return signedData != null
        }
}
