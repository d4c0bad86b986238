package com.zallatia.dentcore.crypto.util

import org.web3j.utils.Numeric

/**
 * Hex strings (with 0x) of byte arrays and back, through web3j's Numeric.
 */
object HexUtil {
    fun toHexString(bytes: ByteArray): String = Numeric.toHexString(bytes)

    fun toBytes(hex: String): ByteArray = Numeric.hexStringToByteArray(hex)
}
