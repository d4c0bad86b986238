/*
 * Encrypts and decrypts short strings with a 2048-bit RSA key pair in the given key store, using
 * RSA/ECB/PKCS1Padding. initialize creates the pair under keyStoreAlias if it is absent. It tries
 * KeyGenParameterSpec first and falls back to a self-signed KeyPairGeneratorSpec if that throws.
 * When the layout is right-to-left, it switches the app locale to English around generation.
 * encrypt uses the public key from the entry's certificate and returns Base64 of one RSA block;
 * decrypt uses the private key and returns null on failure. Each call fetches the entry and builds
 * a new Cipher, so initialize must run first.
 */
package app.keystore

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.view.View
import app.log.Logger
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.PrivateKeyEntry
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class RsaKeyStoreCipher internal constructor(
    context: Context,
    keyStore: KeyStore,
    keyStoreAlias: String
) : KeyStoreCipher(context, keyStore, keyStoreAlias) {

    private val charset = Charset.forName("UTF-16")
    /**
     * With PKCS1 padding, a 2048-bit key takes at most 256 - 11 = 245 plaintext bytes. In UTF-16
     * that is (245 - 2) / 2 = 121 chars per string.
     */
    private val transformation = "RSA/ECB/PKCS1Padding"

    /**
     * A missing alias makes getEntry return null, and the cast then throws. Modes other than
     * encrypt and decrypt leave key null, so the !! throws.
     */
    private fun getCipher(mode: Int): Cipher {
        var key: Key? = null
        when (mode) {
            Cipher.ENCRYPT_MODE -> {
                val privateKeyEntry = keyStore.getEntry(keyStoreAlias, null) as PrivateKeyEntry
                key = privateKeyEntry.certificate.publicKey
            }
            Cipher.DECRYPT_MODE -> {
                val secretKeyEntry = keyStore.getEntry(keyStoreAlias, null)
                val privateKeyEntry = secretKeyEntry as PrivateKeyEntry
                key = privateKeyEntry.privateKey
            }
        }
        val cipher = Cipher.getInstance(transformation)
        cipher.init(mode, key!!)
        return cipher
    }

    /**
     * The layout direction and default locale are read before any change, so the finally block can
     * restore the locale even when both generation paths throw.
     */
    private fun createKeyPair(alias: String) {
        val configuration = context.resources.configuration
        val layoutDirection = configuration.layoutDirection
        val isRTL = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val defaultLocale = Locale.getDefault()
        try {
            // Keys are generated under an English locale while the layout is right-to-left
            if (isRTL) {
                setAppLocale(Locale.ENGLISH)
            }
            // Any exception from the KeyGenParameterSpec path falls back to the self-signed path.
            // An exception from that path propagates to initialize once the locale is restored.
            try {
                createKeyPairWithSpec(alias)
            } catch (e: Exception) {
                createSelfSignedKeyPair(alias)
            }
        } finally {
            if (isRTL) {
                setAppLocale(defaultLocale)
            }
        }
    }

    /**
     * Errors are logged and rethrown, so createKeyPair fails if no key was made.
     */
    private fun createSelfSignedKeyPair(alias: String) {
        try {
            // Generation is skipped if a key is already stored under the alias. The certificate is
            // valid from now for 25 years, with serial number 1 and the alias as common name.
            if (!keyStore.containsAlias(alias)) {
                val start = Calendar.getInstance()
                val end = Calendar.getInstance()
                end.add(Calendar.YEAR, 25)
                val builder = KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(X500Principal("CN=$alias, O=Android Authority"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                val spec = builder.build()
                val generator = KeyPairGenerator.getInstance("RSA", keyStore.type)
                generator.initialize(spec)
                generator.generateKeyPair()
            }
        } catch (e: Exception) {
            Logger.logError(Log.getStackTraceString(e))
            throw e
        }
    }

    private fun createKeyPairWithSpec(alias: String) {
        if (keyStore.containsAlias(alias)) {
            return
        }
        try {
            // These parameters match the transformation: a 2048-bit modulus, public exponent F4
            // (65537), and ECB with PKCS1 padding, so getCipher can use the pair. No user
            // authentication is required.
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStore.type)
                .apply {
                    val spec = KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setAlgorithmParameterSpec( RSAKeyGenParameterSpec(2048,
                                                                           RSAKeyGenParameterSpec.F4))
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setDigests(KeyProperties.DIGEST_SHA256,
                            KeyProperties.DIGEST_SHA384,
                            KeyProperties.DIGEST_SHA512)
                        .setUserAuthenticationRequired(false)
                        .setUserAuthenticationValidityDurationSeconds(Int.MAX_VALUE)
                    initialize(spec.build())
                }.generateKeyPair()
        } catch (e: Exception) {
            Logger.logError(Log.getStackTraceString(e))
            throw e
        }
    }

    /**
     * Changes both the JVM default locale and the context's resources configuration, so the change
     * is seen process-wide until createKeyPair restores it.
     */
    private fun setAppLocale(locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun initialize() {
        prepareKey()
    }

    private fun prepareKey(): Boolean {
        createKeyPair(keyStoreAlias)
        return true
    }

    override fun decrypt(string: String): String? {
        // The cipher is built outside the try, so a missing key throws instead of returning null.
        // Bad Base64 or a failed decryption inside the try returns null.
        val descryptCipher = decryptCipher
        try {
            // Expects Base64 of a single RSA block, which is 256 bytes for a 2048-bit key.
            val encryedBytes = string.decodeBase64ToByteArray()
            val plaintext = descryptCipher.doFinal(encryedBytes)
            return String(plaintext, charset)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Input over the PKCS1 limit makes doFinal throw, and the exception is not caught. Example:
     * "hi" becomes 6 UTF-16 bytes, encrypted to one 256-byte block, which Base64.DEFAULT turns
     * into 344 chars plus line breaks.
     */
    override fun encrypt(string: String): String {
        val encryptCipher = encryptCipher
        val bytes = string.toByteArray(charset)
        val encryptedBytes = encryptCipher.doFinal(bytes)
        return encryptedBytes
            .encodeBase64ToString()
    }

    /**
     * These getters build a new Cipher on every read, fetching the key entry each time.
     */
    private val decryptCipher: Cipher
        get() = getCipher(Cipher.DECRYPT_MODE)

    private val encryptCipher: Cipher
        get() = getCipher(Cipher.ENCRYPT_MODE)

    /**
     * Unlike the AES version, malformed Base64 throws IllegalArgumentException here; decrypt
     * catches it and returns null.
     */
    private fun String.decodeBase64ToByteArray(): ByteArray? =
        Base64.decode(toByteArray(charset), Base64.DEFAULT)

    private fun ByteArray.encodeBase64ToString(): String =
        Base64.encodeToString(this, Base64.DEFAULT)
}
