/*
 * Encrypts and decrypts strings with a 256-bit AES key in CBC mode with PKCS7 padding, stored in
 * the given key store under keyStoreAlias. initialize creates the key if the alias is absent, and
 * it must run before encrypt or decrypt, which look the key up and build a fresh Cipher on each
 * call. encrypt turns the string into UTF-16 bytes and returns Base64 of the provider-chosen IV,
 * the separator, then Base64 of the cipher text. decrypt splits that form, decodes both parts and
 * reverses the steps. Both throw below API N.
 */
package app.keystore

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import app.log.Logger
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

class AesKeyStoreCipher internal constructor(
    context: Context,
    keyStore: KeyStore,
    keyStoreAlias: String
) : KeyStoreCipher(context, keyStore, keyStoreAlias) {

    private val charset = Charset.forName("UTF-16")
    private val keyAlgorithm = KeyProperties.KEY_ALGORITHM_AES
    private val blockMode = KeyProperties.BLOCK_MODE_CBC
    private val padding = KeyProperties.ENCRYPTION_PADDING_PKCS7
    /**
     * Gives "AES/CBC/PKCS7Padding", which must match the block mode and padding the key is
     * generated with in generateAesKey.
     */
    private val transformation = "$keyAlgorithm/$blockMode/$padding"

    // Joins the Base64 input vector and the Base64 cipher text
    private val separator = "_?_"

    /**
     * Holds the raw cipher text next to its IV, which is already Base64-encoded, so encryptString
     * only has to encode the bytes.
     */
    private data class EncryptData(val bytes: ByteArray, val iv: String)

    companion object {
        private const val MIN_API_AES = Build.VERSION_CODES.N

        const val IV_SIZE = 8

        @JvmStatic
        val minSdk: Int
            get() = MIN_API_AES

        /**
         * True on API N and above; isSupported reads this, so encrypt and decrypt throw below it.
         */
        @JvmStatic
        val isAvailable: Boolean
            get() = Build.VERSION.SDK_INT >= minSdk
    }

    /**
     * getEntry gives null when the alias is missing, so the cast throws if initialize has not run.
     * In decrypt mode the caller's IV is required and the !! throws on null; in encrypt mode null
     * is passed, the provider picks the IV, and encryptBytes reads it back from cipher.iv.
     */
    private fun initCipher(mode: Int, inputVector: ByteArray? = null): Cipher {
        val entry = keyStore.getEntry(keyStoreAlias, null) as KeyStore.SecretKeyEntry
        return Cipher.getInstance(transformation).apply {
            val secretKey = entry.secretKey
            val iv = if (mode == Cipher.DECRYPT_MODE) IvParameterSpec(inputVector!!) else null
            init(mode, secretKey, iv)
        }
    }

    private fun decryptCipher(inputVector: ByteArray): Cipher =
        initCipher(Cipher.DECRYPT_MODE, inputVector)

    /**
     * This is a getter, not a cached value: each read builds and initialises a new Cipher with a
     * new IV.
     */
    private val encryptCipher: Cipher
        get() = initCipher(Cipher.ENCRYPT_MODE)

    private val unsupportedApiException: Throwable
        get() = Exception("AES 256 not available on API $MIN_API_AES and below")

    /**
     * Throws below API N before the key store is touched, so no key is generated there.
     */
    private fun ensureAesKey(alias: String) {
        if (Build.VERSION.SDK_INT < MIN_API_AES) {
            throw unsupportedApiException
        }
        generateAesKey(alias)
    }

    override fun initialize() {
        prepareKey()
    }

    private fun prepareKey(): Boolean {
        ensureAesKey(keyStoreAlias)
        return true
    }

    /**
     * Returns at once if the alias exists, so repeated initialize calls keep the same key.
     * Generation failures are logged and rethrown.
     */
    private fun generateAesKey(alias: String) {
        if (keyStore.containsAlias(alias)) {
            return
        }
        try {
            KeyGenerator.getInstance(keyAlgorithm).apply {
                val builder = KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setKeySize(256)
                    .setBlockModes(blockMode)
                    .setEncryptionPaddings(padding)
                init(builder.build())
            }.generateKey()
        } catch (e: Exception) {
            Logger.logError(Log.getStackTraceString(e))
            throw e
        }
    }

    /**
     * Malformed or undecryptable input returns null, but an API level below N throws.
     */
    override fun decrypt(string: String): String? {
        if (!isSupported) {
            throw unsupportedApiException
        }
        return decryptString(string)
    }

    override fun encrypt(string: String): String {
        if (!isSupported) {
            throw unsupportedApiException
        }
        return encryptString(string)
    }

    /**
     * Any failure, such as a wrong key or bad padding from altered cipher text, is caught and
     * reported as null.
     */
    private fun decryptBytes(bytes: ByteArray, inputVector: ByteArray): String? {
        return try {
            val descryptCipher = decryptCipher(inputVector)
            val plaintext = descryptCipher.doFinal(bytes)
            String(plaintext, charset)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun encryptBytes(plaintext: ByteArray): EncryptData {
        // The getter is read once so the IV and doFinal come from the same Cipher; a second read
        // would give another cipher with a different IV.
        val encryptCipher = encryptCipher
        val inputVector = encryptCipher.iv
        val inputVectorString = inputVector.encodeBase64ToString()
            ?: throw Exception("no input vector set")
        val cipherText = encryptCipher.doFinal(plaintext)
        return EncryptData(cipherText, inputVectorString)
    }

    /**
     * Example: "hi" is 6 UTF-16 bytes (a 2-byte byte-order mark plus two chars), padded to one
     * 16-byte block, so the stored form is 24 Base64 chars of the IV, "_?_", then 24 chars of
     * cipher text, each followed by the line break that Base64.DEFAULT adds. Since '_' and '?' are
     * not in that alphabet, well-formed input splits into exactly two parts.
     */
    private fun decryptString(string: String): String? {
        val list = string.split(separator)
        if (list.size != 2) {
            Logger.logError("Invalid input string for decryption")
            return null
        }
        val iv = list[0]
        val ciphertext = list[1]
        val inputVector = iv.decodeBase64ToByteArray()
        if (inputVector == null) {
            Logger.logError("Invalid input string for decryption")
            return null
        }
        // A bad cipher-text part returns null without logging, unlike a bad IV part.
        val cipherText = ciphertext.decodeBase64ToByteArray() ?: return null
        return decryptBytes(cipherText, inputVector)
    }

    private fun encryptString(string: String): String {
        val plaintext = string.toByteArray(charset)
        val encrypted = encryptBytes(plaintext)
        val ciphertext = encrypted.bytes.encodeBase64ToString()
        return encrypted.iv + separator + ciphertext
    }

    /**
     * Malformed Base64 yields null instead of throwing, which lets decryptString return null.
     */
    private fun String.decodeBase64ToByteArray(): ByteArray? =
        try {
            Base64.decode(toByteArray(charset), Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            null
        }

    private fun ByteArray.encodeBase64ToString(): String? =
        Base64.encodeToString(this, Base64.DEFAULT)

    val isSupported: Boolean
        get() = isAvailable
}
