/*
 * Error codes carried by Result.Failure.
 */
package secure.prefs

enum class StorageError {
    EmptyValue,
    EmptyKey,
    EncryptError,
    DecryptError
}
