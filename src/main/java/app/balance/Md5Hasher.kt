package app.balance

import app.log.Logger
import java.math.BigInteger
import java.security.MessageDigest

object Md5Hasher {

    /**
     * Hashes the UTF-8 bytes into 32 hex digits, leading zeros kept. Errors return null.
     */
    fun md5Hex(string: String): String? {
        try {
            return with(string.toByteArray()) {
                MessageDigest.getInstance("MD5")?.apply {
                    update(this@with, 0, this@with.size)
                }?.digest().let { bytes ->
                    BigInteger(1, bytes).toString(16).padStart(32, '0')
                }
            }
        } catch (ex: Exception) {
            Logger.logStackTrace(ex)
            return null
        }
    }
}
