package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallatia.dentuicore.databinding.DesignSystemBottomSheetWithOverlayBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import kotlin.math.abs

open class BottomSheetBaseLayout : CoordinatorLayout, ValueObserving {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only the XML constructor exists, so the children inflated here are in place before
        // onFinishInflate binds them.
        inflate(context, R.layout.bottom_sheet_base, this)
    }

    /**
     * When set, the [BottomSheetLayoutListener] will be called about lifecycle events.
     */
    var bottomSheetListener: BottomSheetLayoutListener? = null

    /**
     * If set to false, then the default implementation for onStateChanged will not hide/show the dim overlay.
     * If you change this to false, it will be up to you in your sub class to make the dim overly do what you want it to with the onStateChanged call.
     * @see hideDimOverlay
     * @see showDimOverlay
     * @see onStateChanged
     */
    protected val handleDimOverlay = true

    /**
     * If set to `true`, this class will automatically dismiss the bottom sheet if the close button (if there is one, set up using [setupCloseButtonForAutomaticHandling]) is clicked.
     * If set to 'false', you must handle that yourself in your sub class.
     */
    protected val handleCloseButton = true

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Binding must come first: setupListeners reads bottomSheet and dimOverlay, which both go
        // through binding.
        setupViews()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // INVISIBLE and GONE both count as hidden. This also fires when an ancestor's visibility
        // changes.
        if (visibility == View.VISIBLE) {
            onShown()
        } else {
            onHidden()
        }
    }

    protected open fun onShown() {}
    protected open fun onHidden() {}

    /**
     * Set in initBinding from onFinishInflate. Reading bottomSheet or dimOverlay before then
     * throws.
     */
    protected lateinit var binding: DesignSystemBottomSheetWithOverlayBinding
    protected val bottomSheet: DesignSystemBottomSheet get() = binding.designSystemBottomSheet.root
    val isExpandedSheet: Boolean get() = bottomSheet.isExpanded()

    private fun setupViews() {
        initBinding()

        setupListeners()
    }

    protected open fun initBinding() {
        binding = DesignSystemBottomSheetWithOverlayBinding.bind(this)
    }

    protected open fun setupListeners() {
        setupDimOverlay()

        bottomSheet.listener = object : DesignSystemBottomSheet.SheetListener {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The external listener is told before the dim overlay reacts.
                bottomSheetListener?.onStateChanged(bottomSheet, newState)

                onStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetListener?.onSlide(bottomSheet, slideOffset)

                onSlideOffset(slideOffset)
            }
        }
    }

    protected fun setupCloseButtonForAutomaticHandling(closeButton: View) {
        if (!handleCloseButton) return

        // The external callback runs before the sheet collapses.
        closeButton.setOnSingleClickListener {
            bottomSheetListener?.onCloseButtonClicked(bottomSheet)
            onCloseButtonTapped()
        }
    }

    private fun onCloseButtonTapped() {
        if (!handleCloseButton) return

        dismiss()
    }

    private val dimOverlay get() = binding.designSystemDimOverlay

    private fun setupDimOverlay() {
        if (!handleDimOverlay) return

        dimOverlay.setOnSingleClickListener {
            dismiss()
        }
    }

    private fun onStateChanged(newState: Int) {
        when (newState) {
            // A collapsed sheet counts as dismissed, so the dim goes away. Dragging, settling,
            // expanded and half-expanded all keep it shown.
            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                hideDimOverlay()
            }
            else -> {
                showDimOverlay()
            }
        }
    }

    private fun onSlideOffset(slideOffset: Float) {
        applyDimAlpha(slideOffset)
    }

    private fun hideDimOverlay() {
        if (!handleDimOverlay)  return

        dimOverlay.isGone = true
        // Reset so the next show starts transparent until slide offsets raise it.
        dimOverlay.alpha = 0f
    }

    private fun showDimOverlay() {
        if (!handleDimOverlay) return

        dimOverlay.isVisible = true
    }

    private fun applyDimAlpha(slideOffset: Float) {
        if (!handleDimOverlay) return

        // The offset runs from -1 to 1, so abs keeps alpha at 0..0.5. For example, 1 (expanded)
        // gives 0.5 and -0.4 gives 0.2.
        val alpha = abs(slideOffset) * 0.5f

        dimOverlay.alpha = alpha
    }

    /**
     * If you override this, you should call the super method.
     */
    open fun onBeforeShow() {
    }

    /**
     * Dismisses the view.
     */
    open fun dismiss() {
        bottomSheet.collapse()
        // Observers stop whenever the sheet is dismissed, including by overlay or close button.
        cancelValueObserving()
    }

    /**
     * Dismisses the view after a delay.
     */
    fun hideWithDelay(delayInMillis: Long = 300L) {
        // Unlike dismiss, this leaves value observers running.
        bottomSheet.collapseAfterDelay(delayInMillis)
    }

    /**
     * Sets up the header view.
     */
    protected fun setupHeader(headerView: View) {
        bottomSheet.setupHeader(headerView)
    }

    /**
     * Sets up the content view.
     */
    protected fun setupContent(contentView: View) {
        bottomSheet.setupContent(contentView)
    }

    /**
     * Expands the sheet.
     */
    open fun show() {
        // Runs before expand so subclasses can prepare content first.
        onBeforeShow()
        bottomSheet.expand()
    }

    // ValueObserving
    override val valueObservers = mutableListOf<ValueObserver>()

    override fun cancelValueObserving() {
        super.cancelValueObserving()
    }

    /**
     * Empty defaults let implementers override only the callbacks they need.
     */
    interface BottomSheetLayoutListener : DesignSystemBottomSheet.SheetListener {
        fun onCloseButtonClicked(bottomSheet: View) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheet: View, newState: Int) {}
    }
}
