/*
 * Payment option entry that wraps a CryptoAddress. Its name is the full public address, while
 * displayName is rebuilt on every read from the position, a short address prefix and the last ETH
 * balance. Equality and hashing use name, sortIndex, tag and image, not the balances.
 */
package com.zallatia.dentcore.crypto.model

import android.graphics.drawable.Drawable
import app.balance.PriceFormatter
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import java.math.BigDecimal
import java.util.Locale

class WalletAccountDisplayItem(
    val address: CryptoAddress,
    override var image: Drawable? = null,
) : PaymentOptionDisplayItem {
    override var sortIndex: Int = 0
    override var tag: Any? = null
    override var name: String = ""
    override val displayName: String
    get() {
        return walletAccountDisplayString(this)
    }

    init {
        name = address.publicAddress
        sortIndex = 0
    }

    /**
     * For example, sortIndex 0, address "0x1234567890ab" and ETH balance 1.5 give "1 | 0x1234567 |
     * " followed by the formatted 1.5 and " ETH". An address shorter than ten characters, or a
     * null one, produces an empty string.
     */
    private fun walletAccountDisplayString(account: WalletAccountDisplayItem?): String {
        // Only the first nine characters of the address are shown
        val addressStringValue: String = account?.address?.publicAddress
            ?.let { address ->
                if (address.length < 10) {
                    return ""
                }
                address.substring(0, 9)
            } ?: return ""
        // If no ETH entry exists, or its value is null, the null branch leaves the balance part
        // out.
        val lastEthBalance = account.address.lastBalances[CryptoAddress.BalanceType.ETH]
        val emptyEtherBalance = PriceFormatter.formatNumberValue(0f,
                                                           customLocale = Locale.getDefault()) ?: "0.0"

        return when (lastEthBalance) {
            // A when with a subject compares with equals, and BigDecimal equals checks scale, so a
            // balance such as 0.00 goes to the else branch and not to this one.
            BigDecimal.ZERO -> {
                "${account.sortIndex + 1} | $addressStringValue | $emptyEtherBalance ETH"
            }
            null -> {
                "${account.sortIndex + 1} | $addressStringValue"
            }
            else -> {
                // If the formatter returns null, the formatted zero text is shown in its place.
                val formattedBalance = PriceFormatter.formatNumberValue(lastEthBalance.toFloat(),
                                                                  maxPrecision = 8,
                                                                  customLocale = Locale.getDefault()) ?: emptyEtherBalance
                "${account.sortIndex + 1} | $addressStringValue | $formattedBalance ETH"
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val account = other as? WalletAccountDisplayItem
        return if (account == null) false
        else (name == account.name && sortIndex == account.sortIndex && tag == account.tag && image == account.image)
    }

    /**
     * Uses the same four fields as equals, so equal items always have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + sortIndex
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }
}
