/*
 * Sets the contract for key-store string ciphers: initialize prepares the key under keyStoreAlias,
 * then encrypt and decrypt convert strings, and decrypt may return null.
 */
package app.keystore

import android.content.Context
import java.security.KeyStore

abstract class KeyStoreCipher internal constructor(
        val context: Context,
        val keyStore: KeyStore,
        val keyStoreAlias: String) {

    abstract fun initialize()
    abstract fun decrypt(string: String): String?
    abstract fun encrypt(string: String): String
}
