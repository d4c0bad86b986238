/*
 * A horizontal RecyclerView pager with a PageControl dot indicator, inflated and wired up from
 * init. Programmatic changePage calls, a scroll listener that reads the first completely visible
 * item, and a one-shot layout listener all funnel into changePageInternal, which updates the dots,
 * scrolls the list and notifies viewListener. requestedPage holds a pending target until scrolling
 * settles on it. byUserInteraction is reset to true by every changePageInternal call, so callers
 * set it to false just before calling to mark the change as programmatic.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentuicore.ui.views.PageControl

open class DentViewPager<PageType, ViewHolderType: RecyclerView.ViewHolder> constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pageControl: PageControl

    private var layoutChangeListener: OnLayoutChangeListener? = null

    /**
     * Starts at 0, so a non-forced change to page 0 is ignored until another page has been shown.
     */
    private var currentPage: Int = 0
    private var requestedPage: Int? = null

    var viewListener: Listener? = null

    var pages: List<PageType> = listOf()
            set(value) {
                field = value
                // If no adapter is assigned yet, the list is not forwarded to it.
                adapter?.pages = value
                pageControl.dotCount = value.size
            }

    var indicatorDotsVisible: Boolean = true
            set(value) {
                field = value
                ViewHelper.changeVisibility(pageControl, value)
            }

    /**
     * When false, the layout intercepts all touches. It is read only once at init for dot
     * visibility, so later changes leave the dots as they are.
     */
    open var pagingEnabled: Boolean = true

    fun changePage(index: Int, animated: Boolean = true) {
        byUserInteraction = false
        // Clamps into range. For example, with 5 pages, 7 becomes 4 and -2 becomes 0. An empty
        // list gives -1, which changePageInternal rejects.
        requestedPage = if (index >= pages.size) pages.size - 1 else if (index < 0) 0 else index
        changePageInternal(requestedPage ?: index, animated = animated)
    }

    private var byUserInteraction = true

    init {
        inflate(context, R.layout.view_pager, this)
        postLayoutInitialize()
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.view_pager_rec_view)
        pageControl = findViewById(R.id.view_pager_page_control)
    }

    private fun changePageInternal(index: Int, force: Boolean = false, animated: Boolean = true) {
        // The flag is captured and then reset before any early return, so each programmatic mark
        // applies to exactly one call.
        val byUser = byUserInteraction
        byUserInteraction = true

        val index = if (index >= pages.size) pages.size - 1 else index

        // The force flag lets the layout listener rescroll even when the index already matches
        // currentPage.
        if (currentPage == index && !force) { return }
        if (index == -1) { return }

        currentPage = index
        pageControl.activeDot = currentPage
        scrollToPage(currentPage, animated)
        viewListener?.onPageChange(currentPage, byUser)
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun scrollToPage(index: Int, animated: Boolean) {
        if (animated) {
            recyclerView.smoothScrollToPosition(index)
        } else {
            recyclerView.scrollToPosition(index)
        }
    }

    private fun setupControls() {
        setupRecyclerView()
        pageControl.color = ContextCompat.getColor(context, R.color.neutral_darker_gray)
        // This listener replays a request made before the list had laid out, then removes itself,
        // so it fires at most once. requestedPage stays set until the scroll listener sees the
        // target.
        layoutChangeListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->

            if (requestedPage != null) {
                byUserInteraction = false
                changePageInternal(requestedPage!!, true)
                recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
            }
        }
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)

        indicatorDotsVisible = pagingEnabled
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Positions are ignored while a finger is dragging. Only settling or programmatic
                // scrolls are reported.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) { return }
                val layout = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // This returns NO_POSITION when no item is fully visible, which happens mid-scroll
                // between pages.
                val first = layout.findFirstCompletelyVisibleItemPosition()
                if (first == RecyclerView.NO_POSITION) { return }
                // While a target is pending, intermediate positions passed on the way are not
                // reported.
                if (requestedPage != null) {
                    if (requestedPage == null || requestedPage != first) {
                        if (requestedPage != null) {
                            changePage(requestedPage!!)
                        }
                        return
                    }
                }

                // This is reached once the target is visible or none was pending. A user swipe
                // therefore arrives here with byUserInteraction still true.
                requestedPage = null
                changePageInternal(first)
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return !pagingEnabled
    }

    var adapter: PagedContentAdapter<PageType, ViewHolderType>?
        get() {
            // This is an unchecked cast. It yields null when the list holds any other adapter
            // type.
            return recyclerView.adapter as? PagedContentAdapter<PageType, ViewHolderType>
        }
        set(value) {
            recyclerView.adapter = value
        }

    interface Listener {
        fun onPageChange(currentPage: Int, byUserInteraction: Boolean)
    }
}
