/*
 * A wallet is only a mutable list of addresses, empty at creation.
 */
package com.zallatia.dentcore.crypto.model

class CryptoWallet {
    var addresses: MutableList<CryptoAddress> = ArrayList()
}
