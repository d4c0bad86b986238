/*
 * Failure reasons carried by SecurePreferencesResult.Error for rejected input or crypto failures.
 */
package com.zallatia.dentcore.security

enum class SecurePreferencesErrorCode {
    EmptyValue,
    EmptyKey,
    EncryptError,
    DecryptError
}
