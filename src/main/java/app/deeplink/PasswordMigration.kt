/*
 * Returns Success when nothing is stored or the move succeeds, and an Error when storePassword
 * fails.
 */
package app.deeplink

import app.balance.PrefsError
import app.balance.PrefsResult
import app.core.PreferenceStorage
import app.core.UserDataStore
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.UserDataStoreResult

/**
 * Moves the password from the plain preferences into the [UserDataStore].
 */
fun UserDataStore.migratePassword(): PrefsResult {
	// A missing entry reads as an empty string, which counts as nothing to migrate.
	val oldPassword = PreferenceStorage.getString(SharedPreferenceKey.password, "")

	return if (oldPassword.isEmpty()) {
		PrefsResult.Success()
	} else {
		val result = when (storePassword(oldPassword)) {
			is UserDataStoreResult.Success -> {
				// The plain copy is removed only after the store reports success, so after a
				// failure a later call finds it again.
				PreferenceStorage.remove(SharedPreferenceKey.password)
				PrefsResult.Success()
			}
			else -> PrefsResult.Error(PrefsError.UnableToMovePasswordToSecuredPrefs)
		}

		result
	}
}
