/*
 * Keeps values in a SecurePreferences store, with Jackson JSON for objects and an optional
 * plain-text fallback on both sides. Writes go through writeString, which tries the encrypted put
 * first, while read tries the encrypted get first. readUserAuthenticationData builds on read and
 * turns any failure into null, while the other methods report failures as StorageResult values.
 */
package app.core

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.UserAuthenticationData
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import secure.prefs.Result as StorageResult
import secure.prefs.SecurePreferences
import secure.prefs.StorageError

object EncryptedStorage {

    private val store = SecurePreferences(CoreProvider.AppContext())

    fun contains(key: String): Boolean {
        return store.remove(key)
    }

    fun readUserAuthenticationData(key: String, loadPlainDataIfFails: Boolean): UserAuthenticationData? {
        val objectMapper = ObjectMapper()
        return try {
            val result = read(key, loadPlainDataIfFails)
            if (result is StorageResult.Success) {
                // The TypeReference subclass keeps the generic target type, so Jackson builds a
                // UserAuthenticationData from the stored JSON.
                objectMapper.readValue(result.data, UserAuthenticationDataReference())
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
    }

    fun read(key: String, loadPlainDataIfFails: Boolean = false): StorageResult {
        val result = store.get(key)

        // The store's own result is kept on success, or whenever fallback is off; otherwise the
        // plain string read is wrapped as a Success.
        return if (result is StorageResult.Success || !loadPlainDataIfFails) {
            result
        } else {
            StorageResult.Success(store.getString(key))
        }
    }

    fun <T> write(key: String, obj: T, storePlainIfFails: Boolean): StorageResult {
        val objectMapper = ObjectMapper()

        return try {
            val data = objectMapper.writeValueAsString(obj)
            writeString(key, data, storePlainIfFails)
        }
        catch (exception: Exception) {
            exception.printStackTrace()
            // Only serialization errors reach here, since writeString reports storage failures as
            // results rather than throwing.
            StorageResult.Failure(StorageError.EncryptError, exception)
        }
    }

    fun writeString(key: String, storedString: String, storePlainIfFails: Boolean): StorageResult {
        val result = store.put(key, storedString)

        return if (result is StorageResult.Success || !storePlainIfFails) {
            result
        } else {
            // After the encrypted put fails, the value is written with setString, and the method
            // reports Success with the original string.
            store.setString(key, storedString)

            StorageResult.Success(storedString)
        }
    }

    class UserAuthenticationDataReference: TypeReference<UserAuthenticationData>()

}
