/*
 * Loads pages of a paged request type on demand and can keep up to ten of them in a cache. Each
 * call queues a PageItem and then sends the newest queued item, so requests run newest first;
 * before any response has arrived, page 0 is queued last so the paging metadata is fetched first.
 * A response updates the page information, is cached, reaches its listener, and then the next
 * queued item is sent. invalidate clears the cache and queue and drops later results.
 */
package com.zallatia.dentcore.network.base.paging

import android.content.Context
import com.zallatia.dentapp.logging.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.network.base.NetworkError
import java.util.Date

class PageManager<RequestClass : BasePageRequest> (
    val requestClass: Class<RequestClass>,
    val isAuthenticationRequired: Boolean = true,
    val pageItemLimit: Int = 50,
    val isCachingEnabled: Boolean = true
) {
    /**
     * Called with each page request before it is sent, to fill in what the request class needs.
     */
    var preparePageRequest: ((BasePageRequest) -> Unit)? = null

    /**
     * Set by invalidate and never cleared, so every later successful result is dropped.
     */
    private var isInvalidated = false
    /**
     * Metadata from the latest response; null until the first one arrives, which makes each call
     * until then also queue page 0.
     */
    private var pageResponseInformation: PageResponseInformation? = null

    /**
     * Keyed by the page index from each response's paging metadata and trimmed to
     * pagesCacheMaxCapacity after every insert.
     */
    private var pagesCache: MutableMap<Int, PageResponseItem<PageResponseContentItem>> = mutableMapOf()
    private val pagesCacheMaxCapacity = 10

    private var pageRequestQueue = PageRequestQueue<PageItem>()
    /**
     * Taken when the manager is created and sent unchanged with every page request.
     */
    private var itemEndTimestamp: Date = Date()

    fun itemsAtPage(context: Context?, pageIndex: Int, data: Any?, listener: ((Any?, NetworkError?) -> Unit)?) {
        pageResponseInformation?.let { responseInformation ->
            if (pageIndex >= (responseInformation.totalPageCount  ?: 1)) {
                Logger.error("Page Index out of Bounds.")
            }
        }

        val shouldEnqueueInitialPageRequest = pageResponseInformation == null
        // The requested page goes in first because the queue is served from its end; page 0, added
        // after it, is sent before it.
        addToQueue(pageIndex, listener, data)

        if (shouldEnqueueInitialPageRequest) {
            // Always enqueue first page request first to determine page information metadata.
            addToQueue(0, data = data)
        }
        requestNextInQueue(context)
    }

    /**
     * isNext moves one page forward (true) or back (false) from itemIndex; null takes itemIndex as it is.
     */
    fun itemsAtPage(context: Context?, itemIndex: Int, isNext: Boolean?, completionHandler: (Any?, NetworkError?) -> Unit) {
        val pageIndex = when (isNext) {
            true -> itemIndex + 1
            false -> itemIndex - 1
            null -> itemIndex
        }
        itemsAtPage(context, pageIndex, null, completionHandler)
    }

    private fun addToQueue(pageIndex: Int, listener: ((Any?, NetworkError?) -> Unit)? = null, data: Any? = null) {
        PageItem(pageIndex, listener, data).also { pageRequestQueue.add(it) }
    }

    private fun requestNextInQueue(context: Context?) {
        // Takes the newest item without removing it; it is removed only once its page has been
        // delivered or has failed.
        pageRequestQueue.latestPageRequest()?.let { latestPageRequest ->
            pageFor(context, latestPageRequest)
        }
    }

    private fun pageFor(context: Context?, pageItem: PageItem) {
        // A cache hit delivers at once but does not go on to the next queued item; only a network
        // completion does that.
        pagesCache[pageItem.pageIndex]?.let {
            sendPageResponse(it, pageItem)
            pageRequestQueue.remove(pageItem)
            return
        }

        // Page is not available, request a new one.
        updatePage(context, pageItem)
    }

    private fun updatePage(context: Context?, pageItem: PageItem) {
        val _context = context ?: CoreProvider.AppContext()

        // Builds the request from the first public constructor, called with no arguments; a
        // constructor that needs arguments makes newInstance throw.
        val request = requestClass.constructors.firstOrNull()?.newInstance() as? BasePageRequest
            ?: throw Exception("Page Requests must have a Constructor")
        request.data = pageItem.data
        preparePageRequest?.invoke(request)
        // Paging fields are set after preparePageRequest, so that hook cannot change them.
        request.paging.pageIndex = pageItem.pageIndex
        request.paging.itemEndTimestamp = itemEndTimestamp
        request.paging.pageItemLimit = pageItemLimit

        // APIManager sets the token (or waits for one when authentication is required) and queues
        // the request, so the same page request is not sent twice.
        APIManager.performPagingRequest(request, isAuthenticationRequired) { result, networkError ->
                result?.let { receivedPageResponse ->
                    if (isInvalidated) {
                        // Once invalidated, successful results are dropped, but errors below still
                        // reach the listener and the queue still advances.
                        return@let
                    }
                    receivedPageResponse as PageResponseItem<PageResponseContentItem>

                    pageResponseInformation = receivedPageResponse.pageResponseInformation

                    addToCache(receivedPageResponse)
                    sendPageResponse(receivedPageResponse, pageItem)
                }
                networkError?.let { pageItem.listener?.invoke(null, networkError) } // Send errors

                // The item is removed even on error, so a failed page is not retried; the newest
                // remaining item is then sent.
                pageRequestQueue.remove(pageItem)
                requestNextInQueue(_context)
        }
    }

    private fun sendPageResponse(page: PageResponseItem<PageResponseContentItem>, pageItem: PageItem) {
        pageItem.listener?.invoke(page, null)
    }

    private fun addToCache(pageResponse: PageResponseItem<PageResponseContentItem>) {
        // Pages without paging metadata, or of a manager that caches nothing, are delivered but
        // not cached.
        if (!isCachingEnabled) return
        val info = pageResponse.pageResponseInformation ?: return
        val pageIndex = info.pageIndex
        pagesCache[pageIndex] = pageResponse
        limitCacheCapacity()
    }

    private fun limitCacheCapacity() {
        // Example: 12 cached pages against a capacity of 10 gives 2, so the two pages with the
        // earliest request timestamps are evicted; pages without a timestamp sort first and go
        // first.
        val countDiff = pagesCache.count() - pagesCacheMaxCapacity
        if (countDiff <= 0) {
            return
        }
        val sortedList = pagesCache.values.sortedBy {
            it.pageResponseInformation?.requestTimestamp
        }

        // Remove oldest values in cache
        for (i in 0 until countDiff) {
            val oldest = sortedList[i]
            val key = oldest.pageResponseInformation?.pageIndex
            pagesCache.remove(key)
            Logger.debug("Evicted Page $key")
        }
    }

    fun invalidate() {
        isInvalidated = true
        pagesCache.clear()
        pageRequestQueue.invalidate()
    }

    /**
     * A plain class, so removal from the queue matches by identity and two items for the same page
     * stay distinct.
     */
    private class PageItem (
        var pageIndex: Int,
        var listener: ((Any?, NetworkError?) -> Unit)? = null,
        var data: Any? = null
    )

    private class PageRequestQueue <ItemType> {
        /**
         * Adding a fourth item drops the oldest one, whose listener is then never called.
         */
        private val maxCapacity = 3

        private var pageRequestQueue: MutableList<ItemType> = mutableListOf()

        fun add(item: ItemType) {
            pageRequestQueue.add(item)
            limitCapacity()
        }

        fun remove(item: ItemType) {
            pageRequestQueue.remove(item)
        }

        private fun removeAt(index: Int) {
            pageRequestQueue.removeAt(index)
        }

        fun count(): Int {
            return pageRequestQueue.count()
        }

        fun latestPageRequest(): ItemType? {
            return pageRequestQueue.lastOrNull()
        }

        private fun limitCapacity() {
            val countDiff = count() - maxCapacity
            if (countDiff <= 0) {
                return
            }

            // Remove the oldest requests in line
            for (i in 0 until countDiff) {
                removeAt(0)
            }
        }

        fun invalidate() {
            pageRequestQueue.clear()
        }
    }
}
