/*
 * Wraps an optional handler object and completion callback, with an equality that lets duplicate
 * registrations be dropped. When a handler object is present, only it is compared and the
 * completion is ignored. hashCode follows the same object, or is 0 when it is null.
 */
package com.zallatia.dentcore.network.base

/**
 * E is the error type of the completion: ResponseErrorInfo for ApiRequest's callers, NetworkError
 * for APIManager's.
 */
class ResponseHandler<E>(
    private val handler: Any?,
    val completion: ((Any?, E?) -> Unit)?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ResponseHandler<*>) {
            return false
        }

        // Two handler-less wrappers are equal only when neither has a completion, so separate
        // completions without a handler are never merged away. The same instance still matches
        // through the identity check above.
        if (this.handler == null) {
            if (other.handler == null && (this.completion != null || other.completion != null)) {
                return false
            }
        }

        if (this.handler != other.handler) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return handler?.hashCode() ?: 0
    }
}
