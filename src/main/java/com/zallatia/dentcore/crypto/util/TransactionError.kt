/*
 * Holds a numeric code and message describing a transaction failure.
 */
package com.zallatia.dentcore.crypto.util

data class TransactionError(val code: Int, val message: String)
