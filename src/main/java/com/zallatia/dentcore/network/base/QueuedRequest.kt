/*
 * Pairs one ApiRequest with an id and a growing array of response handlers, so several callers can
 * wait on one request. The second factory wraps a raw handler and completion into a
 * ResponseHandler and passes it to the first. addHandlers then appends only handlers not already
 * present, as judged by ResponseHandler.equals. Two QueuedRequests count as equal by request id
 * alone, which is also what their hash uses.
 */
package com.zallatia.dentcore.network.base

class QueuedRequest(
    val requestId: String,
    val request: ApiRequest,
    var responseHandlers: Array<ResponseHandler<ResponseErrorInfo>>
) {
    companion object FACTORY {
        fun create(
            id: String,
            request: ApiRequest,
            responseHandler: ResponseHandler<ResponseErrorInfo>?,
        ): QueuedRequest {
            val handlersArray =
                if (responseHandler != null) arrayOf(responseHandler) else arrayOf()
            return QueuedRequest(
                requestId = id,
                request = request,
                responseHandlers = handlersArray
            )
        }

        fun create(
            id: String,
            request: ApiRequest,
            handler: Any?,
            completion: ((Any?, ResponseErrorInfo?) -> Unit)?
        ): QueuedRequest {
            // A ResponseHandler is built even when both handler and completion are null, so this
            // path always yields exactly one entry in the array.
            val handler = ResponseHandler<ResponseErrorInfo>(handler, completion)
            return create(
                id = id,
                request = request,
                responseHandler = handler
            )
        }
    }

    /**
     * Returns false only for a null array. Otherwise it returns true, even when every handler was
     * a duplicate and nothing was added.
     */
    fun addHandlers(handlers: Array<ResponseHandler<ResponseErrorInfo>>?): Boolean {
        if (handlers == null) {
            return false
        }

        for (handler in handlers) {
            if (!containsHandler(handler)) {
                // Arrays have a fixed size, so += allocates a new array and reassigns the var
                // field.
                responseHandlers += handler
            }
        }

        return true
    }

    fun containsHandler(handler: ResponseHandler<ResponseErrorInfo>): Boolean {
        return handler in responseHandlers
    }

    fun hasHandlers(): Boolean {
        return responseHandlers.isNotEmpty()
    }

    /**
     * True when at least one handler carries a completion. A handler that has only a handler
     * object does not count.
     */
    fun hasCompletedHandler(): Boolean {
        if (!hasHandlers()) {
            return false
        }

        return responseHandlers.any { it.completion != null }
    }

    fun hasRequestId(): Boolean {
        return this.requestId.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is QueuedRequest) {
            return false
        }

        return this.requestId == other.requestId
    }

    override fun hashCode(): Int {
        return requestId.hashCode()
    }
}
