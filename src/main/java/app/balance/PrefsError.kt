/*
 * Failure reasons carried by PrefsResult.Error.
 */
package app.balance

enum class PrefsError {
    SharedPrefsNotLoaded,
    SecuredPrefsNotLoaded,
    UnableToMovePasswordToSecuredPrefs
}
