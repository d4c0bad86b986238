package app.balance

import app.log.Logger
import java.math.BigInteger
import java.security.MessageDigest

object Md5Hasher {

    /**
     * Hashes the UTF-8 bytes. Hex has no leading zeros, so it can be under 32 digits. Errors
     * return null.
     */
    fun md5Hex(string: String): String? {
        try {
            return with(string.toByteArray()) {
                MessageDigest.getInstance("MD5")?.apply {
                    update(this@with, 0, this@with.size)
                }?.digest().let { bytes ->
                    BigInteger(1, bytes).toString(16)
                }
            }
        } catch (ex: Exception) {
            Logger.logStackTrace(ex)
            return null
        }
    }
}
