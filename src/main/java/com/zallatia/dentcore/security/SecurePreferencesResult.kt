/*
 * Outcome of a secure-preferences read or write: Success holds the returned string, and Error
 * holds a code plus an optional cause. The shared empty-key and empty-value errors are built
 * lazily once and then reused.
 */
package com.zallatia.dentcore.security

import java.io.PrintWriter
import java.io.StringWriter

sealed class SecurePreferencesResult {

    companion object {
        val ErrorEmptyValue by lazy { SecurePreferencesResult.Error(SecurePreferencesErrorCode.EmptyValue) }
        val ErrorEmptyKey by lazy { SecurePreferencesResult.Error(SecurePreferencesErrorCode.EmptyKey) }
    }

    data class Success(val data: String?) : SecurePreferencesResult()
    data class Error(val code: SecurePreferencesErrorCode, val exception: Exception? = null) :
        SecurePreferencesResult() {

        /**
         * When a cause is present, its full stack trace is captured through a StringWriter and
         * appended to the message.
         */
        override fun toString(): String {
            var errorStr = "SecurePreferences error with code: $code"
            exception?.let {
                val sw = StringWriter()
                it.printStackTrace(PrintWriter(sw))
                val exceptionAsString = sw.toString()
                errorStr += "\nunderlaying stack trace: \n$exceptionAsString"
            }
            return errorStr
        }
    }
}
