/*
 * Wraps a SecurePreferencesStorage backed by shared preferences and sets it up during
 * construction. After that, each call is forwarded to it. Encrypted reads and writes go through
 * get and put, which log any Error result and then return it unchanged. The plain-data methods,
 * contains and remove pass straight through with no logging.
 */
package com.zallatia.dentcore.security

import android.content.Context
import com.zallatia.dentcore.logging.TDLog

class SecurePreferences(private var context: Context) {

    private lateinit var storage: SecurePreferencesStorage

    init {
        setup()
    }

    private fun createStorage() : SecurePreferencesStorage {
        return SecurePreferencesStorageSharedPrefs()
    }

    private fun setup() {
        storage = createStorage()
        // Metadata is passed as null, and this runs from init because the storage must be set up
        // before any other call reaches it.
        storage.setup(context, null)
    }

    fun contains(key: String) : Boolean {
        return storage.contains(key)
    }

    fun get(key: String) : SecurePreferencesResult {
        val result = storage.get(key)
        if (result is SecurePreferencesResult.Error) {
            TDLog.e("Error storing value for key: $key with error: $result")
        }
        return result
    }

    fun getPlainData(key: String) : String {
        return storage.getPlainData(key)
    }

    fun put(key: String, value: String) : SecurePreferencesResult {
       val result =  storage.put(key, value)
        if (result is SecurePreferencesResult.Error) {
            TDLog.e("Error putting Key: $key with error: $result")
        }
       return result
    }

    fun putPlainData(key: String, value: String) {
        storage.putPlainData(key, value)
    }

    fun remove(key: String) : Boolean {
        return storage.remove(key)
    }

}
