package com.zallatia.dentcore.security.algorithm

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

/**
 * RSA with PKCS#1 padding and a key pair kept in the Android key store under the alias; the
 * fallback where AES256 is not supported. A value is stored as Base64 of the ciphertext.
 */
class RSA(context: Context, keyStore: KeyStore, keyStoreAlias: String) :
    BaseCryptoAlgorithm(context, keyStore, keyStoreAlias) {

    private val transformation = "RSA/ECB/PKCS1Padding"

    override fun isSupported(): Boolean = true

    @Suppress("DEPRECATION")
    override fun setup() {
        if (keyStore.containsAlias(alias)) return
        val start = Calendar.getInstance()
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 30) }
        val spec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(alias)
            .setSubject(X500Principal("CN=$alias"))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(start.time)
            .setEndDate(end.time)
            .build()
        val generator = KeyPairGenerator.getInstance("RSA", keyStore.provider)
        generator.initialize(spec)
        generator.generateKeyPair()
    }

    override fun encrypt(text: String): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).publicKey)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    override fun decrypt(text: String): String? {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null))
        return String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
    }
}
