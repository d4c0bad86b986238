/*
 * Wraps a crypto address as a payment option whose name is the public address and whose display
 * text is rebuilt on each read. The text shows the row number, a shortened address and, when
 * known, the ETH balance.
 */
package com.zallatia.dentapp.model

import android.graphics.drawable.Drawable

import com.zallatia.dentapp.crypto.ethereum.EtherConverter
import com.zallatia.dentapp.util.NumberFormatter

import java.math.BigInteger
import java.util.Locale

class WalletAccountDisplayItem (
    val address: CryptoAddress,
    override var image: Drawable? = null
): PaymentOptionDisplayItem {
    override var name: String = ""

    override val displayName: String get() = walletAccountDisplayString(this)

    override var sortIndex: Int = 0

    override var tag: Any? = null

    init {
        name = address.publicAddress
        sortIndex = 0
    }

    /**
     * Compares name, sort index, tag and image only, so two items for one address with different
     * cached balances still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WalletAccountDisplayItem) return false

        if (name != other.name) return false
        if (sortIndex != other.sortIndex) return false
        if (tag != other.tag) return false
        if (image != other.image) return false

        return true
    }

    private fun walletAccountDisplayString(account: WalletAccountDisplayItem?): String {
        if (account === null || account.address == null || account.address.publicAddress == null) {
            return ""
        }

        val address = account.address.publicAddress as String
        if (address.length < 10) {
            return ""
        }

        // Only the first 9 characters of the address are shown
        val addr = address.substring(0, 9)
        val ethAddr = account.address.lastBalances[CryptoAddress.BalanceType.ETH]

        val defaultFormat = "0.0"

        val format = NumberFormatter.format(0, locale = Locale.getDefault()) ?: defaultFormat

        if (ethAddr == BigInteger.ZERO) {
            return "${account.sortIndex + 1} | $addr | $format ETH"
        }

        if (ethAddr == null) {
            return "${account.sortIndex + 1} | $addr"
        }

        val ethNumber = EtherConverter.toEther(ethAddr)
        val ethString = NumberFormatter.format(ethNumber, maximumFractionDigits = 8, locale = Locale.getDefault())

        // For sortIndex 0, address 0xabcdef0123 and no ETH entry, the text is "1 | 0xabcdef0". A
        // zero balance appends the formatted zero and ETH. Any other balance is converted to ether
        // and shown with at most 8 fraction digits.
        return "${account.sortIndex + 1} | $addr | ${ethString ?: format} ETH"
    }
}
