package com.zallatia.dentapp.manager

import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.UserManager
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.UserDataStoreResult
import com.zallatia.dentcore.util.MigrationDefines

/**
 * Migrate SettingsManager's [SharedPreferenceKey.password] to the secured
 * shared prefs with the [UserManager]'s [storePassword] method.
 *
 * @return MigrationDefines Result if the migration was done successfully or not
 */
fun UserManager.migrateUserPassword(): MigrationDefines.Result {
    // A missing key reads as an empty string. That case is treated as nothing to move and reports
    // Success without calling storePassword.
    val currentPassword = SettingsManager.stringForKey(SharedPreferenceKey.password, "")

    return if (currentPassword.isEmpty()) {
        SettingsManager.remove(SharedPreferenceKey.password)
        MigrationDefines.Result.Success()
    } else {
        // Any result other than UserDataStoreResult.Success becomes the
        // UnableToMovePasswordToSecuredPrefs error.
        when (storePassword(currentPassword)) {
            is UserDataStoreResult.Success -> {
                SettingsManager.remove(SharedPreferenceKey.password)
                MigrationDefines.Result.Success()
            }
            else -> MigrationDefines.Result.Error(MigrationDefines.ErrorCode.UnableToMovePasswordToSecuredPrefs)
        }
    }
}
