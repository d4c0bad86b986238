package com.zallatia.dentapp.network.base.paging

import android.content.Context
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.auth.AuthManager
import com.zallatia.dentapp.logging.Logger
import com.zallatia.dentapp.model.NetworkError
import com.zallatia.dentapp.network.ApiRequest
import java.util.Date

/**
 * Loads pages of RequestClass through a small queue of pending items and caches responses by page
 * index, up to ten pages.
 */
class PageManager<RequestClass : BasePageRequest> (
    val requestClass: Class<RequestClass>,
    val isAuthenticationRequired: Boolean = true,
    val pageItemLimit: Int = 50
) {
    private var isInvalidated = false
    private var pageResponseInformation: PageResponseInformation? = null

    private var pagesCache: MutableMap<Int, PageResponseItem<PageResponseContentItem>> = mutableMapOf()
    private val pagesCacheMaxCapacity = 10

    private var pageRequestQueue = PageRequestQueue<PageItem>()
    private var itemEndTimestamp: Date = Date()

    /**
     * An out-of-range index is only logged and the request still proceeds. Without a page count,
     * one page is assumed, so only index 0 is in range.
     */
    fun itemsAtPage(context: Context?, pageIndex: Int, listener: ApiRequest.PurchaseListener) {
        pageResponseInformation?.let { responseInformation ->
            if (pageIndex >= (responseInformation.totalPageCount  ?: 1)) {
                Logger.error("Page Index out of Bounds.")
            }
        }

        // Checked before enqueueing. The queue serves its newest entry first, so adding page 0
        // last makes it the first one sent.
        val shouldEnqueueInitialPageRequest = pageResponseInformation == null
        addToQueue(pageIndex, listener)

        if (shouldEnqueueInitialPageRequest) {
            // Always enqueue first page request first to determine page information metadata.
            addToQueue(0)
        }
        requestNextInQueue(context)
    }

    private fun addToQueue(pageIndex: Int, listener: ApiRequest.PurchaseListener? = null) {
        PageItem(pageIndex, listener).also { pageRequestQueue.add(it) }
    }

    private fun requestNextInQueue(context: Context?) {
        // Newer requests are served ahead of older ones.
        pageRequestQueue.latestPageRequest()?.let { latestPageRequest ->
            pageFor(context, latestPageRequest)
        }
    }

    private fun pageFor(context: Context?, pageItem: PageItem) {
        // Cached pages are answered at once without a network call.
        pagesCache[pageItem.pageIndex]?.let {
            sendPageResponse(it, pageItem)
            pageRequestQueue.remove(pageItem)
            return
        }

        // Page is not available, request a new one.
        updatePage(context, pageItem)
    }

    private fun updatePage(context: Context?, pageItem: PageItem) {
        val _context = context ?: DentApplication.appContext()

        if (isAuthenticationRequired) {
            // Without a valid token this returns here, and updatePage is handed over as the
            // callback.
            AuthManager.validToken(_context, this::updatePage) ?: return
        }

        // Builds the request through its first declared constructor, called with no arguments.
        val request = requestClass.constructors.firstOrNull()?.newInstance() as? BasePageRequest
            ?: throw Exception("Page Requests must have a Constructor")
        // A request already running is not repeated, and the item stays queued.
        if (AuthManager.isRequestRunning(request)) return
        request.token = AuthManager.token(_context)
        request.paging.pageIndex = pageItem.pageIndex
        // Fixed when this manager is created, so every page request shares the same time bound.
        request.paging.itemEndTimestamp = itemEndTimestamp
        request.paging.pageItemLimit = pageItemLimit

        request.performRequest(_context, object : ApiRequest.PurchaseListener {
            override fun onResponse(result: Any?, networkError: NetworkError?) {
                result?.let { receivedPageResponse ->
                    if (isInvalidated) {
                        return@let
                    }
                    receivedPageResponse as PageResponseItem<PageResponseContentItem>

                    // Each response replaces the earlier metadata, so bounds checks use the newest
                    // counts.
                    pageResponseInformation = receivedPageResponse.pageResponseInformation

                    addToCache(receivedPageResponse)
                    sendPageResponse(receivedPageResponse, pageItem)
                }
                // Errors reach only this item's listener.
                networkError?.let { pageItem.listener?.onResponse(null, networkError) } // Send errors

                AuthManager.requestFinished(request)

                // Removed only after the response, then the next newest item is requested.
                pageRequestQueue.remove(pageItem)
                requestNextInQueue(_context)
            }
        })
    }

    private fun sendPageResponse(page: PageResponseItem<PageResponseContentItem>, pageItem: PageItem) {
        pageItem.listener?.onResponse(page, null)
    }

    private fun addToCache(pageResponse: PageResponseItem<PageResponseContentItem>) {
        // Pages without paging metadata are delivered but not cached.
        val info = pageResponse.pageResponseInformation ?: return
        val pageIndex = info.pageIndex
        pagesCache[pageIndex] = pageResponse
        limitCacheCapacity()
    }

    private fun limitCacheCapacity() {
        val countDiff = pagesCache.count() - pagesCacheMaxCapacity
        if (countDiff <= 0) {
            return
        }
        // Oldest requestTimestamp sorts first, compared as strings. Null timestamps sort before
        // all others.
        val sortedList = pagesCache.values.sortedBy {
            it.pageResponseInformation?.requestTimestamp
        }

        // Remove oldest values in cache
        for (i in 0 until countDiff - 1) {
            val oldest = sortedList[i]
            val key = oldest.pageResponseInformation?.pageIndex
            pagesCache.remove(key)
            Logger.debug("Evicted Page $key")
        }
    }

    fun invalidate() {
        // The flag is never reset, so this manager stops delivering results after invalidation.
        isInvalidated = true
        pagesCache.clear()
        pageRequestQueue.invalidate()
    }

    /**
     * The listener is null for the page-0 request added internally.
     */
    private class PageItem (
        var pageIndex: Int,
        var listener: ApiRequest.PurchaseListener? = null
    )

    /**
     * Holds at most three pending items and trims from the front, where the oldest sit.
     */
    private class PageRequestQueue <ItemType> {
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

        /**
         * Newest item, or null when empty.
         */
        fun latestPageRequest(): ItemType? {
            return pageRequestQueue.lastOrNull()
        }

        private fun limitCapacity() {
            val countDiff = count() - maxCapacity
            if (countDiff <= 0) {
                return
            }

            // Remove the oldest requests in line
            for (i in 0 until countDiff - 1) {
                removeAt(0)
            }
        }

        fun invalidate() {
            pageRequestQueue.clear()
        }
    }
}
