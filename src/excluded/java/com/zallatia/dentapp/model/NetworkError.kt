/*
 * Describes a failed network call, either parsed from a JSON error body or built from a Volley
 * error, a status code or a factory method. Generic and offline texts are read from string
 * resources through the stored context, so they resolve to null while no context is set.
 * userDescription joins the message with the status code, and the status checks decide visibility
 * and support handling.
 */
package com.zallatia.dentapp.model

import android.content.Context
import com.android.volley.VolleyError
import com.zallatia.dentapp.R
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NetworkError {

    // Built from the error message on every read; the stored value is not used here
    var userDescription = ""
        get() {
            var description = if (errorMessage != null) {
                "$errorMessage "
            } else {
                ""
            }

            // The code is added only for generic or blank text: message "Timeout" with status 500
            // and generic text gives "Timeout \n\nError: 500".
            if (shouldAppendErrorCode() && statusCode != null) {
                description += "\n\nError: $statusCode"
            }

            return description
        }
    @JsonIgnore
    var context: Context? = null

    /**
     * Leaves context null, so the factory methods must set it themselves.
     */
    private constructor()

    /**
     * Starts from the generic title and message; statusCode stays null when error.networkResponse is null.
     */
    constructor(context: Context, error: VolleyError) {
        this.context = context
        this.errorTitle = genericErrorTitle()
        this.errorMessage = genericErrorMessage()

        val networkResponse = error.networkResponse
        // Inside run, the bare statusCode is the response's own field, so the qualified this is
        // needed to assign this object's field.
        networkResponse?.run { this@NetworkError.statusCode = statusCode }
    }

    constructor(context: Context, statusCode: Int) {
        this.context = context
        this.errorTitle = genericErrorTitle()
        this.errorMessage = genericErrorMessage()
        this.statusCode = statusCode
    }

    @JsonProperty("type")
    var httpRoute: String? = null

    @JsonProperty("title")
    var errorTitle: String? = null

    @JsonProperty("message")
    var errorMessage: String? = null

    @JsonProperty("status")
    var statusCode: Int? = null

    private fun shouldAppendErrorCode(): Boolean {
        if (isGenericError()) return true

        val errorTitle = errorTitle
        val errorMessage = errorMessage

        return when {
            // When both fields are present, the code is added only if both are empty. A single
            // non-null field decides alone, and both null counts as blank.
            errorTitle != null && errorMessage != null -> errorTitle.isEmpty() && errorMessage.isEmpty()
            errorTitle != null -> errorTitle.isEmpty()
            errorMessage != null -> errorMessage.isEmpty()
            else -> true
        }
    }

    /**
     * Only -1001 and flashCallFailed are hidden; null and every other code, offline included, stay
     * visible.
     */
    fun shouldBeVisibleToUser(): Boolean = when (statusCode) {
        -1001, StatusCode.flashCallFailed -> false
        else -> true
    }

    /**
     * Any code outside this list, for example 500, counts as a support case.
     */
    fun isSupportCase(): Boolean = when (statusCode) {
        null, StatusCode.offline, StatusCode.badRequest, StatusCode.offerWallError, StatusCode.tooManyLoginRetries -> false
        else -> true
    }

    private fun genericErrorTitle(): String? = context?.getString(R.string.network_error_generic_title)
    private fun genericErrorMessage(): String? = context?.getString(R.string.network_error_generic_message)

    private fun offlineErrorTitle(context: Context?) = context?.getString(R.string.network_error_offline_title)
    private fun offlineErrorMessage(context: Context?) = context?.getString(R.string.network_error_offline_message)

    /**
     * Both sides are resolved through the current context. Without one, both generic values are
     * null, so null title and message count as generic.
     */
    private fun isGenericError(): Boolean = errorTitle == genericErrorTitle() && errorMessage == genericErrorMessage()

    class StatusCode {
        companion object {
            const val offline = -1009
            const val offerWallError = 2110
            const val badRequest = 400
            const val tooManyLoginRetries = 429
            const val contractBalanceInvalid = 2108
            const val unknownPaymentMethod = 2107
            const val invalidPackageSaleData = 2109
            const val flashCallFailed = 2106
            const val concurrentModification = 1244
            const val unexpectedPayload = 1337
            const val sslHandshakeFailed = 1321
        }
    }

    companion object {
        /**
         * The offline helpers take the context as a parameter, so title and message resolve even
         * though context is assigned afterwards.
         */
        fun offlineError(context: Context): NetworkError {
            val error = NetworkError()
            error.errorTitle = error.offlineErrorTitle(context)
            error.errorMessage = error.offlineErrorMessage(context)
            error.context = context
            error.statusCode = StatusCode.offline
            return error
        }

        /**
         * errorMessage stays null and the title is non-empty, so userDescription is empty and
         * shouldBeVisibleToUser returns false.
         */
        fun flashCallFailedError(context: Context): NetworkError {
            val error = NetworkError()
            error.errorTitle = "Phone Call Verification Failed"
            error.context = context
            error.statusCode = StatusCode.flashCallFailed
            return error
        }

        /**
         * Resolves the resource, then delegates to the String overload.
         */
        fun offerWallError(context: Context, errorMessageId: Int = R.string.offer_wall_no_content_info_message): NetworkError {
            val errorMessage = context.getString(errorMessageId)
            return offerWallError(context, errorMessage)
        }

        /**
         * The title stays null, so a non-empty message yields userDescription "message " without
         * the code.
         */
        fun offerWallError(context: Context, errorMessage: String): NetworkError {
            val error = NetworkError()
            error.context = context
            error.statusCode = StatusCode.offerWallError
            error.errorMessage = errorMessage
            return error
        }
    }
}
