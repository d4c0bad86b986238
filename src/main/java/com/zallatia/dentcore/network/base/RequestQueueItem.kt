/*
 * Holds one queued network request under a string id, together with the response handlers waiting
 * on it. Handlers are added in batches that skip ones already present, and two items count as
 * equal whenever their ids match, regardless of request or handlers. The companion invoke
 * overloads build an item from one handler or from a raw handler object plus completion.
 */
package com.zallatia.dentcore.network.base

class RequestQueueItem(val id: String, val request: BaseRequest, var responseHandlers: Array<ResponseHandler<NetworkError>> = arrayOf()) {
    //region Conditions

    fun isValid(): Boolean = id.isNotEmpty()

    /**
     * A null completion adds nothing and returns false; otherwise the result comes from
     * addResponseHandlers.
     */
    fun addCompletion(completion: ResponseHandler<NetworkError>?): Boolean {
        if (completion == null) {
            return false
        }
        return this.addResponseHandlers(arrayOf(completion))
    }

    /**
     * Returns true for any non-null array, even when every handler was already present and nothing
     * was added.
     */
    fun addResponseHandlers(handlers: Array<ResponseHandler<NetworkError>>?): Boolean {
        if (handlers == null) {
            return false
        }
        for (handler in handlers) {
            if (this.containsResponseHandler(handler)) {
                continue
            }
            // += builds a new array and reassigns the var, so existing references to the old array
            // keep the old contents.
            this.responseHandlers += handler
        }
        return true
    }

    fun containsResponseHandler(handler: ResponseHandler<NetworkError>): Boolean {
        return this.responseHandlers.contains(handler)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestQueueItem) return false
        return this.id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    val hasResponseHandlers: Boolean
        get() = responseHandlers.isNotEmpty()

    /**
     * True only when at least one handler has a non-null completion; an empty array gives false.
     */
    val hasResponseHandlersWithCompletions: Boolean
        get() {
            if (!hasResponseHandlers) {
                return false
            }

            return this.responseHandlers.any { it.completion != null }
        }

    //endregion Conditions

    companion object {
        operator fun invoke(id: String, request: BaseRequest, responseHandler: ResponseHandler<NetworkError>? = null): RequestQueueItem {
            val handlers = if (responseHandler != null) { arrayOf(responseHandler) } else arrayOf<ResponseHandler<NetworkError>>()
            return RequestQueueItem(id, request, handlers)
        }

        /**
         * Always wraps the arguments in a new ResponseHandler, even when both are null, so the
         * item gets exactly one handler.
         */
        operator fun invoke(id: String, request: BaseRequest, handler: Any? = null, completion: ((Any?, NetworkError?) -> Unit)? = null): RequestQueueItem {
            val handler = ResponseHandler<NetworkError>(handler, completion)
            return invoke(id, request, handler)
        }
    }
}
