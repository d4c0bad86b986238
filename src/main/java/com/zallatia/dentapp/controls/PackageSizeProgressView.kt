/*
 * Draws a horizontal bar whose filled part tracks `progress`, clamped to 0..1, between min and max
 * labels and a progress label. Every change ends in `updateProgressView`, which uses `direction`
 * to choose one of two layout routines. Each routine turns the fraction into a pixel END margin on
 * one child, applied through a `ConstraintSet`, with an optional `AutoTransition`. Until the
 * container has a width, nothing is laid out; the one-shot global layout listener and
 * `onSizeChanged` run the layout again once sizes exist. The child views are looked up in
 * `onFinishInflate`, so the setters that touch them fail if used before inflation ends.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.os.Handler
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageSizeProgressView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    enum class Direction { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    interface ViewListener {}

    // region properties
    var progress: Double = 0.0
        set(value) {
            // Setting the same value again returns early, so no layout pass and no animation are
            // started.
            if (field == value) {
                return
            }
            field = value
            // Changes made through the setter are always animated over `animationDuration`.
            updateProgressView(true)
        }
    /**
     * Only read when a layout change is animated; it becomes the `AutoTransition` duration in
     * milliseconds.
     */
    var animationDuration: Long = 200L
    var direction: Direction = Direction.LEFT_TO_RIGHT
        set(value) {
            field = value
            // Re-anchors the right-to-left child and then lays out the bar again without
            // animation.
            applyDirectionConstraints()
        }
    /**
     * The three label properties store nothing themselves: they read and write the text views, so
     * they need `findViews` to have run.
     */
    var minValueText: String get() {
           return minValueTextView.text.toString()
        }
        set(value) { minValueTextView.text = value }
    var maxValueText: String get() {
            return maxValueTextView.text.toString()
        }

        set(value) { maxValueTextView.text = value }
    var progressText: String get() {
            return progressTextView.text.toString()
        }
        set(value) { progressTextView.text = value}

    var viewListener: ViewListener? = null
    // endregion

    // region views
    private lateinit var minValueTextView: DentTextView
    private lateinit var maxValueTextView: DentTextView
    private lateinit var progressTextView: DentTextView
    private lateinit var progressView: View
    private lateinit var progressViewContainer: ConstraintLayout

    private fun findViews() {
        minValueTextView = findViewById(R.id.minValueText)
        maxValueTextView = findViewById(R.id.maxValueText)
        progressTextView = findViewById(R.id.progressTextView)
        progressView = findViewById(R.id.progressView)
        progressViewContainer = findViewById(R.id.progressViewContainer)
    }

    /**
     * For LEFT_TO_RIGHT, the START of `rightToLeftProgress` is tied to the container's END, which
     * places it past the right edge. For RIGHT_TO_LEFT, its END is tied to the container's END, so
     * the END margin set later measures from the right edge.
     */
    private fun applyDirectionConstraints() {
        when(direction) {
            Direction.LEFT_TO_RIGHT -> {
                with(ConstraintSet()) {
                    clone(progressViewContainer)
                    connect(R.id.rightToLeftProgress, ConstraintSet.START, R.id.progressViewContainer, ConstraintSet.END, 0)
                    applyTo(progressViewContainer)
                }
            }
            Direction.RIGHT_TO_LEFT ->  {
                with(ConstraintSet()) {
                    clone(progressViewContainer)
                    connect(R.id.rightToLeftProgress, ConstraintSet.END, R.id.progressViewContainer, ConstraintSet.END, 0)
                    applyTo(progressViewContainer)
                }
            }
        }
        updateProgressView(false)
    }

    private fun initViews() {
        findViews()
        addGlobalLayoutListener()
    }

    private fun updateProgressView(animated: Boolean) {
        when(direction) {
            Direction.LEFT_TO_RIGHT -> layoutLeftToRightProgress(animated)
            Direction.RIGHT_TO_LEFT ->  layoutRightToLeftProgress(animated)
        }
    }

    /**
     * Sizes `progressView` by leaving an END margin equal to the unfilled width. Example with a
     * 300 px container and an 8 px margin dimension: at 0.5 the fill is 150 and the margin is 150
     * - 16 = 134. At 1.0 the fill is 300 and the margin is 0 + 8 = 8. At 0 the margin is 300 with
     * no adjustment.
     */
    private fun layoutLeftToRightProgress(animated: Boolean) {
        val containerWidth = progressViewContainer.width
        // A width of 0 means the container is not measured yet; the layout listener or
        // `onSizeChanged` calls this routine again later.
        if (containerWidth == 0) {
            return
        }
        val clampedProgress = clampedProgress
        var progressWidth = containerWidth.toDouble() * clampedProgress
        val minWidth = context.resources.getDimensionPixelSize(R.dimen.tradable_package_progress_min_width)
        // A small nonzero fill is raised to the minimum width so it stays visible, for example 1%
        // of 300 px is 3 px. Zero progress is not raised.
        if (clampedProgress > 0.0 && progressWidth < minWidth) {
            progressWidth = minWidth.toDouble()
        }
        var grayRectangleWidth = (containerWidth - progressWidth)
        val widthMargin = context.resources.getDimensionPixelSize(R.dimen.package_size_progress_view_margin)
        if (clampedProgress > 0.0 && clampedProgress < 1.0) {
            grayRectangleWidth -= widthMargin * 2.0
        }
        else if (clampedProgress.toInt() == 1) {
            grayRectangleWidth += widthMargin.toDouble()
        }
        with(ConstraintSet()) {
            clone(progressViewContainer)
            setMargin(R.id.progressView, ConstraintSet.END, grayRectangleWidth.toInt())
            if (animated) {
                val transition = AutoTransition()
                transition.duration = animationDuration
                // The transition has to begin before `applyTo` so that the constraint change is
                // captured and animated.
                TransitionManager.beginDelayedTransition(this@PackageSizeProgressView, transition)
            }
            applyTo(progressViewContainer)
        }
    }

    /**
     * Sets the END margin of `rightToLeftProgress` to the fill width plus one margin. Example: a
     * 300 px container at 0.5 with an 8 px margin gives 158. At 1.0 it gives 308, which the cap
     * cuts back to 300.
     */
    private fun layoutRightToLeftProgress(animated: Boolean) {
        val containerWidth: Int = progressViewContainer.width
        if (containerWidth == 0) {
            return
        }
        val widthMargin = context.resources.getDimensionPixelSize(R.dimen.package_size_progress_view_margin)
        val clampedProgress = clampedProgress
        var progressWidth = clampedProgress * containerWidth.toDouble() + widthMargin.toDouble()
        // Before the progress label has been measured its width reads 0, so a width from the
        // min-width dimension and the font scale is used instead.
        val progressTextWidth = if (progressTextView.width != 0) progressTextView.width else minimumProgressTextViewWidth
        // This check reads the raw `progress`, so zero or negative values get no floor.
        if (progress > 0.0 && progressWidth < progressTextWidth) {
            progressWidth = progressTextWidth.toDouble()
        }
        progressWidth = if (progressWidth > containerWidth.toDouble()) containerWidth.toDouble() else progressWidth
        with(ConstraintSet()) {
            clone(progressViewContainer)
            setMargin(R.id.rightToLeftProgress, ConstraintSet.END, progressWidth.toInt())
            if (animated) {
                val transition = AutoTransition()
                transition.duration = animationDuration
                TransitionManager.beginDelayedTransition(this@PackageSizeProgressView, transition)
            }
            applyTo(progressViewContainer)
        }
    }

    /**
     * Grows the minimum width only for font scales above 1. For example, 40 px at scale 1.3 gives
     * 52 px; smaller scales keep the plain dimension.
     */
    private val minimumProgressTextViewWidth: Int get() {
        val minWidth = context.resources.getDimensionPixelSize(R.dimen.tradable_package_progress_min_width)
        val fontScale = context?.resources?.configuration?.fontScale ?: 1.0f
        return if (fontScale > 1.0f) {
            Math.round(fontScale.toFloat() * minWidth)
        }
        else {
            minWidth
        }
    }

    /**
     * Clamps into 0..1. A NaN fails both comparisons and is returned unchanged.
     */
    private val clampedProgress: Double get() {
        if (progress < 0.0) {
            return 0.0
        }
        if (progress > 1.0) {
            return 1.0
        }
        return progress
    }
    // endregion

    // region global layout listener
    private fun addGlobalLayoutListener() {
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())
    }

    /**
     * Runs once: on the first global layout it posts an animated update and then unregisters
     * itself.
     */
    private inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Posting delays the update until after the current layout pass, when the container
            // width is known.
            Handler().post { updateOnLayout(this@PackageSizeProgressView) }
            this@PackageSizeProgressView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        private fun updateOnLayout(view: PackageSizeProgressView) {
            view.updateProgressView(true)
        }
    }
    //endregion

    // region overrides
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation, so every `lateinit` view is assigned here.
        initViews()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Sizes are recomputed after the children are laid out, with no animation.
        post { updateProgressView(false) }
    }
    // endregion
}
