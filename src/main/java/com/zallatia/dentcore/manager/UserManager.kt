package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.UserDataLoadResult
import com.zallatia.dentcore.model.UserDataStoreResult
import com.zallatia.dentcore.security.SecurePreferences
import com.zallatia.dentcore.security.SecurePreferencesResult
import secure.prefs.Result as StorageResult
import secure.prefs.StorageError

/**
 * Manages the device's user data, namely the username and password.
 */
object UserManager {

    /**
     * Makes setup idempotent, so securePreferences is created only once.
     */
    private var isSetup = false

    // Secure preferences are preferred for storing private/confidential data like the user's credentials
    private lateinit var securePreferences: SecurePreferences

    /**
     * Cached validity. Every write or removal resets it to NotDetermined, so the next read of
     * hasValidUserData reloads from storage.
     */
    private var hasValidUserDataInternal = UserDataCheckResult.NotDetermined

    /**
     * Only a full successful load counts as valid. Empty, Invalid and Error all map to NotValid.
     */
    private fun checkHasValidUserData(): UserDataCheckResult {
        with(loadUserData()) {
            return if (this is UserDataLoadResult.Success) {
                UserDataCheckResult.Valid
            } else {
                UserDataCheckResult.NotValid
            }
        }
    }

    /**
     * An internal check. If there is not a known state, validity is checked (and changed to a known state)
     */
    val hasValidUserData: Boolean
        get() {
            with(hasValidUserDataInternal) {
                if (this == UserDataCheckResult.NotDetermined) {
                    hasValidUserDataInternal = checkHasValidUserData()
                }
            }
            return hasValidUserDataInternal == UserDataCheckResult.Valid
        }

    /**
     * Sets up the initial secure preferences
     */
    init {
        // Runs on first access to UserManager, so securePreferences is set before any method uses
        // it. CoreProvider.AppContext() must already be available at that point.
        setup()
    }

    /**
     * Resets the validity and removes the previous user name and password
     */
    fun clearAllUserData() {
        hasValidUserDataInternal = UserDataCheckResult.NotDetermined
        SettingsManager.clearAllUserData()
        removePassword()
    }

    /**
     * Loads the currently stored user data
     */
    fun loadUserData(): UserDataLoadResult {
        // With no stored user name, the password is not read at all.
        val userName = SettingsManager.userName ?: return UserDataLoadResult.Empty()

        val passwordResult = securePreferences.get(SharedPreferenceKey.password.name)
        when (passwordResult) {
            is SecurePreferencesResult.Error -> {
                return UserDataLoadResult.Error(StorageResult.Failure(StorageError.valueOf(passwordResult.code.name), passwordResult.exception))
            }
            is SecurePreferencesResult.Success -> {
                return with(passwordResult.data) {
                    // A stored but empty password is treated as invalid rather than as success.
                    if (this.isNullOrEmpty()) {
                        UserDataLoadResult.Invalid()
                    } else {
                        UserDataLoadResult.Success(userName, this)
                    }
                }
            }
        }
    }

    /**
     * Removes the stored username and password
     */
    fun removeUserNameAndPassword() {
        hasValidUserDataInternal = UserDataCheckResult.NotDetermined
        removePassword()
        SettingsManager.removeUserName()
    }

    /**
     * Reuses the stored user name. If the current data does not load as Success, for any reason,
     * this returns ErrorInvalidUserName.
     */
    fun changePassword(password: String): UserDataStoreResult {
        val loadResult = loadUserData()
        if (loadResult is UserDataLoadResult.Success) {
            return storeUserData(loadResult.userName, password)
        }
        return UserDataStoreResult.ErrorInvalidUserName
    }

    /**
     * Stores the given password to secure preferences
     *
     * @param password The password string to store
     *
     * @return ErrorInvalidPassword if the password is empty, otherwise the result of storing it
     */
    fun storePassword(password: String): UserDataStoreResult {
        if (password.isEmpty()) {
            return UserDataStoreResult.ErrorInvalidPassword
        }
        when (val result = securePreferences.put(SharedPreferenceKey.password.name, password)) {
            is SecurePreferencesResult.Error -> {
                // On an encryption failure, the user name and password are both wiped, so no
                // half-stored credentials remain.
                clearAllUserData()
                return UserDataStoreResult.ErrorEncryption(StorageResult.Failure(StorageError.valueOf(result.code.name), result.exception))
            }
            is SecurePreferencesResult.Success -> {
                hasValidUserDataInternal = UserDataCheckResult.NotDetermined
                return UserDataStoreResult.Success
            }
        }
    }

    /**
     * Stores all user data
     */
    fun storeUserData(userName: String, password: String): UserDataStoreResult {
        // Invalidated before validation, so even a rejected call forces a fresh check.
        hasValidUserDataInternal = UserDataCheckResult.NotDetermined
        if (userName.isEmpty()) {
            return UserDataStoreResult.ErrorInvalidUserName
        }
        if (password.isEmpty()) {
            return UserDataStoreResult.ErrorInvalidPassword
        }
        // The user name is written before the password. If storing the password fails,
        // storePassword clears both.
        SettingsManager.userName = userName
        return storePassword(password)
    }

    /**
     * Sets up the secure preferences.
     */
    private fun setup() {
        if (isSetup) return
        securePreferences = SecurePreferences(CoreProvider.AppContext())
        isSetup = true
    }

    private fun removePassword() {
        securePreferences.remove(SharedPreferenceKey.password.name)
    }

    private enum class UserDataCheckResult {
        NotDetermined,
        NotValid,
        Valid,
    }
}
