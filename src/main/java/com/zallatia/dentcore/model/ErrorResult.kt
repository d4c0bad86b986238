/*
 * Wraps a ResponseErrorInfo as a result whose success is always false, and converts to and from
 * the NetworkError form. The status-code constructor builds the info through createForStatus with
 * the app context, then overwrites title and message only where non-null values are given. The
 * NetworkError constructor feeds that same path, and the networkError getter builds a fresh object
 * on each read.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class ErrorResult(val value: ResponseErrorInfo) : BaseResult() {
    companion object {
        /**
         * One shared instance, built when the companion object is first initialised.
         */
        val unexpectedPayLoad: ErrorResult = ErrorResult(NetworkError.StatusCode.unexpectedPayload)

        private fun createNetworkError(
            errorCode: Int,
            title: String? = null,
            message: String? = null
        ): ResponseErrorInfo {
            val networkError = ResponseErrorInfo.createForStatus(CoreProvider.Companion.appContext(), errorCode)
            // A null argument keeps the title createForStatus chose for that status, and the
            // message line below works the same way.
            networkError.title = title ?: networkError.title
            networkError.message = message ?: networkError.message
            return networkError
        }
    }

    constructor(
        errorCode: Int,
        title: String? = null,
        message: String? = null
    ) : this(createNetworkError(errorCode, title, message))

    /** The core layer's error form (APIManager's): its status, title and message carried over. */
    constructor(error: NetworkError) : this(error.statusCode ?: 0, error.errorTitle, error.errorMessage)

    /** The error in the core layer's form, for APIManager's readers. */
    val networkError: NetworkError
        get() = NetworkError(value.context ?: CoreProvider.appContext(), value.status ?: 0).also {
            // A null status becomes 0 and a null context falls back to the app context. The title
            // and message are copied as they are, nulls included.
            it.errorTitle = value.title
            it.errorMessage = value.message
        }


    override val success: Boolean
        get() = false

    override fun toString(): String {
        return "ErrorResult with: $value"
    }
}
