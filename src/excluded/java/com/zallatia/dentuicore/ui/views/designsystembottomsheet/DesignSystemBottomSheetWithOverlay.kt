package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.DesignSystemBottomSheetWithOverlayBinding
import com.zallatia.dentuicore.util.setOnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

/**
 * Provides bottom sheet component.
 */
@Suppress("leakingThis")
open class DesignSystemBottomSheetWithOverlay : CoordinatorLayout {

    /**
     * Implement this listener that interfaces with Bottom Sheet events. An object that implements
     * this listener is set to bottom sheet via [bottomSheetListener].
     */
    interface BottomSheetListener : DesignSystemBottomSheet.BottomSheetListener {
        /**
         * Called when the close button is clicked.
         */
        fun onCloseButtonClicked(bottomSheet: View) {}
    }

    /**
     * Every dim-overlay and close-button step checks these flags first, and returns without acting
     * when its flag is false.
     */
    protected val handleCloseButton = true
    protected val handleDimOverlay = true

    var bottomSheetListener: BottomSheetListener? = null

    /**
     * Set only by bindViews, which runs from onFinishInflate, or on first use of bottomSheet for a
     * view built from code. Reading it earlier through dimOverlay throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: DesignSystemBottomSheetWithOverlayBinding

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.design_system_bottom_sheet_with_overlay, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        inflate(context, R.layout.design_system_bottom_sheet_with_overlay, this)
    }

    /**
     * Show Bottom Sheet
     */
    fun show() {
        bottomSheet.show()
    }

    /**
     * Hide Bottom Sheet
     */
    fun hide() {
        bottomSheet.hide()
    }

    /**
     * Hide Bottom Sheet with delay, defaults to 300ms
     */
    fun hideWithDelay(delayInMillis: Long = 300L) {
        bottomSheet.hideWithDelay(delayInMillis)
    }

    /**
     * Gets is Bottom Sheet expanded
     */
    val isExpanded: Boolean
        get() = bottomSheet.isExpanded

    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Runs for visibility changes of this view or any ancestor. Every state other than
        // VISIBLE, including INVISIBLE, counts as a pause.
        if (visibility == View.VISIBLE) onResumeInternal() else onPauseInternal()
    }

    /**
     * Hook for handling onResume() life cycle event.
     *
     * Unlike onResume in a Fragment this is called in onVisibilityChanged(VISIBLE)
     */
    @Suppress("EmptyFunctionBlock")
    protected open fun onResumeInternal() {}

    /**
     * Hook for handling onPause() life cycle event.
     *
     * Unlike onPause in a Fragment this is called in onVisibilityChanged when the view is not visible
     */
    @Suppress("EmptyFunctionBlock")
    protected open fun onPauseInternal() {}

    /**
     * Bind the root view, called in onFinishInflate. You need to call super when overriding this method
     */
    protected open fun bindViews() {
        binding = DesignSystemBottomSheetWithOverlayBinding.bind(this)
    }

    /**
     * Setup the controls, called in onFinishInflate. You need to call super when overriding this method
     */
    protected open fun setupControls() {
        setupDimOverlay()

        // The outer listener is told first, then the overlay reacts, so listeners see the dim
        // state from before the event.
        bottomSheet.listener = object : DesignSystemBottomSheet.BottomSheetListener {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetListener?.onSlide(bottomSheet, slideOffset)
                handleSlide(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bottomSheetListener?.onStateChanged(bottomSheet, newState)
                handleStateChanged(newState)
            }
        }
    }

    /**
     * bindViews must come first, because setupControls reads the binding through dimOverlay and
     * bottomSheet.
     */
    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private val dimOverlay: View
        get() = binding.designSystemDimOverlay

    private fun setupDimOverlay() {
        if (!handleDimOverlay) return

        // Tapping outside the sheet dismisses it, like the close button.
        dimOverlay.setOnSingleClickListener {
            hide()
        }
    }

    /**
     * Dims the UI according to the latest slide offset of the bottom sheet.
     */
    private fun handleSlide(slideOffset: Float) {
        // The slide offset runs from -1 to 1, so alpha never exceeds 0.5. For example, fully
        // expanded (1) gives 0.5, and -0.4 while sliding toward hidden gives 0.2.
        dimBackground(abs(slideOffset) * 0.5f)
    }

    /**
     * Hides the dim overlay when the bottom sheet is collapsed or hidden, shows it otherwise.
     */
    private fun handleStateChanged(newState: Int) {
        // Dragging, settling, expanded and half-expanded all keep the overlay shown. Only the
        // resting low states hide it.
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN,
            BottomSheetBehavior.STATE_COLLAPSED -> hideDim()
            else -> showDim()
        }
    }

    private fun dimBackground(alpha: Float) {
        if (!handleDimOverlay) return
        dimOverlay.alpha = alpha
    }

    private fun showDim() {
        if (!handleDimOverlay) return
        dimOverlay.isVisible = true
    }

    private fun hideDim() {
        if (!handleDimOverlay) return
        dimOverlay.isVisible = false
        // Alpha is reset so a later showDim starts transparent until the next slide sets it.
        dimOverlay.alpha = 0f
    }

    protected fun setupContent(contentView: View) {
        bottomSheet.setupContent(contentView)
    }

    protected fun setupHeader(headerView: View) {
        bottomSheet.setupHeader(headerView)
    }

    protected val bottomSheet: DesignSystemBottomSheet
        get() {
            // A view built from code gets no onFinishInflate. It is set up here rather than in its
            // constructor, where subclass fields are not yet initialized.
            if (!this::binding.isInitialized) postLayoutInitialize()
            return binding.designSystemBottomSheet.root
        }

    private fun handleCloseButtonClicked() {
        if (!handleCloseButton) return

        hide()
    }

    protected fun setupCloseButtonForAutomaticHandling(closeButton: View) {
        if (!handleCloseButton) return

        closeButton.setOnSingleClickListener {
            // The listener is notified before the sheet starts hiding.
            bottomSheetListener?.onCloseButtonClicked(bottomSheet)
            handleCloseButtonClicked()
        }
    }
}
