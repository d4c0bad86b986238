/*
 * Outcomes of storing user credentials: success, a storage failure, or a rejected password or user
 * name.
 */
package com.zallatia.dentcore.model

import secure.prefs.Result as StorageResult

sealed class UserDataStoreResult {
    object Success : UserDataStoreResult()
    class ErrorEncryption(error: StorageResult.Failure) : UserDataStoreResult()
    object ErrorInvalidPassword : UserDataStoreResult()
    object ErrorInvalidUserName : UserDataStoreResult()
}
