/*
 * Outcomes of loading a user name and password: a storage failure, no stored value, unusable data,
 * or both credentials.
 */
package com.zallatia.dentcore.model

import secure.prefs.Result as StorageResult

sealed class UserDataLoadResult {
    data class Error(val errorData: StorageResult.Failure) : UserDataLoadResult()
    class Empty : UserDataLoadResult()
    class Invalid : UserDataLoadResult()
    data class Success(val userName: String, val password: String) : UserDataLoadResult()
}
