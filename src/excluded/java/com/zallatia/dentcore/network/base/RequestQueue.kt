package com.zallatia.dentcore.network.base

class RequestQueue {
    /**
     * Keyed by requestId, so each id has at most one entry.
     */
    private val queue = HashMap<String, RequestQueueItem>()

    enum class AddToQueueResult {
        success, // Added
        alreadyAdded, // Already added
        failed// Failed to add
    }

    /**
     * An empty id is rejected. A known id merges the new item's handlers into the stored one
     * instead of replacing it.
     */
    fun add(item: RequestQueueItem): AddToQueueResult {
        if (!item.isValid()) {
            return AddToQueueResult.failed
        } else if (item.id in queue) {
            // Add new handlers
            val existingItem = getById(item.id)
            // The same instance would only merge with itself, so it returns early.
            if (existingItem === item) {
                return AddToQueueResult.alreadyAdded
            }

            existingItem?.addResponseHandlers(item.responseHandlers)
            return AddToQueueResult.alreadyAdded
        } else {
            queue[item.id] = item
            return AddToQueueResult.success
        }
    }

    fun addToQueue(
        id: String,
        request: BaseRequest,
        handler: Any?,
        completion: ((Any?, NetworkError?) -> Unit)?
    ): AddToQueueResult {
        val queuedRequest = RequestQueueItem(id, request, handler, completion)
        return add(queuedRequest)
    }

    fun findByRequest(request: BaseRequest): RequestQueueItem? {
        // Matches by identity and returns the first match only.
        return queue.values.firstOrNull { it.request === request }
    }

    fun itemsForAuthenticationStrategy(strategy: BaseAPIRequest.AuthenticationStrategy): List<RequestQueueItem> {
        // Only BaseAPIRequest entries can match. Other request types are never returned.
        return queue.values.filter { it.request is BaseAPIRequest && it.request.authenticationStrategy == strategy }
    }

    fun takeItemForRequest(request: BaseRequest): RequestQueueItem? {
        val match = findByRequest(request = request)
        if (match != null) {
            remove(match.id)
            return match
        }

        return null
    }

    fun containsItemForId(id: String): Boolean {
        return id in queue.keys
    }

    fun getById(id: String): RequestQueueItem? {
        return queue[id]
    }

    fun remove(id: String): Boolean {
        return queue.remove(id) != null
    }
}
