/*
 * Root view of the package browser screen, which adds an options bottom sheet, a dim overlay and
 * an empty state on top of the shared list-and-search base. After inflation, onFinishInflate binds
 * every child view and only then runs the setup steps, because those steps read lateinit fields
 * that binding assigns. Bottom-sheet slides and state changes drive the overlay's alpha and
 * visibility, and option taps and overlay taps reach the host through viewListener. Showing the
 * empty state switches off fast scrolling and app-bar scrolling, and hiding it switches them back
 * on.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.bottomsheet.InteractionsBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs
import app.support.setOnSingleClickListener
import app.ui.DimOverlayHost

class PackageBrowserFragmentView(context: Context, attrs: AttributeSet?) :
        PackageItemBrowserView(context, attrs),
        DimOverlayHost,
        PackageBrowserEmptyState {

    interface Listener {
        fun onOptionSelected(index: Int)
        fun onDimOverlayClicked()
    }

    /**
     * The lookup runs on first access, so it only finds the child view once the layout has been
     * inflated.
     */
    private val emptyPackagesViewLazy = lazy {
        findViewById<EmptyPackagesView>(R.id.packages_empty_state_view) }

    var viewListener: Listener? = null

    override val emptyPackagesView: EmptyPackagesView
        get() = emptyPackagesViewLazy.value

    override var dimOverlay: View? = null
    private lateinit var interactionsBottomSheet: InteractionsBottomSheet

    /**
     * Throws UninitializedPropertyAccessException if read before onFinishInflate has bound the
     * sheet.
     */
    val bottomSheetHasOneOption get() = interactionsBottomSheet.hasOneOption

    /**
     * Changing the hint also reapplies plain-text input type; setting it before inflation fails
     * because searchControl is still unassigned.
     */
    var searchViewHintRes = R.string.package_browser_search_hint
        set(value) {
            field = value
            searchControl.setHintAndInputType(value, InputType.TYPE_CLASS_TEXT)
        }

    /**
     * The as? cast means the custom scroll behaviour is attached only when the app bar sits
     * directly in a CoordinatorLayout, while the other setup steps run either way.
     */
    private fun initAppBarLayout() {
        (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
            behavior = appBarLayoutBehaviour
        }

        setupRecyclerView()
        setupSearchControl()
        setupDimOverlay()
        setupBottomSheet()
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.package_browser_rec_view)
        searchControl = findViewById(R.id.package_browser_search_control)
        interactionsBottomSheet = findViewById(R.id.package_browser_interactions_bottom_sheet)
        dimOverlay = findViewById(R.id.package_browser_overlay_dim_dark)
        appBarLayout = findViewById(R.id.package_browser_app_bar_layout)
        fastScroller = findViewById(R.id.package_browser_fast_scroller)
        loadingStateView = findViewById(R.id.package_browser_loading_view)
    }

    private fun initViews() {
        // Binding must come first: every setup step dereferences the lateinit views assigned here.
        bindViews()
        initAppBarLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun showEmptyState(descriptionTextRes: Int) {
        fastScroller.isEnabled = false
        appBarLayoutBehaviour.scrollEnabled = false
        // The qualified super picks the default implementation from PackageBrowserEmptyState among
        // the supertypes.
        super<PackageBrowserEmptyState>.showEmptyState(descriptionTextRes)
        collapseAppBar()
    }

    override fun hideEmptyState() {
        // Undoes showEmptyState in reverse order, but leaves the app bar in whatever position
        // collapseAppBar put it.
        super<PackageBrowserEmptyState>.hideEmptyState()
        appBarLayoutBehaviour.scrollEnabled = true
        fastScroller.isEnabled = true
    }

    fun setFastScrollerEnabled(enabled: Boolean) {
        fastScroller.isEnabled = enabled
    }

    private fun setupDimOverlay() {
        // The sheet is collapsed before the listener hears about the tap, so the host sees it
        // already closing.
        dimOverlay?.setOnSingleClickListener {
            hideBottomSheet()
            viewListener?.onDimOverlayClicked()
        }
    }

    private fun setupBottomSheet() {
        interactionsBottomSheet.viewListener = object : InteractionsBottomSheet.ItemListener {
            override fun onItemSelected(item: InteractionsBottomSheet.Item) {
                // The item's id is forwarded as the option index, and the sheet is then collapsed.
                viewListener?.onOptionSelected(item.id)
                hideBottomSheet()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // abs folds negative offsets into a non-negative alpha, so an offset of -0.4 gives
                // alpha 0.4.
                setDimOverlayAlpha(abs(slideOffset))
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any other state, such as expanded, dragging or settling, keeps the overlay
                // shown.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    hideDimOverlay()
                } else {
                    showDimOverlay()
                }
            }
        }
    }

    fun addBottomSheetOption(id: Int, @StringRes textRes: Int, @DrawableRes iconRes: Int) {
        interactionsBottomSheet.insertItem(id, textRes, iconRes)
    }

    fun expandBottomSheet() = interactionsBottomSheet.expand()

    /**
     * Collapses rather than hides the sheet, which in turn hides the dim overlay through
     * onStateChanged.
     */
    fun hideBottomSheet() = interactionsBottomSheet.collapse()

    fun isBottomSheetShowing() = interactionsBottomSheet.isExpanded()

    fun clearBottomSheetOptions() = interactionsBottomSheet.clear()

    fun resetBottomSheet() = interactionsBottomSheet.selectFirstItem()

}
