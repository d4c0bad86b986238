/*
 * Abstract CoordinatorLayout base that wires a package list, its fast scroller, a search control
 * and an app bar whose scrolling can be switched on and off. A subclass must assign the lateinit
 * views before it calls setupRecyclerView or setupSearchControl. A scroll listener then keeps the
 * fast scroller's bubble in step with the first visible item's region initial and drops keyboard
 * focus when a drag starts. updateFastScrollerForItems decides from the visible range whether the
 * scroller and app-bar scrolling are needed.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils as ViewVisibilityAnimator
import com.zallatia.dentapp.controls.AppBarLayoutControlledScrollBehavior
import com.zallatia.dentapp.controls.FastScrollLinearLayoutManager
import com.zallatia.dentapp.controls.FastScroller
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.google.android.material.appbar.AppBarLayout

abstract class PackageItemBrowserView(context: Context, attrs: AttributeSet?) :
        CoordinatorLayout(context, attrs) {

    /**
     * Created once, on first use, with scrolling off, so the app bar stays put until something
     * enables it.
     */
    private val appBarLayoutBehaviourLazy = lazy { AppBarLayoutControlledScrollBehavior(context).apply { scrollEnabled = false } }
    private val layoutManagerLazy = lazy { FastScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false, 300) }

    /**
     * Requires recyclerView to be bound before assignment.
     */
    var adapter: PackageBrowserAdapter? = null
        set(value) {
            field = value
            recyclerView.adapter = value
        }

    var searchControlListener: SearchControl.SearchListener? = null
        set(value) {
        field = value
        searchControl.viewListener = value
    }

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var searchControl: SearchControl
    internal lateinit var appBarLayout: AppBarLayout
    internal lateinit var fastScroller: FastScroller
    internal lateinit var loadingStateView: FrameLayout

    internal val appBarLayoutBehaviour: AppBarLayoutControlledScrollBehavior
        get() = appBarLayoutBehaviourLazy.value

    private val layoutManager
        get() = layoutManagerLazy.value

    fun setupSearchControl() {
        searchControl.applyLayoutDimensions()
        // With a null background, the BACKGROUND provider gives an outline with zero alpha, so the
        // app bar casts no elevation shadow.
        appBarLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
        appBarLayout.background = null
    }

    /**
     * Renames the JVM setter so it does not clash with a setFastScrollerEnabled(Boolean) method
     * such as the one in the subclass.
     */
    @set:JvmName("fastScrollerEnabledValue")
    var fastScrollerEnabled: Boolean = true
        set(value) {
            field = value
            // Disabling hides the scroller at once; enabling does not show it, so it stays hidden
            // until the next updateFastScrollerForItems call.
            if (!value) setFastScrollerVisible(false)
        }

    private fun setFastScrollerVisible(visible: Boolean) {
        // Requests to show are ignored while disabled, but requests to hide always go through.
        if (visible && !fastScrollerEnabled) return
        fastScroller.isEnabled = visible
        ViewVisibilityAnimator.animateVisibility(fastScroller, visible)
    }

    /**
     * Both casts throw if another layout manager or adapter is installed. With nothing visible,
     * NO_POSITION (-1) is passed to getRegionInitial, and a null result keeps the previous bubble
     * text.
     */
    private fun updateBubbleText(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemPosition = layoutManager.findFirstVisibleItemPosition()

        val adapter = recyclerView.adapter as PackageBrowserAdapter
        val bubbleText = adapter.getRegionInitial(itemPosition)

        if (bubbleText != null) {
            fastScroller.bubbleText = bubbleText.toString()
        }
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = layoutManager
        fastScroller.recyclerView = recyclerView

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs only when a drag starts, not on fling or settle, so keyboard dismissal
                // happens once per gesture.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboard(this@PackageItemBrowserView)
                    searchControl.clearFocus()
                    updateBubbleText(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled also fires after layout passes, so the bubble follows programmatic
                // scrolls too.
                updateBubbleText(recyclerView)
            }
        })

        fastScroller.viewListener = object : FastScroller.ScrollDirectionListener {
            override fun onScrollDown() {
                if (fastScroller.isEnabled) expandAppBar() else collapseAppBar()
            }

            override fun onScrollUp() {
            }
        }
    }

    fun scrollToItemPosition(position: Int) {
        // Does nothing until setupRecyclerView has installed a layout manager.
        if (recyclerView.layoutManager == null) return
        recyclerView.layoutManager?.scrollToPosition(position)
    }

    // When every item fits on screen, the fast scroller is hidden and the app bar stops scrolling.
    fun updateFastScrollerForItems(itemCount: Int) {
        // An empty list hides the scroller but leaves app-bar scrolling unchanged.
        if (itemCount == 0) { setFastScrollerVisible(false); return }
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        // Before the first layout, or when no item fits fully on screen, nothing changes.
        if (firstPosition == RecyclerView.NO_POSITION || lastPosition == RecyclerView.NO_POSITION) return

        // With 5 items, first 0 and last 4 mean everything fits, so scrolling is switched off,
        // collapseAppBar runs and the scroller is hidden. A last position of 3 re-enables
        // scrolling and asks to show the scroller, which still depends on fastScrollerEnabled.
        val allCompletelyVisible = firstPosition == 0 && lastPosition == itemCount - 1
        if (allCompletelyVisible) {
            setAppBarScrollEnabled(false)
            collapseAppBar()
        } else setAppBarScrollEnabled(true)
        setFastScrollerVisible(!allCompletelyVisible)
    }

    fun setSearchEnabled(value: Boolean) {
        searchControl.isSearchTextEnabled = value
    }

    fun setRecyclerViewEnabled(value: Boolean) {
        recyclerView.isEnabled = value
    }

    fun refreshAdapter() {
        // Only clears the adapter's row selection; it does nothing when no adapter is set.
        adapter?.clearSelectedRow()
    }

    fun expandAppBar() = appBarLayout.setExpanded(false, true)

    fun scrollToTop() = recyclerView.scrollToPosition(0)

    fun collapseAppBar() = appBarLayout.setExpanded(true, true)

    /**
     * Fades the loading overlay in or out instead of toggling it instantly.
     */
    fun setLoadingVisible(visible: Boolean) = ViewVisibilityAnimator.fadeVisibility(loadingStateView, visible)

    fun setAppBarScrollEnabled(canScroll: Boolean) {
        appBarLayoutBehaviour.scrollEnabled = canScroll
    }
}
