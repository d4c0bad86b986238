/*
 * Front end that always builds a KeyStoreStorage and initializes it in the constructor, so every
 * later call reaches a ready backend. get and put pass Results through and log failures.
 * getString, setString and remove go straight to storage without encryption.
 */
package secure.prefs

import android.content.Context
import app.log.Logger

class SecurePreferences(private val context: Context) {
    private lateinit var storage: Storage

    init {
        initStorage()
    }

    private fun initStorage() {
        storage = createStorage()
        storage.init(context, null)
    }

    fun get(key: String): Result {
        return storage.get(key).also {
            if (it is Result.Failure) {

                Logger.logError("Error storing value for key: $key with error: $it")
            }
        }
    }

    fun put(key: String, value: String): Result {
        return storage.put(key, value).also {
            if (it is Result.Failure) {

                Logger.logError("Error putting Key: $key with error: $it")
            }
        }
    }

    private fun createStorage(): Storage {

        return KeyStoreStorage()
    }

     /**
      * Unlike get, this returns the stored text without decrypting it.
      */
     fun getString(key: String): String {
        return storage.getString(key)
    }

    fun setString(key: String, value: String) {
        storage.set(key, value)
    }

    fun remove(key: String): Boolean {
        return storage.remove(key)
    }

}
