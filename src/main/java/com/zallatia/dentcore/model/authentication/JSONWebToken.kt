/*
 * Wraps a dot-separated token string and lazily exposes its first three segments, both as raw text
 * and as bytes decoded from URL-safe Base64. Helpers parse bytes or strings into objects with
 * Jackson, and each segment property splits data again on its first read.
 */
package com.zallatia.dentcore.model.authentication

import android.util.Base64
import app.log.Logger
import com.fasterxml.jackson.databind.ObjectMapper

open class JSONWebToken(val data: String) {

    private val separator = "."

    // Components

    val headerDecrypted: ByteArray by lazy { decrypt(headerEncrypted) ?: ByteArray(0) }

    val payloadDecrypted: ByteArray by lazy { decrypt(payloadEncrypted) ?: ByteArray(0) }

    val signatureDecrypted: ByteArray by lazy { decrypt(signatureEncrypted) ?: ByteArray(0) }

    fun <T> decode(string: String, classOfObject: Class<T>): T? {

        val bytes = string.toByteArray()

        return decode(bytes, classOfObject)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is JSONWebToken) return false

        if (data != other.data) return false

        if (separator != other.separator) return false

        return true
    }

    override fun hashCode(): Int = java.util.Objects.hash(data)

    /**
     * Returns null for null input or when Jackson cannot map the bytes to the class; such failures
     * are logged, not thrown.
     */
    fun <T> decode(data: ByteArray?, classOfObject: Class<T>): T? {

        if (data == null) {

            return null
        }

        var objDecoded: T? = null

        try {

            objDecoded = ObjectMapper().readValue(data, classOfObject)

        } catch (e: Exception) {

            Logger.logError("Error while parsing $data to ${classOfObject.simpleName}")
            Logger.logStackTrace(e)
        }

        return objDecoded
    }

    private fun splitDataComponents(): List<String> = this.data.split(separator)

    fun decrypt(string: String): ByteArray? {

        // Maps the URL-safe alphabet back to standard Base64, e.g. "a-_b" becomes "a+/b", so
        // Android's decoder accepts it.
        return Base64.decode(string.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
    }

    val headerEncrypted: String by lazy {

        // A missing segment, e.g. index 2 of "a.b", yields an empty string rather than throwing.
        splitDataComponents().getOrNull(0) ?: ""
    }

    val payloadEncrypted: String by lazy {

        splitDataComponents().getOrNull(1) ?: ""
    }

    val signatureEncrypted: String by lazy {

        splitDataComponents().getOrNull(2) ?: ""
    }
}
