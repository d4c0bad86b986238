/*
 * Stores values in the private "SecurePreferences" shared-preferences file, encrypted with a key
 * held in the Android keystore. setup records the context, loads the keystore and then runs
 * migration. The crypto algorithm is built lazily on first use, choosing AES256 under DENT_V2 when
 * supported and RSA under DENT otherwise. Migration re-encrypts the stored password from the RSA
 * key into the current algorithm and then deletes the RSA entry. An empty stored string is treated
 * as a missing value throughout.
 */
package com.zallatia.dentcore.security

import android.content.Context
import android.content.SharedPreferences
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.security.algorithm.AES256
import com.zallatia.dentcore.security.algorithm.BaseCryptoAlgorithm
import com.zallatia.dentcore.security.algorithm.RSA
import java.security.KeyStore
import java.security.KeyStoreException

internal class SecurePreferencesStorageSharedPrefs : SecurePreferencesStorage {

    private enum class KeyStoreAlias(val identifier: String) {
        Dent("DENT"),
        DentV2("DENT_V2")
    }

    private lateinit var context: Context
    private lateinit var keyStore: KeyStore
    private val KEY_SECURE_PREFERENCES = "SecurePreferences"
    private val ANDROID_KEY_STORE = "AndroidKeyStore"

    /**
     * Lazy, so context and keyStore are already set by setup before this is built.
     */
    private val rsa: RSA by lazy {
        RSA(context, keyStore, KeyStoreAlias.Dent.identifier)
    }

    private val cryptoAlgorithm: BaseCryptoAlgorithm by lazy {
        val cryptoAlgorithm: BaseCryptoAlgorithm = if(AES256.isSupported()) {
            AES256(context, keyStore, KeyStoreAlias.DentV2.identifier)
        } else {
            rsa
        }
        cryptoAlgorithm.setup()

        return@lazy cryptoAlgorithm
    }

    @Throws(Exception::class)
    private fun decrypt(string: String) = cryptoAlgorithm.decrypt(string)

    @Throws(Exception::class)
    private fun encrypt(string: String) = cryptoAlgorithm.encrypt(string)

    /**
     * Fetched anew from the context on every access rather than cached.
     */
    private val sharedPreferences: SharedPreferences
        get() {
            return context.getSharedPreferences(KEY_SECURE_PREFERENCES, Context.MODE_PRIVATE)
        }

    /**
     * Returns false only on KeyStoreException, and setup ignores the result.
     */
    private fun loadKeyStore(): Boolean {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
            keyStore.load(null)
        } catch (e: KeyStoreException) {
            TDLog.e("Failed to get an instance of KeyStore")
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * version is always V2, so this always goes on to migrateToVersionV2.
     */
    private fun migrateIfNeeded(): Boolean {
        if (version == SecurePreferencesStorage.Version.V1)
            return true

        return migrateToVersionV2()
    }

    private fun migrateToVersionV2(): Boolean {
        // No need to migrate if AES256 is not supported
        if(!AES256.isSupported()) return true
        // No need to migrate if previous keys do not exist
        if(!keyStore.containsAlias(KeyStoreAlias.Dent.identifier)) return true

        // Only the password entry is migrated, and a missing or empty one needs no work.
        val passwordStoredValue = sharedPreferences.getString(SharedPreferenceKey.password.name, "") ?: ""

        if(passwordStoredValue.isEmpty()) return true

        // A null result from the old RSA key stops migration with false and keeps that key.
        val decrypted = rsa.decrypt(passwordStoredValue) ?: return false

        // put re-encrypts with cryptoAlgorithm over the same key, and the RSA alias is deleted
        // only after this succeeds.
        if(put(SharedPreferenceKey.password.name, decrypted) !is SecurePreferencesResult.Success) return false

        try {
            keyStore.deleteEntry(KeyStoreAlias.Dent.identifier)
            return true
        }catch (throwable: Throwable) {
            TDLog.ex(throwable)
        }

        return false
    }

    override fun contains(key: String): Boolean {
        val value = getPlainData(key)
        return (value.isNotEmpty())
    }

    override fun get(key: String): SecurePreferencesResult {
        val value = getPlainData(key)

        // Missing keys give Success("") rather than an error.
        if (value.isEmpty()) {
            return SecurePreferencesResult.Success("")
        }

        return try {
            // A null decrypt result throws at !! and is also reported as DecryptError.
            SecurePreferencesResult.Success(decrypt(value)!!)
        } catch (e: Exception) {
            SecurePreferencesResult.Error(SecurePreferencesErrorCode.DecryptError, e)
        }
    }

    override fun getPlainData(key: String): String = sharedPreferences.getString(key, "") ?: ""

    override val version: SecurePreferencesStorage.Version
        get() {
            return SecurePreferencesStorage.Version.V2
        }

    override fun put(key: String, value: String): SecurePreferencesResult {
        // Value is checked before key, so when both are empty the result is ErrorEmptyValue.
        if (value.isEmpty()) {
            TDLog.e("unable to store, value is empty")
            return SecurePreferencesResult.ErrorEmptyValue
        }

        if (key.isEmpty()) {
            TDLog.e("unable to store, key is empty")
            return SecurePreferencesResult.ErrorEmptyKey
        }

        return try {
            val encryptedValue = encrypt(value)
            putPlainData(key, encryptedValue)
            // Success carries the ciphertext that was written, not the plain value.
            SecurePreferencesResult.Success(encryptedValue)
        } catch (e: Exception) {
            SecurePreferencesResult.Error(SecurePreferencesErrorCode.EncryptError, e)
        }
    }

    override fun putPlainData(key: String, value: String) {
        // commit writes synchronously, and its boolean result is dropped here, unlike in remove
        // and removeAll.
        sharedPreferences.edit().putString(key, value).commit()
    }

    override fun remove(key: String): Boolean {
        return sharedPreferences.edit().remove(key).commit()
    }

    override fun removeAll(): Boolean {
        return sharedPreferences.edit().clear().commit()
    }

    override fun setup(context: Context, metaData: Any?) {
        this.context = context
        loadKeyStore()
        // Migration needs the context set and the keystore loaded first, hence this order.
        migrateIfNeeded()
    }
}
