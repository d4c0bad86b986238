/*
 * Carries the error code and message from a failed transaction send.
 */
package app.ethereum

data class TransactionError(val code: Int, val message: String)
