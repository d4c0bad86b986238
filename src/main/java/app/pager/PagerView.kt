package app.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import app.duration.DimensionUtils

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.PageControl

/**
 * A reusable pager view which shows pages of any PageType in a horizontally
 * snapping RecyclerView, with a PageControl whose dots show the current page.
 * The pages are bound to their views by a [PageAdapter].
 */
open class PagerView<PageType, ViewHolderType : RecyclerView.ViewHolder>(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var pageControl: PageControl
    private var pendingPage: Int? = null
    private var layoutChangeListener: OnLayoutChangeListener? = null

    /**
     * The adapter of the recycler view, if it is a PageAdapter.
     */
    var adapter: PageAdapter<PageType, ViewHolderType>?
    get() = recyclerView.adapter as? PageAdapter<PageType, ViewHolderType>
    set(value) {
        // Only the pages setter passes pages to the adapter, so pages set earlier do not reach a
        // new adapter.
        recyclerView.adapter = value
    }

    private var userInitiated: Boolean = true

    var pages: List<PageType> = listOf()
        set(value) {
            field = value
            adapter?.pages = field
            pageControl.dotCount = value.size
        }

    var indicatorDotsVisible: Boolean = true
        set(value) {
            field = value
            DimensionUtils.setVisible(pageControl, field)
        }
    open var pagingEnabled: Boolean = true

    private var currentPage: Int = 0
    var viewListener: PageChangeListener? = null

    interface PageChangeListener {
        fun onPageChanged(currentPage: Int, byUserInteraction: Boolean)
    }

    private fun setCurrentPage(page: Int) {
        currentPage = page
        pageControl.activeDot = currentPage
    }

    fun changePage(page: Int, animated: Boolean = true) {
        // Marks only the next change as programmatic, because changePageInternal resets the flag
        // after reading it.
        userInitiated = false
        // ensure the page we are trying to scroll to is actually available, if not show last page.
        pendingPage = when {
            page >= pages.size -> {
                pages.size - 1
            }
            page < 0 -> {
                0
            }
            else -> {
                page
            }
        }
        changePageInternal(pendingPage ?: page, animated = animated)
    }

    private fun changePageInternal(page: Int, forced: Boolean = false, animated: Boolean = true) {
        val userInit = userInitiated
        userInitiated = true
        val newPage = if (page >= pages.size) {
            pages.size - 1
        } else {
            page
        }
        // forced skips this check so a layout change still scrolls when currentPage already equals
        // the target.
        if (currentPage == newPage && !forced) return
        // -1 occurs only when pages is empty.
        if(newPage == -1) return
        setCurrentPage(newPage)

        scrollToPage(currentPage, animated = animated)
        viewListener?.onPageChanged(currentPage, userInit)
    }

    /**
     * Used to find all of the required views.
     */
    private fun findViews() {
        recyclerView = findViewById(R.id.view_pager_rec_view)
        pageControl = findViewById(R.id.view_pager_page_control)
    }

    private fun init() {
        findViews()
        setupViews()
    }

    /**
     * will scroll to the desired page by abstracting it to the recyclerView
     */
    private fun scrollToPage(page: Int, animated: Boolean) {
        if (animated) {
            recyclerView.smoothScrollToPosition(page)
        } else {
            recyclerView.scrollToPosition(page)
        }
    }

    /**
     * perform various set ups to the subviews
     */
    private fun setupViews() {
        setupRecyclerView()
        pageControl.color = ContextCompat.getColor(context, R.color.neutral_darker_gray)
        layoutChangeListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            onLayoutChanged()
        }
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        // Dots follow pagingEnabled only at setup. Later changes to pagingEnabled do not update
        // them.
        indicatorDotsVisible = pagingEnabled
    }

    /**
     * listener for when the recycler view has changed its layout, set the current page to be the
     * pending page and stop listening.
     */
    private fun onLayoutChanged() {
        pendingPage?.let {
            userInitiated = false
            changePageInternal(it, true, true)
            // The listener is removed after the first layout that finds a pending page. Layouts
            // without one leave it attached.
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Apply the appropriate parameters to the recyclerView.
     * The pages scroll horizontally and snapping behavior is enabled
     * to achieve pagination.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
        )
        recyclerView.layoutManager = layoutManager
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Wait until the user stops dragging.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return
                }

                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val userVisiblePage = manager.findFirstCompletelyVisibleItemPosition()
                // This happens when no page is fully visible, for example midway between two
                // pages.
                if (userVisiblePage == RecyclerView.NO_POSITION) return
                pendingPage?.also { pendingPage ->
                    if (pendingPage != userVisiblePage) {
                        // Keeps driving toward the programmatic target until it becomes the
                        // visible page.
                        changePage(pendingPage)
                        return
                    }
                }

                // The target has been reached, so later scrolls report the visible page.
                pendingPage = null
                changePageInternal(userVisiblePage, animated = true)
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true keeps touches from the recycler view, which disables swiping.
        return !pagingEnabled
    }

    init {
        // This runs after all property initializers, so pagingEnabled is set before setupViews
        // reads it. The layout is inflated first because findViews looks up its children.
        inflate(context, R.layout.view_pager, this)
        init()
    }
}
