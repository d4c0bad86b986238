/*
 * Describes a failed response as a title, message, status code, optional type and deeplink
 * actions. It is either filled from JSON by Jackson or built by the factory methods from string
 * resources. The Context is not serialised and only supplies the default title and message, so
 * those resolve to null when no context is set. isRetryable and isRecoverable check the status
 * against two separate code lists. getErrorMessage and getDisplayMessage turn the fields into user
 * text; the latter adds the code only for generic errors.
 */
package com.zallatia.dentcore.network.base

import android.content.Context
import app.core.TestAccountChecker
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.Deeplink
import com.zallatia.dentcore.model.esim.EsimLocation
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.android.volley.VolleyError
import com.zallatia.dentapp.R
import app.signing.SigningError

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseErrorInfo {
    companion object FACTORY {
        fun createForStatus(context: Context, errorCode: Int?): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            errorInfo.title = context.getString(R.string.status_error_title)
            errorInfo.message = context.getString(R.string.status_error_message)
            errorInfo.status = errorCode
            return errorInfo
        }

        /**
         * No context is set, so the default text lookups give null for this error. A null location
         * empties the placeholder, and each U0022 in the resource text becomes a double quote.
         * Status -810 is in neither code list, so the error is retryable and recoverable.
         */
        fun createEsimLocationError(context: Context, location: EsimLocation?): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            val currentLocationTitle = context.getString(R.string.location_connection_error_title)
            val errorDescription = context.getString(R.string.location_connection_error_message)

            errorInfo.status = -810
            errorInfo.title = currentLocationTitle
            errorInfo.message = errorDescription
                .replace("#location-placeholder", location?.displayTitle ?: "")
                .replace("U0022", "\"")
            return errorInfo
        }

        fun createUnavailable(context: Context): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            errorInfo.status = NetworkError.StatusCode.dailyRewardsError
            errorInfo.title = context.getString(R.string.unavailable_error_title)
            errorInfo.message = context.getString(R.string.unavailable_error_message)
            return errorInfo
        }

        /**
         * The SigningError description goes into the title through its placeholder. The message is
         * a fixed resource string.
         */
        fun createRequestError(context: Context, requestError: SigningError): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            val errorText = context.getString(R.string.transaction_error_title)
                .replace("#error-placeholder", requestError.description.toString())

            errorInfo.context = context
            errorInfo.status = requestError.code
            errorInfo.title = errorText
            errorInfo.message = context.getString(R.string.transaction_error_message)
            return errorInfo
        }

        /**
         * With a title but no message, getDisplayMessage returns an empty string, while
         * getErrorMessage still yields the status line.
         */
        fun createAuthError(context: Context): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.title = context.getString(R.string.auth_error_title)
            errorInfo.context = context
            // flashCallFailed is in the non-retryable list. No message is set.
            errorInfo.status = NetworkError.StatusCode.flashCallFailed
            return errorInfo
        }

        /**
         * The context is set before the defaults are read, so they resolve. hasDefaultText is then
         * true, and getDisplayMessage appends the status.
         */
        fun createDefaultError(context: Context, errorCode: Int? = null): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            errorInfo.title = errorInfo.defaultTitle()
            errorInfo.message = errorInfo.defaultMessage()
            errorInfo.status = errorCode
            return errorInfo
        }

        fun createLoadFailure(context: Context): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            errorInfo.status = NetworkError.StatusCode.javaScriptUnexpectedPayloadSentToNativeApp
            errorInfo.title = context.getString(R.string.default_error_title)
            errorInfo.message = context.getString(R.string.default_error_message)
            return errorInfo
        }

        fun createDefaultCode(context: Context, errorCode: Int?): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            errorInfo.title = errorInfo.defaultTitle()
            errorInfo.message = errorInfo.defaultMessage()
            errorInfo.status = errorCode
            return errorInfo
        }

        fun createWithActions(context: Context, actions: List<Deeplink>): ResponseErrorInfo {
            // noContentAvailable is in neither code list, so errors with actions stay retryable and recoverable.
            val errorInfo = createDefaultError(context, errorCode = NetworkError.StatusCode.noContentAvailable)
            errorInfo.actions = actions
            return errorInfo
        }

        fun createFromResource(context: Context, errorMessageId: Int = R.string.generic_error_message): ResponseErrorInfo {
            val errorMessage = context.getString(errorMessageId)
            return createWithMessage(context, errorMessage)
        }

        /**
         * There is no title, so isGenericError is false whenever errorMessage is non-empty. The
         * display text is then the message without a code.
         */
        fun createWithMessage(context: Context, errorMessage: String): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            errorInfo.context = context
            // offerWallError is in the non-recoverable list, but it stays retryable.
            errorInfo.status = NetworkError.StatusCode.offerWallError
            errorInfo.message = errorMessage
            return errorInfo
        }

        fun createNetworkError(context: Context): ResponseErrorInfo {
            val errorInfo = ResponseErrorInfo()
            // loadMessage returns network_error_title and loadTitle returns network_error_message.
            // So title gets the title string and message the message string.
            errorInfo.title = errorInfo.loadMessage(context)
            errorInfo.message = errorInfo.loadTitle(context)
            errorInfo.context = context
            // offline is non-recoverable but still retryable.
            errorInfo.status = NetworkError.StatusCode.offline
            return errorInfo
        }
    }

    @JsonProperty("type")
    var type: String? = null
    @JsonProperty("actions")
    var actions: List<Deeplink>? = null
    @JsonIgnore
    var context: Context? = null
    @JsonProperty("title")
    var title: String? = null
    @JsonProperty("message")
    var message: String? = null
    @JsonProperty("status")
    var status: Int? = null

    /**
     * The status comes from the Volley network response and is null when the error carries none.
     * That makes the error retryable but not recoverable.
     */
    constructor(context: Context, error: VolleyError) : this() {
        this.context = context
        title = defaultTitle()
        message = defaultMessage()
        status = error.networkResponse?.statusCode
    }

    constructor(context: Context, statusCode: Int) : this() {
        this.context = context
        title = defaultTitle()
        message = defaultMessage()
        status = statusCode
    }

    private constructor()

    /**
     * Generic means the text still equals the context's defaults, or title and message are both
     * null or empty. Only then does getDisplayMessage show the code.
     */
    private fun isGenericError() =
        if (hasDefaultText()) {
            true
        } else {
            title.isNullOrEmpty() &&
                    message.isNullOrEmpty()
        }

    /**
     * Example: message Try again with status 500 and appendError gives Try again, a space, two
     * newlines, then Error: 500. With message and status both null, the result is an empty string.
     */
    private fun buildMessage(appendError: Boolean) =
        buildString {
            if (message != null) {
                this.append("$message ")
            }

            if (status != null && appendError) {
                this.append("\n\nError: $status")
            }
        }

    fun getAnalyticsEvent(): AnalyticsEventHolder? = null

    /**
     * Context is not part of the check, so an error that has only a context still counts as empty.
     */
    fun isEmpty() = message == null &&
            status == null &&
            title == null &&
            type == null &&
            actions == null

    /**
     * Example: null gives true, -1001 or -676 give false, -809 gives false through the else
     * branch, and 500 gives true.
     */
    fun isRetryable(): Boolean {
        val errorCode = this.status
        val nonRecoverableErrorCodes = listOf<Int>(
            -1001,
            NetworkError.StatusCode.flashCallFailed,
            NetworkError.StatusCode.usedExpiredAuthentication,
            -676)
        return when (errorCode) {
            null -> true
            in nonRecoverableErrorCodes -> false
            else -> errorCode != -809
        }
    }

    /**
     * A display name accepted by TestAccountChecker makes every error recoverable before the
     * status is read. Otherwise a null status is not recoverable, unlike in isRetryable.
     */
    fun isRecoverable(): Boolean {
        if (TestAccountChecker.isTestUserName(AuthenticationManager.displayUserName)) {
            return true
        }

        val errorCode = this.status
        val nonRecoverableErrorCodes = listOf<Int>(
            NetworkError.StatusCode.offline,
            NetworkError.StatusCode.badRequest,
            NetworkError.StatusCode.offerWallError,
            NetworkError.StatusCode.fakeAppBundle,
            NetworkError.StatusCode.insufficientFunds,
            NetworkError.StatusCode.accountRestricted,
            NetworkError.StatusCode.emailAlreadyInUse,
            NetworkError.StatusCode.resendVerificationMailNotPossible,
            NetworkError.StatusCode.tooManyLoginRetries,
            -901,
            -902,
            -904,
            -905,
            -906,
            -909,
            -676,)
        return when (errorCode) {
            null -> false
            in nonRecoverableErrorCodes -> false
            else -> true
        }
     }

    /**
     * Both give null when context is null, as in Jackson-built instances that never get a context
     * set afterwards.
     */
    private fun defaultTitle() = context?.getString(R.string.default_error_title)
    private fun defaultMessage() = context?.getString(R.string.default_error_message)

    private fun loadTitle(context: Context): String {
        return context.getString(R.string.network_error_message)
    }

    private fun loadMessage(context: Context): String {
        return context.getString(R.string.network_error_title)
    }

    fun getErrorMessage(): String {
        return buildMessage(appendError = true)
    }

    fun getDisplayMessage(): String {
        return buildMessage(appendError = isGenericError())
    }

    /**
     * With no context both defaults are null, so a null title and a null message count as default
     * text.
     */
    private fun hasDefaultText(): Boolean {
        return this.title == defaultTitle() &&
                this.message == defaultMessage()
    }

}
