/*
 * Hosts a header view and a content view in a ConstraintLayout that acts as a Material bottom
 * sheet, and caps its height at a fraction of the screen. onFinishInflate binds the layout and
 * hides the sheet, so the view must be inflated inside a parent whose layout params give it a
 * BottomSheetBehavior. setupHeader and setupContent each replace their container's child and
 * recompute the cap; the content's maximum height then becomes the cap minus the measured header
 * height. A main-thread coroutine scope, renewed on attach and cancelled on detach, runs delayed
 * collapses.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.viewbinding.DesignSystemBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DesignSystemBottomSheet(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val contentContainer: ConstraintLayout get() = binding.designSystemContentContainer
    private val headerContainer: FrameLayout get() = binding.designSystemHeaderContainer
    /**
     * Assigned in onFinishInflate; the container getters throw
     * UninitializedPropertyAccessException if they are read before that.
     */
    private lateinit var binding: DesignSystemBottomSheetBinding

    private val behaviorLazy = lazy {
        BottomSheetBehavior.from<DesignSystemBottomSheet>(this).apply {
            peekHeight = 0
            isHideable = true
            isFitToContents = true
        }
    }
    private val callbackLazy = lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener?.onSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                listener?.onStateChanged(bottomSheet, newState)
            }
        }
    }
    private val bottomSheetBehavior by behaviorLazy
    private val bottomSheetCallback by callbackLazy
    /**
     * A var because a cancelled scope cannot launch new jobs, so onAttachedToWindow swaps in a
     * fresh one after a detach.
     */
    private var collapseScope = MainScope()

    /**
     * getChildAt(0) returns null while a container is empty, which is why both properties are used
     * with safe calls.
     */
    private val contentView get() = contentContainer.getChildAt(0)
    private val headerView get() = headerContainer.getChildAt(0)

    var listener: SheetListener? = null

    /**
     * A fraction of the display height; with a 2000 px screen and 0.65 the cap is 1300 px. The
     * initial value is applied only once setupContent, setupHeader or this setter runs.
     */
    var maximumHeightFactor: Double = 0.65
        set(value) {
            field = value
            updateMaxHeight()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach keeps the scope created at construction; only one cancelled by an
        // earlier detach is replaced.
        if (!collapseScope.isActive) collapseScope = MainScope()
    }

    override fun onDetachedFromWindow() {
        // Cancelling drops any pending collapseAfterDelay job, so a sheet detached during the wait
        // does not collapse later.
        collapseScope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init() {
        bindViews()
        setupBottomSheet()
    }

    /**
     * Runs once at inflation, so the sheet starts hidden and the callback is registered a single
     * time.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior.apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(bottomSheetCallback)
        }
    }

    private fun updateMaxHeight() {
        maxHeight = (resources.displayMetrics.heightPixels * maximumHeightFactor).toInt()

        // Posting waits until the header has been laid out so that its height is known. With no
        // header nothing is posted, and the content cap is left as it was.
        headerView?.post { adjustContentHeight() }
    }

    /**
     * With a 1300 px cap and a 200 px header, the content may grow to 1100 px; reassigning
     * layoutParams makes the new limit take effect.
     */
    private fun adjustContentHeight() {
        contentView?.run {
            val layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
            val headerViewHeight = headerView?.height ?: 0

            layoutParams.matchConstraintMaxHeight = this@DesignSystemBottomSheet.maxHeight - headerViewHeight

            this.layoutParams = layoutParams
        }
    }

    /**
     * Call this method to setup the content of the view
     */
    fun setupContent(contentView: View) {
        // removeAllViews keeps at most one child here, so contentView always refers to the view
        // just added.
        contentContainer.apply {
            removeAllViews()
            addView(contentView)
        }

        updateMaxHeight()
    }

    /**
     * Call this method to setup the header of the view
     */
    fun setupHeader(headerView: View) {
        headerContainer.apply {
            removeAllViews()
            addView(headerView)
        }

        updateMaxHeight()
    }

    private fun bindViews() {
        binding = app.viewbinding.DesignSystemBottomSheetBinding.bind(this)
    }

    fun collapse() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Utility method to collapse the bottom sheet after a delay on the background and execute the
     * collapse method on the main thread
     *
     * @param delayInMillis delay in milliseconds
     */
    fun collapseAfterDelay(delayInMillis: Long) {
        // The wait suspends without blocking, and collapse runs on the main thread because
        // the behavior state must be set there.
        collapseScope.launch {
            // Each call launches its own job, and expand does not cancel it, so a collapse that is
            // already scheduled still fires.
            delay(delayInMillis)
            collapse()
        }
    }

    fun isExpanded() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    fun expand() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    interface SheetListener {
        fun onStateChanged(bottomSheet: View, newState: Int)
        fun onSlide(bottomSheet: View, slideOffset: Float)
    }
}
