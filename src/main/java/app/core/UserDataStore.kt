/*
 * Keeps the login password in SecurePreferences under the password key, while the user name lives
 * in PreferenceStorage. loadUserData needs both: with no user name it gives Empty, on a storage
 * failure Error, for an empty stored password Invalid, and otherwise Success. A failed write
 * clears stored data through reset.
 */
package app.core

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.UserDataLoadResult
import com.zallatia.dentcore.model.UserDataStoreResult
import secure.prefs.Result as StorageResult
import secure.prefs.SecurePreferences

/**
 * Store login credentials safely.
 */
object UserDataStore {
    private lateinit var securePreferences: SecurePreferences
    private var initialized = false
    private var state = ValidationState.NotDetermined

    /**
     * SecurePreferences is created on first access to the object; the initialized flag makes
     * repeated calls do nothing.
     */
    init {
        initSecurePreferences()
    }

    fun reset() {
        state = ValidationState.NotDetermined
        PreferenceStorage.clearAll()
        clearPassword()
    }

    fun loadUserData(): UserDataLoadResult {
        val username = PreferenceStorage.userName
        if (username == null) return UserDataLoadResult.Empty()

        val result = securePreferences.get(SharedPreferenceKey.password.name)
        return when (result) {
            is StorageResult.Failure -> {
                UserDataLoadResult.Error(result)
            }
            is StorageResult.Success -> {
                // Check if data is valid.
                val value = result.data
                if (value.isEmpty()) {
                    UserDataLoadResult.Invalid()
                } else {
                    UserDataLoadResult.Success(username, value)
                }
            }
        }
    }

    fun clearUserData() {
        state = ValidationState.NotDetermined
        clearPassword()
        PreferenceStorage.clearUserName()
    }

    fun storePassword(password: String): UserDataStoreResult {
        // Consider empty string to be invalid.
        if (password.isEmpty()) return UserDataStoreResult.ErrorInvalidPassword

        when (val result = securePreferences.put(SharedPreferenceKey.password.name, password)) {
            is StorageResult.Failure -> {
                // reset also removes the stored password and calls PreferenceStorage.clearAll
                // before the encryption error is returned.
                reset()
                return UserDataStoreResult.ErrorEncryption(result)
            }
            is StorageResult.Success -> return UserDataStoreResult.Success
        }
    }

    private fun clearPassword() {
        securePreferences.remove(SharedPreferenceKey.password.name)
    }

    @Suppress("SpellCheckingInspection")
    private fun initSecurePreferences() {
        if (initialized) return

        val applicationContext = CoreProvider.applicationContext()
        securePreferences = SecurePreferences(applicationContext)
        initialized = true
    }

    private enum class ValidationState {
        NotDetermined,
        NotValid,
        Valid;
    }
}
