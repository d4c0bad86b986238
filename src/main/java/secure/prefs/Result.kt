/*
 * Outcomes of storage calls: Success carries a string, while Failure carries a StorageError code
 * and an optional exception whose stack trace toString appends.
 */
package secure.prefs

import java.io.PrintWriter
import java.io.StringWriter

sealed class Result {
    data class Success(val data: String) : Result()
    data class Failure(val code: StorageError, val exception: Exception? = null) : Result() {
        override fun toString(): String {
            var errorBuilder = "SecurePreferences error with code: $code"

            exception?.let { e ->
                val sw = StringWriter()
                e.printStackTrace(PrintWriter(sw))
                errorBuilder += "\nunderlaying stack trace: \n${sw.toString()}"
            }
            return errorBuilder
        }
    }

    /**
     * Shared failure instances for empty input, each created on first use.
     */
    companion object Failures {
        val emptyKey: Failure by lazy { Failure(StorageError.EmptyKey) }
        val emptyValue: Failure by lazy { Failure(StorageError.EmptyValue) }
    }
}
