/*
 * Hashes a string's UTF-8 bytes with MD5 into a 32-character lowercase hex string, logging any
 * exception and returning null instead.
 */
package com.zallatia.dentcore.util

import com.zallatia.dentcore.logging.TDLog
import java.math.BigInteger
import java.security.MessageDigest

object CryptoUtil {

  fun md5(string: String): String? {
    try {
      // Create MD5 Hash
      val data = string.toByteArray()
      val length = data.size
      val digest = MessageDigest.getInstance("MD5")
      digest.update(data, 0, length)
      // The 16-byte digest is read as a positive number; its hex form drops leading zeros, so
      // padding restores the full 32 characters.
      val messageDigest = digest.digest()

      // Create Hex String
      return BigInteger(1, messageDigest).toString(16).padStart(32, '0')
    } catch (e: Exception) {
      TDLog.ex(e)
    }
    return null
  }
}
