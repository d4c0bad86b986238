/*
 * Abstract string cipher bound to an Android KeyStore and one key alias; subclasses supply the
 * support check, setup, encryption and decryption.
 */
package com.zallatia.dentcore.security.algorithm

import android.content.Context

import java.security.KeyStore

abstract class BaseCryptoAlgorithm(
    internal val context: Context, internal val keyStore: KeyStore, keyStoreAlias: String
) {
    abstract fun isSupported(): Boolean

    abstract fun setup()

    @Throws(java.lang.Exception::class)
    abstract fun encrypt(text: String): String

    @Throws(java.lang.Exception::class)
    abstract fun decrypt(text: String): String?

    val alias = keyStoreAlias
}
