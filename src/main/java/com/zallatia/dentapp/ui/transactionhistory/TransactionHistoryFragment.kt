/*
 * Shows a paged transaction history in a scrolling list, fetching pages on demand from
 * DentRepository and keeping a bounded cache of them. Scroll callbacks from the view's
 * infinite-scroll listener pick the next or previous page index from the cached keys and call
 * loadPage. loadPage marks the view as loading, stores the fetched page in the pages map, trims
 * distant pages and rebuilds one merged list. That list goes through setItems and dispatchItems to
 * the adapter on a later view post. mainView is a lateinit assigned in onCreateView, and almost
 * every other method reads it, so none of them may run before the view is inflated.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.InfiniteScrollRecyclerView
import com.zallatia.dentcore.model.transaction.TransactionHistoryItem
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import kotlin.math.abs

class TransactionHistoryFragment : NetworkObservingFragment() {

    /**
     * Cache size above which trimCache starts evicting pages, subject also to the 200-item floor
     * in its loop.
     */
    private val maxCachedPages = 6
    private lateinit var mainView : TransactionHistoryFragmentView
    private var adapter : TransactionHistoryPageAdapter? = null

    /**
     * Highest page index believed to exist; starts at 0 and is reset from each response, and it
     * caps forward loading.
     */
    private var lastPageIndex = 0

    private var items : List<TransactionHistoryItem> = listOf()

    /**
     * Maps each page index to that page's items; it is the only source the merged list is rebuilt
     * from.
     */
    private val pages = mutableMapOf<Int, List<TransactionHistoryItem>>()

    /**
     * Evicts pages from both ends of the index range inward, keeping latestIndex and its immediate
     * neighbours. Example: with pages 0 to 7 cached, latestIndex 7 and over 200 items, page 0 is
     * removed, then page 1, leaving 2 to 7. The end cursor stays at 7 because it lies within one
     * of latestIndex. Cursors also advance past indexes that were never cached, since remove on a
     * missing key does nothing.
     */
    private fun trimCache(latestIndex : Int) {
        if (pages.size <= maxCachedPages)
            return

        val lastPage = pages.keys.maxOrNull() ?: 0
        var start = 0
        var end = lastPage

        while (pages.size > maxCachedPages && getTotalItemCount() > 200) {
            // Stops once both cursors have swept the full range.
            if (end == 0 && start == lastPage)
                break

            if (abs(start - latestIndex) > 1) {
                pages.remove(start)
                start++
            }

            if (abs(end - latestIndex) > 1) {
                pages.remove(end)
                end--
            }
        }
    }

    private fun dispatchItems() {
        mainView.showBottomLoadingIndicator = false
        // The snapshot means the posted block applies the list as it is now, even if setItems
        // replaces items before the block runs.
        val currentItems = items
        mainView.post {
            applyItems(currentItems)
        }
    }

    private fun applyItems(newData : List<TransactionHistoryItem>) {
        mainView.adapter?.setTransactions(newData)
    }

    private fun loadPage(pageIndex : Int) {
        // Cached pages and a fetch already in flight are both skipped, so at most one request runs
        // at a time; setLoadingData(true) below is what the next call sees.
        if (hasPage(pageIndex))
            return

        if (mainView.isLoadingData())
            return

        mainView.setLoadingData(true)

        DentRepository.fetchPackagesPage(context, pageIndex) { pageResponse, _ ->
            mainView.showBottomLoadingIndicator = false
            mainView.showTopLoadingIndicator = false
            mainView.setLoadingData(false)

            if (pageResponse == null)
                return@fetchPackagesPage

            val pageResponseItem = pageResponse as PageResponseItem<*>
            val list = pageResponseItem.contentItems as List<TransactionHistoryItem>
            val pageResponseInformation = pageResponseItem.pageResponseInformation ?: return@fetchPackagesPage
            val fetchedPageIndex = pageResponseInformation.pageIndex

            // An empty page means the page before it was the last one with data.
            if (list.isEmpty()) {
                lastPageIndex = fetchedPageIndex - 1 // last page encountered.
                return@fetchPackagesPage
            }

            // Without a total count this falls back to 0, so only page 0 counts as existing.
            lastPageIndex = (pageResponseItem.pageResponseInformation?.totalPageCount ?: 1) - 1

            // cache
            pages[fetchedPageIndex] = list
            // Trimming around the fetched index guarantees that the page just stored and its
            // neighbours survive.
            trimCache(fetchedPageIndex)

            // Pages may overlap, so items are deduplicated, sorted ascending by timestamp then id,
            // and reversed to put the newest first; e.g. timestamps 5 and 3 on one page and 9 on
            // another become 9, 5, 3.
            val allData = pages.values
                .flatten()
                .distinct()
                .sortedWith(compareBy({it.timestamp}, {it.id}))
                .asReversed()

           setItems(allData)
        }
    }

    private fun setItems(newData : List<TransactionHistoryItem>) {
        items = newData

        dispatchItems()
    }

    private fun initAdapter() {
        adapter = TransactionHistoryPageAdapter()
        mainView.adapter = adapter

        // Fetches only the first page; later pages come from the scroll callbacks.
        loadPage(0)
    }

    private fun getTotalItemCount() = pages.entries.sumOf { it.value.size }

    /**
     * Null when nothing is cached; callers substitute their own default.
     */
    private fun computeNextPageIndex() : Int? {
        return pages.keys.maxOrNull()?.let {
            it+1
        }
    }

    private fun computePreviousPageIndex() : Int? {
        return pages.keys.minOrNull()?.let {
            it-1
        }
    }

    override fun setUpViews() {
    }

    override fun attachPresenter() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_transaction_history, container, false)
        // The layout's root must be a TransactionHistoryFragmentView, or this cast throws.
        mainView = layout as TransactionHistoryFragmentView

        return mainView
    }

    override fun onResume() {
        super.onResume()

        // Pushes the current merged list to the adapter again and hides the bottom spinner.
        dispatchItems()
    }

    override fun loadData() {
        initAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.infiniteScrollListener = object : InfiniteScrollRecyclerView.InfiniteScrollListener {
            override fun onEndReached(weakEnd: Boolean) {
                val nextPageIndex = computeNextPageIndex() ?: 1

                // Shown only on a weak end when the following page is uncached and not past
                // lastPageIndex.
                mainView.showBottomLoadingIndicator = weakEnd && !hasPage(nextPageIndex) && nextPageIndex <= lastPageIndex
            }

            override fun onLoadMore() {
                // Once the page at lastPageIndex is cached, there is nothing further to load.
                if (hasCurrentPage())
                    return

                val nextPageIndex = computeNextPageIndex() ?: 1

                if (nextPageIndex > lastPageIndex) {
                    mainView.showBottomLoadingIndicator = false
                    return
                }

                loadPage(nextPageIndex)
            }

            override fun onStartReached(weakEnd: Boolean) {
                if (!weakEnd)
                    return

                val prevPageIndex= computePreviousPageIndex() ?: return

                if (prevPageIndex < 0)
                    return

                // prevPageIndex is one below the smallest cached key, so it is never cached, and
                // this shows the spinner whenever an earlier page exists.
                mainView.showTopLoadingIndicator = !hasPage(prevPageIndex)
            }

            override fun onLoadPrevious() {
                // The -1 default sends an empty cache into the hide-and-return branch.
                val prevPageIndex= computePreviousPageIndex() ?: -1

                if (prevPageIndex < 0) {
                    mainView.showTopLoadingIndicator = false
                    return
                }

                loadPage(prevPageIndex)
            }
        }
    }

    private fun hasCurrentPage() : Boolean {
        return hasPage(lastPageIndex)
    }

    private fun hasPage(index: Int) : Boolean {
        return pages.containsKey(index)
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    companion object {
        fun newInstance(): TransactionHistoryFragment {
            // Arguments are set to an empty Bundle.
            val fragment = TransactionHistoryFragment()
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
