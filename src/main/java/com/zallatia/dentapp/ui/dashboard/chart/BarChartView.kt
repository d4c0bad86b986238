/*
 * Draws a row of rounded vertical bars from barValues and lets the user pick one by touching or
 * dragging across the chart. Setting barValues resizes barPoints, and layoutBars recomputes bar
 * positions on every layout and every draw, so bar heights follow barScale while scale animators
 * run. Raw touch x is matched to a bar by findBarIndex. A selection shrinks the other bars to 0.6
 * scale in the inactive color and reports the bar through Listener; release, cancel or dragging
 * off every bar restores full scale. While lastBarAnimating is set, the last bar blinks between
 * the two colors, paused during touches.
 */
package com.zallatia.dentapp.ui.dashboard.chart

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R

class BarChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Listener for bar selection events */
    interface Listener {
        /**
         * Called when touch events get dispatched over a bar
         * @param touchPoint - window coordinates of the selected bar
         * @param index - index of selected bar
         */
        fun onBarSelected(touchPoint: PointF, index: Int)

        /** Called when bar gets de-selected (user release finger from chart) */
        fun onTouchReleased()

        /** Called when a scheduled deselect takes effect */
        fun onDeselected()
    }

    /** ViewEvent listener */
    var viewListener: Listener? = null
    /**
     * Set by scheduleDeselect and cleared by every down and move; the delayed deselect only acts
     * if this is still true 25 ms later, so a touch landing in that window keeps its selection.
     */
    private var selectionPending = false

    /** Height of the chart drawing area */
    private var chartHeight = 0
    /** Horizontal distance between bar centers */
    private var barSpacing: Float = 0f
    /** Computed bar width */
    private var barWidth: Float = 0f
    /** Chart values */
    var barValues: Array<out Double> = arrayOf()
        set(value) {
            field = value
            // layoutBars writes into barPoints by index, so the array must match the new size
            // before updateLayout runs.
            barPoints = Array(value.size) { _ -> PointF() }
            updateLayout()
            invalidate()
        }
    /** Start delay of scale animations */
    private var animationStartDelay = 0L

    /**
     * Created once and then restarted; it cycles the last bar's color rather than its scale.
     */
    private var blinkAnimator: ValueAnimator? = null
    /**
     * Shrinks barScale toward 0.6; inactiveFadeDone is set when it finishes so repeated move
     * events do not restart the fade.
     */
    private var inactiveAnimator: ValueAnimator? = null
    private var inactiveFadeDone = false
    /**
     * Grows barScale back toward 1 after release or deselect.
     */
    private var activeAnimator: ValueAnimator? = null

    /** Currently selected bar index */
    private var selectedIndex = -1
    /** Vertical scale */
    private var valueScale = 1.0

    /**
     * Pixels past the view's left or right edge within which a touch still selects the first or
     * last bar.
     */
    private val touchSlop = 40 // TODO convert to dp
    /** Paint instances */
    private val barPaint: Paint by lazy { Paint().apply { color = barColor } }
    /**
     * Switched between the background color and barColor inside drawActiveBar on each draw.
     */
    private val selectedBarPaint: Paint by lazy { Paint().apply { color = barColor } }
    /**
     * Its color is overwritten by the blink animator on every frame.
     */
    private val blinkingBarPaint: Paint by lazy { Paint().apply { color = barColor } }
    /** Positions of drawn bars */
    private var barPoints: Array<PointF> = arrayOf()

    /** Default bar color */
    private val barColor by lazy { ContextCompat.getColor(context, R.color.barActiveColor) }
    /** Inactive bar color */
    private val barInactiveColor by lazy { ContextCompat.getColor(context, R.color.barInactiveColor) }
    /** Bar color for surface under selected bar */
    private val selectedBarBackgroundColor by lazy { ContextCompat.getColor(context, R.color.selectedBarBackgroundColor) }

    private val barPath: Path by lazy { Path() }
    private val activeBarPath: Path by lazy { Path() }
    private val activeBarBackgroundPath: Path by lazy { Path() }
    private val lastBarPath: Path by lazy { Path() }
    private val barRect: RectF by lazy { RectF() }

    /**
     * This runs during construction, before any layout; layoutBars recomputes it before each draw.
     */
    private var activeBarTop: Float = height * .3f
    private val maxBarWidthInPx by lazy { context.resources.getDimension(R.dimen.bar_chart_max_bar_width) }
    /** Minimum padding on each side of a bar */
    private val minBarPadding by lazy { context.resources.getDimension(R.dimen.bar_chart_min_padding) }
    /**
     * Replaced by layoutBars with half the gap between adjacent bars once at least two bars exist.
     */
    private var touchPadding = minBarPadding
    /** Corner radius of bars */
    private val barRadius by lazy { context.resources.getDimension(R.dimen.bar_chart_radius) }
    /**
     * Fraction of full bar height, animated between 1 and 0.6; it multiplies valueScale and moves
     * activeBarTop.
     */
    private var barScale = 1.0f
    var lastBarAnimating: Boolean = false
        set(value) {
            field = value
            updateBlinkAnimation(value)
        }
    /**
     * Unlike lastBarAnimating, this drops to false during a touch while the property stays set,
     * and it decides which paint draws the last bar.
     */
    private var lastBarBlinking = lastBarAnimating
    private val animationDuration = 300L

    /** Time interpolator used for animating bar scale changes */
    private val interpolator = PathInterpolator(0.175f, 0.885f, 0.32f, 1.275f)
    /** Last touch event raw position (screen space) */
    private val lastTouchPointRaw: PointF by lazy { PointF() }

    /**
     * Called on every down and move event, so the guard keeps one fade running instead of
     * restarting it; the color change is immediate while the scale animates.
     */
    private fun dimBars() {
        barPaint.color = barInactiveColor
        activeAnimator?.cancel()
        if (inactiveAnimator?.isRunning != true && !inactiveFadeDone) {
            inactiveAnimator = createScaleAnimator(.6f)
            inactiveAnimator?.addListener(fadeListener)
            inactiveAnimator?.start()
        }
    }

    /**
     * The new animator starts from the current barScale, so interrupting a half-finished fade
     * continues smoothly from where it stopped; clearing inactiveFadeDone lets the next touch dim
     * again.
     */
    private fun brightenBars() {
        inactiveAnimator?.cancel()
        barPaint.color = barColor
        inactiveFadeDone = false
        activeAnimator = createScaleAnimator(1f)
        activeAnimator?.start()
    }

    private val fadeListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            inactiveFadeDone = true
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * Blinking needs both the argument and lastBarAnimating, so touch handlers pass false to pause
     * it and release paths pass true to resume only if the property is still set. The animator
     * goes from active to inactive color over 1 s and reverses indefinitely.
     */
    private fun updateBlinkAnimation(animate: Boolean) {
        lastBarBlinking = animate && lastBarAnimating
        if (!lastBarBlinking) {
            blinkAnimator?.cancel()
            return
        }

        if (blinkAnimator == null) {
            blinkAnimator = ValueAnimator.ofArgb(barColor, barInactiveColor).apply {
                addUpdateListener { anim ->
                    val color = anim.animatedValue as? Int ?: barColor
                    this@BarChartView.blinkingBarPaint.color = color
                    invalidate()
                }
                startDelay = 0L
                duration = 1000L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
        }
        blinkAnimator?.start()
    }

    /**
     * Each update writes barScale and invalidates, and onDraw's layoutBars turns that scale into
     * bar heights. The interpolator's second control point has y above 1, so the scale briefly
     * overshoots its target before settling.
     */
    private fun createScaleAnimator(newScale: Float): ValueAnimator =
        ValueAnimator.ofFloat(barScale, newScale).apply {
            addUpdateListener {
                barScale = it.animatedValue as? Float ?: barScale
                invalidate()
            }
            startDelay = animationStartDelay
            duration = animationDuration
            interpolator = this@BarChartView.interpolator
        }

    /** Recalculates chart layout */
    private fun layoutBars(barValues: Array<out Double>) {
        // Pixels per value unit, kept fractional, so the largest value fills height * barScale /
        // 1.1, leaving about 10% headroom. For example, height 400, barScale 1 and max 20 give
        // 400 / 22 = 18.18, and max 1000 gives 0.36. An empty array, or a max that is not
        // positive (all values zero), falls back to a max of 1.0.
        valueScale = height * barScale / ((barValues.maxByOrNull { it }?.takeIf { it > 0.0 } ?: 1.0) * 1.1f)
        // Every bar's bottom edge; bar tops are measured upward from here.
        chartHeight = height - paddingTop - paddingBottom
        // With height 400 and barScale 1 this is 400 - 408 = -8, just above the view top; at 0.6
        // it is 400 - 248 = 152.
        activeBarTop = height - height * (barScale + .02f)
        // Width left after minBarPadding on both sides of each bar, divided by size - 1 and
        // capped. For example, width 1000, no padding, 10 bars and padding 8 give (1000 - 160) / 9
        // = 93.3 before the cap.
        barWidth = Math.min(
            maxBarWidthInPx,
            ((width - (paddingStart + paddingEnd)).toFloat() - 2 * minBarPadding * barValues.size) / (barValues.size - 1)
        )
        // For example, width 1000, barWidth 40 and 10 bars give (1000 + 20) / 10 = 102.
        barSpacing = ((width - (paddingStart + paddingEnd)) + barWidth / 2) /  barValues.size
        for ((i, barValue: Double) in barValues.withIndex()) {
            // The first bar's left edge sits on paddingLeft.
            val x = barSpacing * i + paddingLeft + barWidth / 2
            // For example, value 10, valueScale 18.18 and chartHeight 400 give a top of 218.2.
            val y = chartHeight - barValue * valueScale
            barPoints[i].set(x, y.toFloat())
        }
        if (barPoints.size >= 2)
            // Half the gap between neighboring bar edges, so hit areas meet midway: spacing 102
            // and width 40 give 31.
            touchPadding = (barPoints.first().let { point -> barPoints[1].x - point.x } - barWidth) / 2
    }

    /** Draws active indicator of selected bar */
    private fun drawActiveBar(canvas: Canvas) {
        // addRoundRect appends to a path, so both paths are reset before rebuilding, even when
        // nothing is selected.
        activeBarPath.reset()
        activeBarBackgroundPath.reset()
        if (selectedIndex == -1)
            return
        val pt = barPoints.getOrNull(selectedIndex) ?: return
        // Two layers: a tall rectangle from activeBarTop to the bottom in the background color,
        // then the bar itself in barColor, so the selected bar keeps the active color while the
        // rest are dimmed.
        selectedBarPaint.color = selectedBarBackgroundColor
        val left = pt.x - barWidth / 2
        val right = pt.x + barWidth / 2
        val top = pt.y
        barRect.apply {
            this.left = left
            this.right = right
            bottom = chartHeight.toFloat()
            this.top = activeBarTop
        }
        activeBarBackgroundPath.addRoundRect(barRect, barRadius, barRadius, Path.Direction.CW)
        canvas.drawPath(activeBarBackgroundPath, selectedBarPaint)
        selectedBarPaint.color = barColor
        barRect.apply {
            this.left = left
            this.right = right
            bottom = chartHeight.toFloat()
            this.top = top
        }
        activeBarPath.addRoundRect(barRect, barRadius, barRadius, Path.Direction.CW)
        canvas.drawPath(activeBarPath, selectedBarPaint)
    }

    /** Draws bar chart component */
    private fun drawBars(canvas: Canvas) {
        barPath.reset()
        // The selected bar, and the last bar while blinking, are skipped because drawActiveBar and
        // drawLastBar paint them; all others share one path drawn once with barPaint.
        barPoints.forEachIndexed { i, barPoint ->
            if (i != selectedIndex && (!lastBarBlinking || i != barPoints.size - 1)) {
                val left = barPoint.x - barWidth / 2
                val right = barPoint.x + barWidth / 2
                val top = barPoint.y
                barRect.apply {
                    this.left = left
                    this.right = right
                    bottom = chartHeight.toFloat()
                    this.top = top
                }
                barPath.addRoundRect(barRect, barRadius, barRadius, Path.Direction.CW)
            }
        }
        canvas.drawPath(barPath, barPaint)
    }

    /** Draws last bar (blinks while lastBarAnimating is set) */
    private fun drawLastBar(canvas: Canvas) {
        lastBarPath.reset()
        if (!lastBarBlinking)
            return
        val barPoint = barPoints?.lastOrNull() ?: return
        val left = barPoint.x - barWidth / 2
        val right = barPoint.x + barWidth / 2
        val top = barPoint.y
        barRect.apply {
            this.left = left
            this.right = right
            bottom = chartHeight.toFloat()
            this.top = top
        }
        lastBarPath.addRoundRect(barRect, barRadius, barRadius, Path.Direction.CW)
        canvas.drawPath(lastBarPath, blinkingBarPaint)
    }

    /**
     * The view's left edge in window coordinates, read on first use and then cached; touch x is
     * compared against it.
     */
    private val startOfChartRaw by lazy {
        val locationPos = IntArray(2) { 0 }
        getLocationInWindow(locationPos)
        locationPos.first()
    }

    /**
     * Touches left of the view within touchSlop select bar 0 and touches right of it select the
     * last bar; farther out gives -1. Inside, x becomes view-local and the first bar whose range
     * of barWidth plus touchPadding on each side contains it wins: center 122, width 40 and
     * padding 31 give 71 to 173.
     */
    private fun findBarIndex(touchPoint: PointF): Int {
        if (barPoints.isEmpty()) return -1
        if (touchPoint.x <= startOfChartRaw) {
            if (startOfChartRaw - touchPoint.x > touchSlop) return -1
            return 0
        } else if (touchPoint.x >= width + startOfChartRaw) {
            if (touchPoint.x - width - startOfChartRaw > touchSlop) return -1
            return barPoints.size -1
        }
        val x = touchPoint.x - startOfChartRaw
        barPoints.forEachIndexed {i, pt ->
            if (pt.x - barWidth / 2 - touchPadding <= x && x <= pt.x + barWidth / 2 + touchPadding)
                return i
        }
        return -1
    }

    private fun updateLayout() {
        layoutBars(barValues)
        invalidate()
    }

    /**
     * When it fires, it restores the bars like onTouchUp but reports onDeselected instead of
     * onTouchReleased.
     */
    private fun scheduleDeselect() {
        selectionPending = true
        postDelayed({
            if (selectionPending) {
                selectedIndex = -1
                updateBlinkAnimation(true)
                brightenBars()
                viewListener?.onDeselected()
            }
        }, 25L)
    }

    private fun onTouchDown(touchPoint: PointF) {
        selectionPending = false
        selectedIndex = findBarIndex(touchPoint)
        updateBlinkAnimation(false)
        dimBars()
        requestFocus()
        // A miss leaves selectedIndex at -1, so getOrNull returns null and no listener call is
        // made. x becomes window-relative through startOfChartRaw, while y stays the view-local
        // bar top.
        val convertedPoint = barPoints.getOrNull(selectedIndex)?.let {
            PointF(it.x + startOfChartRaw, it.y)
        } ?: return
        viewListener?.onBarSelected(convertedPoint, selectedIndex)
    }

    private fun onTouchMove(touchPoint: PointF) {
        val receivedIndex = findBarIndex(touchPoint)
        // Only a change of bar triggers requestLayout, whose onLayout reruns updateLayout.
        val requiresLayout = receivedIndex != selectedIndex
        selectedIndex = receivedIndex
        selectionPending = false
        requestFocus()
        updateBlinkAnimation(false)
        dimBars()
        if (requiresLayout) {
            requestLayout()
        }
        val convertedPoint = barPoints.getOrNull(selectedIndex)?.let {
            PointF(it.x + startOfChartRaw, it.y)
        }
        // Dragging off every bar deselects after a delay rather than at once, so a quick move back
        // onto a bar keeps the selection.
        if (convertedPoint == null) {
            scheduleDeselect()
            return
        }
        viewListener?.onBarSelected(convertedPoint, selectedIndex)
    }

    /**
     * Clears the selection at once, resumes blinking if lastBarAnimating is still set, restores
     * full scale and notifies.
     */
    private fun onTouchUp() {
        selectedIndex = -1
        updateBlinkAnimation(true)
        brightenBars()
        viewListener?.onTouchReleased()
    }

    // OVERRIDES
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /** Blinks again on re-attach if it was blinking when detached. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBlinkAnimation(lastBarBlinking)
    }

    /** The infinite blink would otherwise keep running, and hold this view, after detach. */
    override fun onDetachedFromWindow() {
        blinkAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // Re-run on every frame so each animated barScale value changes the drawn heights.
        layoutBars(barValues)
        drawBars(canvas)
        drawLastBar(canvas)
        drawActiveBar(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        // One reused PointF; the handlers receive it by reference and read it immediately.
        lastTouchPointRaw.set(event.rawX, event.rawY)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                onTouchDown(lastTouchPointRaw)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                onTouchUp()
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel goes through the delayed deselect, so the listener gets onDeselected, not
                // onTouchReleased.
                scheduleDeselect()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchMove(lastTouchPointRaw)
                return true
            }
        }
        return false
    }

    // HELPER METHODS
    private fun setupViews() {
        setupAppearance()
    }

    private fun setupAppearance() {
    }
}
