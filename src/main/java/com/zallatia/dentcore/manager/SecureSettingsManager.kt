/*
 * Stores strings, and objects serialised to JSON with Jackson, in SecurePreferences under a key.
 * It can fall back to plain storage when the secure put or get does not succeed. With the fallback
 * on, load reports Success even when no plain value exists, so callers must handle a null payload.
 * loadUserAuthenticationData chains load and JSON parsing, and turns every failure into null.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.security.SecurePreferences
import com.zallatia.dentcore.security.SecurePreferencesErrorCode
import com.zallatia.dentcore.security.SecurePreferencesResult
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

object SecureSettingsManager {
    private val securePreferences = SecurePreferences(CoreProvider.AppContext())

    /**
     * Serialises obj to JSON and delegates to the string overload. Any exception thrown on that
     * path is reported as EncryptError.
     */
    fun <T> store(key: String, obj: T, storePlainIfFails: Boolean = false): SecurePreferencesResult {
        val objMapper = ObjectMapper()

        return try {
            val dataToStoreString = objMapper.writeValueAsString(obj)
            store(key, dataToStoreString, storePlainIfFails = storePlainIfFails)
        } catch (e: Exception) {
            e.printStackTrace()
            SecurePreferencesResult.Error(SecurePreferencesErrorCode.EncryptError, e)
        }
    }

    fun store(key: String, value: String, storePlainIfFails: Boolean = false): SecurePreferencesResult {
        var result: SecurePreferencesResult = securePreferences.put(key, value)

        // With the fallback on, the result becomes Success carrying the value, whatever the plain
        // write actually did.
        if (result !is SecurePreferencesResult.Success && storePlainIfFails) {
            securePreferences.putPlainData(key, value)

            result = SecurePreferencesResult.Success(value)
        }

        return result
    }

    fun load(key: String, loadPlainDataIfFails: Boolean = false): SecurePreferencesResult {
        var result =  securePreferences.get(key)

        // If nothing is stored in plain form under the key, this still yields Success with null
        // data.
        if (result !is SecurePreferencesResult.Success && loadPlainDataIfFails) {
            val resultStr: String? = securePreferences.getPlainData(key)

            result = SecurePreferencesResult.Success(resultStr)
        }

        return result
    }

    fun loadUserAuthenticationData(key: String, loadPlainDataIfFails: Boolean = false): UserAuthenticationData? {
        val objMapper = ObjectMapper()

        return try {
            when (val result = load(key, loadPlainDataIfFails)) {
                is SecurePreferencesResult.Success -> {
                    // Null data makes !! throw, and the catch below turns that into null. JSON
                    // that does not map to UserAuthenticationData ends the same way.
                    objMapper.readValue<UserAuthenticationData>(result.data!!)
                }

                is SecurePreferencesResult.Error -> {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun remove(key: String): Boolean {
        return securePreferences.remove(key)
    }
}
