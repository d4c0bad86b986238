/*
 * Outcome types for a migration: success, nothing performed, or an error carrying one of three
 * codes.
 */
package com.zallatia.dentcore.util

class MigrationDefines {
    sealed class Result {
        class Success : Result()
        class NothingPerformed : Result()
        data class Error(val code: ErrorCode) : Result()
    }

    enum class ErrorCode {
        SharedPrefsNotLoaded,
        SecuredPrefsNotLoaded,
        UnableToMovePasswordToSecuredPrefs
    }
}
