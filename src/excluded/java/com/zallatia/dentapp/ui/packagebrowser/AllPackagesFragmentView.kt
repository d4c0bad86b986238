/*
 * Hosts a package list with fast scrolling, a search control in an app bar, and a bottom sheet of
 * options over a dim overlay. After inflation the child views are bound first and then configured:
 * the recycler gets its layout manager and fast scroller, and the app bar gets a scroll behaviour
 * that starts disabled. Callers change state through the public methods.
 * updateFastScrollerVisibility turns app bar scrolling and the fast scroller on or off depending
 * on whether every row fits on screen. Bottom sheet state changes show or hide the dim overlay,
 * and a selected option is passed to viewListener before the sheet is hidden.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import app.duration.DimensionUtils as ViewAnimationUtil
import com.zallatia.dentapp.controls.AppBarLayoutControlledScrollBehavior
import com.zallatia.dentapp.controls.FastScrollLinearLayoutManager
import com.zallatia.dentapp.controls.FastScroller
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentapp.ui.views.DimmableView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AllPackagesFragmentView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs),
    PackageBrowserEmptyState, DimmableView {

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchControl: SearchControl
    private lateinit var interactionsBottomSheet: InteractionsBottomSheet
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var fastScroller: FastScroller
    override val emptyPackagesView: EmptyPackagesView? by lazy {
        findViewById<EmptyPackagesView>(R.id.packages_empty_state_view)
    }

    var viewListener: Listener? = null

    var searchControlListener: SearchControl.SearchControlListener? = null
        set(listener) {
            field = listener
            // searchControl is lateinit, so assigning this listener before onFinishInflate has
            // bound the views throws UninitializedPropertyAccessException.
            searchControl.setViewListener(listener)
        }
    override var dimOverlay: View? = null

    val bottomSheetHasOneOption: Boolean
        get() = interactionsBottomSheet.hasOneOption

    private val layoutManager by lazy {
        // Created lazily on first access, which happens in setupRecyclerView during
        // initialization.
        FastScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false, 300)
    }

    private val appBarLayoutBehaviour by lazy {
        val behaviour = AppBarLayoutControlledScrollBehavior(context)
        // Scrolling starts disabled, so the app bar stays fixed until updateFastScrollerVisibility
        // or onEmptyStateHidden turns it on.
        behaviour.setScrollEnabled(false)
        behaviour
    }

    var adapter: PackageBrowserAdapter? = null
        set(adapter) {
            field = adapter
            // Has the same ordering rule as searchControlListener, because recyclerView is
            // lateinit and is only bound in onFinishInflate.
            recyclerView.setAdapter(adapter)
        }

    interface Listener {

        fun onOptionSelected(id: Int)
        fun onDimOverlayClicked()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setSearchEnabled(enabled: Boolean) {
        searchControl.setSearchTextEnabled(enabled)
    }

    fun setRecyclerViewEnabled(enabled: Boolean) {
        recyclerView.isEnabled = enabled
    }

    override fun isBottomSheetExpanded(): Boolean {
        return interactionsBottomSheet.isExpanded()
    }

    fun collapseBottomSheet() {
        // Delegates to notifySingleOption, while hideBottomSheet is the method that calls
        // collapse.
        return interactionsBottomSheet.notifySingleOption()
    }

    override fun expandBottomSheet() {
        return interactionsBottomSheet.expand()
    }

    override fun hideBottomSheet() {
        return interactionsBottomSheet.collapse()
    }

    override fun showBottomSheet(matchId: Int, resId: Int, action: Int) {
        interactionsBottomSheet.addOption(matchId, resId, action)
    }

    fun addPackage(item: PackageItem) {
        adapter?.addPackage(item)
    }

    fun clearPackages() {
        adapter?.clearPackages()
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun scrollToPosition(pos: Int) {
        val layoutManager = recyclerView.getLayoutManager()
        // Does nothing when no layout manager is attached.
        if(layoutManager == null) return
        layoutManager.scrollToPosition(pos)
    }

    fun updateFastScrollerVisibility(lastCount:Int){

        // With no rows, only the fast scroller is hidden, and the app bar scroll state is left as
        // it was.
        if(lastCount == 0){
            setFastScrollerEnabled(false)
            return
        }

        val layoutManager = recyclerView.layoutManager

        if(layoutManager is LinearLayoutManager){
            val firstCompleteVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastCompleteVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

            // NO_POSITION means no row is completely visible, for example before the first layout,
            // and in that case nothing is changed.
            if(firstCompleteVisiblePosition != RecyclerView.NO_POSITION && lastCompleteVisiblePosition != RecyclerView.NO_POSITION){
                // every row fits on screen, so neither app bar scrolling nor fast scrolling is needed
                val allVisible = firstCompleteVisiblePosition == 0 && lastCompleteVisiblePosition == lastCount - 1
                if(allVisible){
                    setAppBarScrollEnabled(false)
                    expandAppBar()
                }else{
                    setAppBarScrollEnabled(true)
                }
                // Example with lastCount 5: if the visible range is 0..4, the app bar is locked
                // open and the fast scroller is hidden. If it is 0..3, app bar scrolling is
                // enabled and the fast scroller is shown.
                setFastScrollerEnabled(!allVisible)
            }
        }
    }

    fun collapseAppBar() {
        appBarLayout.setExpanded(false, true)
    }

    fun expandAppBar() {
        appBarLayout.setExpanded(true, true)
    }

    fun setAppBarScrollEnabled(enabled: Boolean) {
        appBarLayoutBehaviour.setScrollEnabled(enabled)
    }

    override fun onEmptyStateShown(height: Int) {
        // Scrolling is disabled before the base handling runs, and the app bar is expanded
        // afterwards so it stays fully open while the list is empty.
        fastScroller.setEnabled(false)
        appBarLayoutBehaviour.setScrollEnabled(false)
        super.onEmptyStateShown(height)
        expandAppBar()
    }

    override fun onEmptyStateHidden() {
        super.onEmptyStateHidden()
        // Both are re-enabled whatever the row count is; a later updateFastScrollerVisibility call
        // can turn them off again.
        appBarLayoutBehaviour.setScrollEnabled(true)
        fastScroller.setEnabled(true)
    }

    private fun initialize() {
        // bindViews must run first, because every configure step reads the lateinit view fields.
        bindViews()
        configureViews()
    }

    private fun setupBottomSheetListener() {
        interactionsBottomSheet.setViewListener(object : InteractionsBottomSheet.Listener {

            override fun onItemSelected(item: InteractionsBottomSheet.Item) {
                viewListener?.onOptionSelected(item.id)
                // The listener is told about the option before the sheet is hidden.
                hideBottomSheet()
            }

            override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    // Only the collapsed and hidden states remove the overlay; every other state,
                    // such as dragging, settling or expanded, shows it.
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> hideDimOverlay()
                    else -> {
                        showDimOverlay()
                    }
                }
            }

            override fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
                // BottomSheetBehavior reports negative offsets between hidden and collapsed, so
                // the absolute value keeps the alpha positive.
                setDimAlpha(Math.abs(slideOffset))
            }
        })
    }

    private fun setupDimClickListener() {
        // dimOverlay is nullable; if the overlay view is not found, no click listener is set.
        dimOverlay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideBottomSheet()
                viewListener?.onDimOverlayClicked()
            }
        })
    }

    private fun setupSearchControl() {
        searchControl.reset()
        searchControl.setHint(R.string.package_browser_search_hint, 1)
        appBarLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND)
        appBarLayout.setBackground(null)
    }

    private fun setupRecyclerView() {

        recyclerView.setLayoutManager(layoutManager)
        fastScroller.setRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a drag hides the keyboard and clears search focus, so the user
                // cannot keep typing while scrolling by hand.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboard(this@AllPackagesFragmentView)
                    searchControl.clearFocus()
                    updateBubbleText(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateBubbleText(recyclerView)
            }

        })

        fastScroller.setViewListener(object : FastScroller.FastScrollListener {
            override fun onDragStarted() {
            }

            override fun onDragStopped() {
                // After a fast-scroll drag the app bar collapses if the scroller is enabled, and
                // expands otherwise.
                if(fastScroller.isEnabled()){
                    collapseAppBar()
                }else{
                    expandAppBar()
                }
            }
        })
    }

    private fun updateBubbleText(recyclerView: RecyclerView) {

        // Requires a LinearLayoutManager and a non-null PackageBrowserAdapter; the casts fail
        // otherwise.
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val adapter = recyclerView.getAdapter() as PackageBrowserAdapter

        val firstLetter = adapter.getBubbleText(firstVisibleItemPosition)

        // A null bubble text leaves the previous text on the bubble.
        if (firstLetter != null) {
            fastScroller.setBubbleText(firstLetter.toString())
        }
    }

    private fun setFastScrollerEnabled(enabled:Boolean){

        fastScroller.setEnabled(enabled)
        // The enabled flag and the animated visibility are changed together, so a hidden scroller
        // is also disabled.
        ViewAnimationUtil.animateVisibility(fastScroller, enabled)
    }

    private fun bindViews() {

        recyclerView = findViewById(R.id.all_packages_rec_view)
        searchControl = findViewById(R.id.all_packages_search_control)
        interactionsBottomSheet = findViewById(R.id.all_packages_interactions_bottom_sheet)
        // dimOverlay is nullable rather than lateinit, so it may stay null if the id is missing.
        dimOverlay = findViewById(R.id.all_packages_overlay_dim_dark)
        appBarLayout = findViewById(R.id.all_packages_app_bar_layout)
        fastScroller = findViewById(R.id.all_packages_fast_scroller)
    }

    private fun configureViews() {

        val layoutParams = appBarLayout.layoutParams
        // The behaviour is attached only when the parent supplies CoordinatorLayout params.
        // Otherwise setAppBarScrollEnabled still changes the behaviour object, but that has no
        // effect on layout.
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            layoutParams.setBehavior(appBarLayoutBehaviour)
        }

        setupRecyclerView()
        setupSearchControl()
        setupDimClickListener()
        setupBottomSheetListener()
    }

}
