/*
 * Stores string values in a private SharedPreferences file, encrypting them with a cipher backed
 * by the Android KeyStore. init must run first because it sets the context and keyStore that both
 * lazy ciphers need. It then loads the KeyStore and, because getVersion reports V2, tries to move
 * a password encrypted under the old Dent alias over to the current cipher. get and put wrap
 * decrypt and encrypt in Result values, while getString and set read and write stored strings
 * unchanged.
 */
package secure.prefs

import android.content.Context
import android.content.SharedPreferences
import app.log.Logger
import com.zallatia.dentcore.model.SharedPreferenceKey
import java.security.KeyStore
import java.security.KeyStoreException
import app.keystore.KeyStoreCipher as CipherStrategy
import app.keystore.RsaKeyStoreCipher as LegacyCipher
import app.keystore.AesKeyStoreCipher as CipherV2

class KeyStoreStorage : Storage {

    private val keyStoreProvider = "AndroidKeyStore"
    private lateinit var keyStore: KeyStore
    private val legacyCipher by lazy { LegacyCipher(context, keyStore, KeyAlias.Dent.identifier) }
    /**
     * Chosen once, on first use: the CipherV2 cipher under the DentV2 alias when
     * CipherV2.isAvailable, otherwise the legacy cipher. initialize() therefore runs only on that
     * first access.
     */
    private val cipher: CipherStrategy by lazy {
        val cipher = when {
            CipherV2.isAvailable -> {
                CipherV2(context, keyStore, KeyAlias.DentV2.identifier)
            }
            else -> legacyCipher
        }
        cipher.initialize()
        cipher
    }
    private val prefsName = "SecurePreferences"
    private lateinit var context: Context

    private fun initKeyStore(): Boolean {
        try {
            keyStore = KeyStore.getInstance(keyStoreProvider)
            // Passing null is how the AndroidKeyStore provider is opened; containsAlias and
            // deleteEntry later depend on this load.
            keyStore.load(null)
            return true
        } catch (e: KeyStoreException) {
            Logger.logError("Failed to get an instance of KeyStore")
            e.printStackTrace()
            return false
        }
    }

    private fun migrateIfNeeded(): Boolean {
        // V1 needs no migration and V2 runs migrateLegacyKey; since getVersion returns V2, every
        // init attempts it.
        return when (getVersion()) {
            Storage.StorageVersion.V1 -> true
            Storage.StorageVersion.V2 -> migrateLegacyKey()
        }
    }

    // Re-encrypts the stored password with the current cipher and drops the legacy key.
    private fun migrateLegacyKey(): Boolean {

        // Each early true means nothing needs migrating: no newer cipher, no legacy alias, or no
        // stored password.
        if (!CipherV2.isAvailable) return true

        if (!keyStore.containsAlias(KeyAlias.Dent.identifier)) {
            return true
        }

        val currentKey = getPreferences().getString(SharedPreferenceKey.password.name, "") ?: ""
        if (currentKey.isEmpty()) {
            return true
        }

        // The value is decrypted with the legacy cipher, and put then re-encrypts it through the
        // current cipher, which is CipherV2 here because isAvailable was checked. A null result
        // reports failure and keeps the old key.
        val decryptedKey = legacyCipher.decrypt(currentKey) ?: return false

        return when (put(SharedPreferenceKey.password.name, decryptedKey)) {
            is Result.Success -> {
                try {
                    // The legacy key is deleted only after the re-encrypted password has been
                    // written, so a failed write leaves the old value decryptable.
                    keyStore.deleteEntry(KeyAlias.Dent.identifier)
                    true
                } catch (e: Throwable) {
                    Logger.logStackTrace(e)
                    false
                }
            }
            is Result.Failure -> false
        }
    }

    private enum class KeyAlias(val identifier: String) {
        Dent("DENT"), DentV2("DENT_V2")
    }
    override fun init(context: Context, metaData: Any?) {
        this.context = context
        initKeyStore()
        // This order is required, because migration reaches the lazy ciphers, which read context
        // and keyStore.
        migrateIfNeeded()
    }

    override fun get(key: String): Result {
        val encrypted = getString(key)
        // A missing key and a stored empty string both give Success("") without using the cipher.
        if (encrypted.isEmpty()) {
            return Result.Success("")
        }

        return try {
            // A null from the cipher raises NullPointerException here, which is reported as
            // DecryptError.
            Result.Success(decrypt(encrypted)!!)
        } catch (e: Exception) {
            Result.Failure(StorageError.DecryptError, e)
        }
    }

    override fun put(key: String, value: String): Result {

        // Value is checked before key, so put("", "") returns emptyValue.
        if (value.isEmpty()) {
            Logger.logError("unable to store, value is empty")
            return Result.emptyValue
        }
        if (key.isEmpty()) {
            Logger.logError("unable to store, key is empty")
            return Result.emptyKey
        }

        return try {
            val encrypted = encrypt(value)
            set(key, encrypted)
            // Success carries the ciphertext, not the original value.
            Result.Success(encrypted)
        } catch (e: Exception) {
            Result.Failure(StorageError.EncryptError, e)
        }
    }

    @Throws(Exception::class)
    private fun decrypt(string: String): String? {
        return cipher.decrypt(string)
    }

    @Throws(Exception::class)
    private fun encrypt(string: String): String {
        return cipher.encrypt(string)
    }

    override fun getString(key: String): String {
        // Returns the stored text without decrypting it, or "" when the key is absent.
        return getPreferences().getString(key, "") ?: ""
    }

    override fun set(key: String, value: String) {
        // commit writes synchronously; its boolean result is discarded.
        getPreferences().edit().putString(key, value).commit()
    }

    fun getVersion(): Storage.StorageVersion {
        return Storage.StorageVersion.V2
    }

    private fun getPreferences(): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    override fun remove(key: String): Boolean {
        return getPreferences().edit().remove(key).commit()
    }
}
