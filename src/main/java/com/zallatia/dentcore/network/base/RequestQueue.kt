/*
 * Keeps in-flight requests keyed by id in two separate maps: queue holds QueuedRequests with
 * ResponseErrorInfo completions, and items holds RequestQueueItems. Adding a known id does not
 * replace the stored entry. Instead, the newcomer's handlers are merged into it, so one call can
 * answer several callers. Lookups by request use reference identity. Entries leave through remove,
 * removeByRequest or takeItemForRequest.
 */
package com.zallatia.dentcore.network.base

class RequestQueue {
    private val queue = HashMap<String, QueuedRequest>()

    enum class AddResult {
        success, // Added
        alreadyAdded, // Already added
        failed// Failed to add
    }

    /**
     * Example: adding id a twice with different handler objects keeps the first item and appends
     * the second's handler to it. The second add returns alreadyAdded.
     */
    fun add(item: QueuedRequest): AddResult {
        if (!item.hasRequestId()) {
            return AddResult.failed
        } else if (item.requestId in queue) {
            // Add new handlers
            val existingItem = getById(item.requestId)
            // Re-adding the very same instance skips the merge, since its handlers are already the
            // stored ones.
            if (existingItem === item) {
                return AddResult.alreadyAdded
            }

            existingItem?.addHandlers(item.responseHandlers)
            return AddResult.alreadyAdded
        } else {
            queue[item.requestId] = item
            return AddResult.success
        }
    }

    fun enqueue(
        id: String,
        request: ApiRequest,
        handler: Any?,
        completion: ((Any?, ResponseErrorInfo?) -> Unit)?
    ): AddResult {
        val queuedRequest = QueuedRequest.create(id, request, handler, completion)
        return add(queuedRequest)
    }

    fun findByRequest(request: ApiRequest): QueuedRequest? {
        // Matches by reference, so an equal but separate ApiRequest object is not found. If
        // several entries match, HashMap iteration order decides which one is returned.
        return queue.values.firstOrNull { it.request === request }
    }

    fun getRequestsByStrategy(strategy: JsonNetworkRequest.RequirementLevel): List<QueuedRequest> {
        // Requests that are not a JsonNetworkRequest never match, whatever the strategy.
        return queue.values.filter { it.request is JsonNetworkRequest && it.request.requirement == strategy }
    }

    fun removeByRequest(request: ApiRequest): QueuedRequest? {
        val match = findByRequest(request = request)
        if (match != null) {
            remove(match.requestId)
            return match
        }

        return null
    }

    fun containsId(id: String): Boolean {
        return id in queue.keys
    }

    fun getById(id: String): QueuedRequest? {
        return queue[id]
    }

    fun remove(id: String): Boolean {
        return queue.remove(id) != null
    }

    // The form APIManager uses: its requests (BaseRequest) with NetworkError completions, kept as
    // RequestQueueItems by id in the same way.

    enum class AddToQueueResult {
        success,
        alreadyAdded,
        failed
    }

    private val items = HashMap<String, RequestQueueItem>()

    /**
     * An empty id is rejected. A known id merges the new handlers into the stored item.
     */
    fun addToQueue(
        id: String,
        request: BaseRequest,
        handler: Any?,
        completion: ((Any?, NetworkError?) -> Unit)?
    ): AddToQueueResult {
        val item = RequestQueueItem(id, request, handler, completion)
        if (!item.isValid()) {
            return AddToQueueResult.failed
        }
        val existingItem = items[id]
        if (existingItem != null) {
            existingItem.addResponseHandlers(item.responseHandlers)
            return AddToQueueResult.alreadyAdded
        }
        items[id] = item
        return AddToQueueResult.success
    }

    fun containsItemForId(id: String): Boolean = id in items

    fun itemsForAuthenticationStrategy(strategy: BaseAPIRequest.AuthenticationStrategy): List<RequestQueueItem> {
        // Items whose request is not a BaseAPIRequest give null here and so never match.
        return items.values.filter { (it.request as? BaseAPIRequest)?.authenticationStrategy == strategy }
    }

    fun takeItemForRequest(request: BaseRequest): RequestQueueItem? {
        // Finds by reference and removes in one step, so an item is handed out once. A second call
        // for the same request returns null.
        val item = items.values.firstOrNull { it.request === request } ?: return null
        items.remove(item.id)
        return item
    }
}
