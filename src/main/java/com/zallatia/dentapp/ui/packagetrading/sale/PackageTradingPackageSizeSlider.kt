/*
 * Draws a seek bar with a row of tick-mark views laid over it in a ConstraintLayout, placing each
 * mark by horizontal bias, and reports selection and mark positions to a Listener. Setting max
 * rebuilds the marks through refresh, and every seek-bar change goes through applySeekProgress to
 * the handler for the current SeekMode. In ToTickMark mode each seek step is one tick, and with
 * ten or more ticks only one moving indicator mark is shown. In Continuous mode the bar runs 0 to
 * 100, a floating indicator slides freely, and the ticks it has passed are marked. tickMarkData
 * maps mark view ids to slider indices and is what findMarkByIndex searches.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.PositionUtil
import app.log.Logger

class PackageTradingPackageSizeSlider constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    enum class SeekMode { ToTickMark, Continuous }

    interface Listener {
        /**
         * In Continuous mode the first argument is the raw 0–100 progress, not a tick index; the
         * position is null when no matching mark exists.
         */
        fun onTickSelected(newSliderIndex: Int, newIndicatorPos: PointF?, byUserInteraction: Boolean)
        /**
         * Called only after the indicator is moved while the marks are hidden.
         */
        fun onIndicatorPosition(pos: PointF)
    }

    var viewListener: Listener? = null

    /**
     * Marks are created for indices 0 to max-1, so max 5 gives five marks. A changed value
     * rebuilds everything through refresh and resets the selection to index 0.
     */
    var max: Int = 0
        set(value) {
            if (field == value) return
            field = value
            refresh()
        }

    /**
     * Writes raw seek-bar progress; in ToTickMark mode writes are dropped with a warning, and
     * current is the setter to use there.
     */
    var progress: Int
        get() = sizeSelectionBar.progress
        set(value) {
            if (seekMode != SeekMode.Continuous) {
                Logger.logWarning("Progress can only be set when in seek mode Continuous")
                return
            }

            sizeSelectionBar.progress = value
        }

    /**
     * Number of intervals between marks: max 5 gives 4, while max 0 or 1 gives 0, which suppresses
     * all marks.
     */
    private val tickMarkCount: Int
        get() = (max - 1).takeIf { it >= 0 } ?: 0

    /**
     * True from max 11 upward; then only one indicator mark is shown instead of every tick.
     */
    private val hidesTickMarkViews: Boolean
        get() = tickMarkCount >= 10

    /**
     * Reads raw seek-bar progress, so in Continuous mode this is 0–100, while the setter takes a
     * tick index and converts it with toProgress.
     */
    var current: Int
        get() = sizeSelectionBar.progress
        set(value) {
            sizeSelectionBar.progress = value.toProgress()
        }

    /**
     * Changing the mode alone rebuilds nothing; the seek-bar range and marks follow the new mode
     * only at the next refresh, which a changed max triggers.
     */
    var seekMode = SeekMode.ToTickMark

    private lateinit var sizeSelectionTickMarksView: ConstraintLayout
    private lateinit var sizeSelectionBar: SeekBar

    /**
     * Pairs each mark view id with its slider index; while marks are hidden it holds at most the
     * indicator.
     */
    private val tickMarkData = mutableListOf<Data>()
    /**
     * A tick in ToTickMark mode or the floating indicator in Continuous mode; null until one
     * exists.
     */
    private var selectedMark: PackageTradingPackageSizeSliderMark? = null

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        sizeSelectionTickMarksView = findViewById(R.id.sizeSelectionTickMarksView)
        sizeSelectionBar = findViewById(R.id.sizeSelectionBar)
    }

    private fun setupListeners() {
        // Progress changes made by code also land here, so they notify the listener too.
        sizeSelectionBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                applySeekProgress(progress, fromUser)

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        max = 0
        current = 0
    }

    private fun refresh() {
        sizeSelectionBar.max = maxForMode(seekMode)
        createTickMarks()
        updateSeekBarEnabled()
        // Reapplies index 0 without the user flag, so the listener hears about the reset.
        applySeekProgress(0, false)
    }

    private fun createTickMarks() {
        // Views, ids and selection are dropped together so findMarkByIndex never resolves to a
        // removed view.
        sizeSelectionTickMarksView.removeAllViews()
        selectedMark = null
        tickMarkData.clear()
        sizeSelectionBar.progress = 0

        val markCount = tickMarkCount
        // With max 0 or 1 there is no interval to divide by, so neither marks nor an indicator are
        // made.
        if (markCount == 0) return

        // The inclusive range gives markCount + 1 marks, one per index.
        if (!hidesTickMarkViews) {
            (0..markCount).forEach { addTickMark(it) }
        }

        // Add the floating indicator
        if (seekMode == SeekMode.Continuous) {
            // The indicator is never entered in tickMarkData, so index lookups never return it.
            val indicatorView = createTickMarkView()
            indicatorView.id = generateViewId()
            sizeSelectionTickMarksView.addView(indicatorView)

            // current is 0 after the reset above, so the indicator starts at the left edge.
            layoutMark(indicatorView, current.toProgress())

            // Set after layoutMark, which leaves every view Deselected outside ToTickMark mode.
            indicatorView.state = PackageTradingPackageSizeSliderMark.State.Selected
            selectedMark = indicatorView
        }
    }

    private fun addTickMark(sliderIndex: Int): PackageTradingPackageSizeSliderMark {
        val view = createTickMarkView()
        view.id = generateViewId()

        tickMarkData += Data(view.id, sliderIndex)
        // Must come before layoutMark: the view was inflated without a parent, and the cast to
        // ConstraintLayout.LayoutParams relies on the params the layout assigns when adding it.
        sizeSelectionTickMarksView.addView(view)

        layoutMark(view, sliderIndex)
        return view
    }

    private fun createTickMarkView() =
        (LayoutInflater.from(context).inflate(R.layout.package_trading_package_size_slider_mark, null, false)
                as PackageTradingPackageSizeSliderMark).apply {
            state = PackageTradingPackageSizeSliderMark.State.Deselected
        }

    private fun layoutMark(view: PackageTradingPackageSizeSliderMark, sliderIndex: Int) {
        // Bias is set before cloning so the cloned set carries it rather than resetting it in
        // applyTo.
        positionMarkAtIndex(view, sliderIndex)

        ConstraintSet().run {
            clone(sizeSelectionTickMarksView)

            // Pinning all four sides to the parent lets the biases place the mark anywhere across
            // the full width, centred vertically.
            with(view.id) {
                connect(this, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(this, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(this, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(this, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }

            applyTo(sizeSelectionTickMarksView)
        }

        // Only in ToTickMark mode can a mark start as Selected, and only when it sits at the
        // current progress.
        view.state =
            if (current == sliderIndex && seekMode == SeekMode.ToTickMark) PackageTradingPackageSizeSliderMark.State.Selected
            else PackageTradingPackageSizeSliderMark.State.Deselected

        // only show the selected tick mark in case we have 10 or more tick marks
        view.invisibleTicks = (view != selectedMark) && hidesTickMarkViews
    }

    /**
     * Example: tickMarkCount 4 and index 3 give a horizontal bias of 0.75; reassigning
     * layoutParams makes the change take effect.
     */
    private fun positionMarkAtIndex(view: PackageTradingPackageSizeSliderMark, sliderIndex: Int) {
        // Each tick mark is centered on a share of the available space
        val percentage = sliderIndex / tickMarkCount.toFloat()
        with(view.layoutParams as ConstraintLayout.LayoutParams) {
            this.verticalBias = 0.5f
            this.horizontalBias = percentage
            view.layoutParams = this
        }
    }

    private fun positionMarkAtFraction(view: PackageTradingPackageSizeSliderMark, fractionPosition: Float) {
        // Clamped so a fraction outside 0..1 cannot push the indicator past either end.
        val percentage = fractionPosition.coerceIn(0.0f, 1.0f)
        with(view.layoutParams as ConstraintLayout.LayoutParams) {
            this.verticalBias = 0.5f
            this.horizontalBias = percentage
            view.layoutParams = this
        }
    }

    private fun getMarkCenter(view: PackageTradingPackageSizeSliderMark): PointF =
        PositionUtil.positionOf(view)

    private fun applySeekProgress(newSliderIndex: Int, byUserInteraction: Boolean) = when (seekMode) {
        SeekMode.ToTickMark -> handleTickSeek(newSliderIndex, byUserInteraction)
        SeekMode.Continuous -> handleContinuousSeek(newSliderIndex, byUserInteraction)
    }

    /**
     * Example with five visible marks and index 2: marks 0 and 1 become Marked, 2 Selected, 3 and
     * 4 Deselected, and the listener receives mark 2's position.
     */
    private fun handleTickSeek(newSliderIndex: Int, byUserInteraction: Boolean) {
        val indicatorPosition: PointF?
        if (!hidesTickMarkViews) {
            markTicksUpTo(newSliderIndex)
            deselectTicksFrom(newSliderIndex + 1)
            indicatorPosition = getPositionForIndex(newSliderIndex)
        } else {
            updateIndicator(newSliderIndex)
            indicatorPosition = selectedMark?.let { getMarkCenter(it) }
        }

        viewListener?.onTickSelected(
            newSliderIndex,
            indicatorPosition,
            byUserInteraction
        )
    }

    private fun handleContinuousSeek(newSliderIndex: Int, byUserInteraction: Boolean) {
        // Without an indicator (max 0 or 1) nothing happens and the listener is not called.
        val selectedMark = selectedMark ?: return

        val percentage = newSliderIndex / 100f
        // Example: tickMarkCount 4 and progress 60 give 60/100*4 = 2.4, truncated to tick 2, so
        // ticks 0 to 2 are marked and the rest deselected.
        val tickIndex = sizeSelectionBar.progress.toIndex()

        // markTicksUpTo leaves selectedMark alone in this mode, so the indicator stays the
        // selected view.
        markTicksUpTo(tickIndex)
        deselectTicksFrom(tickIndex + 1)

        positionMarkAtFraction(selectedMark, percentage)

        // Posted so the listener runs after this callback returns instead of inside it.
        Handler().post {
            viewListener?.onTickSelected(newSliderIndex, selectedTickMarkPosition, byUserInteraction)
        }
    }

    /**
     * Position of the mark at current in ToTickMark mode, or of the floating indicator in
     * Continuous mode.
     */
    val selectedTickMarkPosition: PointF?
        get() = getPositionForIndex(current)

    private fun getPositionForIndex(sliderIndex: Int): PointF? = when (seekMode) {
        SeekMode.ToTickMark -> findMarkByIndex(sliderIndex)?.let { getMarkCenter(it) }
        SeekMode.Continuous -> selectedMark?.let { getMarkCenter(it) }
    }

    private fun markTicksUpTo(sliderIndex: Int) {
        // A negative index marks nothing, but the ToTickMark step below still runs and sets
        // selectedMark to null when no mark matches.
        if (sliderIndex >= 0) {
            (0..(sliderIndex)).forEach { markedIndex ->
                findMarkByIndex(markedIndex)?.state = PackageTradingPackageSizeSliderMark.State.Marked
            }
        }

        // Overrides the Marked state just given to this index, so the chosen tick ends up
        // Selected.
        if (seekMode == SeekMode.ToTickMark) {
            selectedMark = findMarkByIndex(sliderIndex)
            selectedMark?.state = PackageTradingPackageSizeSliderMark.State.Selected
        }
    }

    private fun deselectTicksFrom(sliderIndex: Int) {
        // Marks only reach max-1, so a start at or beyond max has nothing to clear.
        if (sliderIndex >= max) return

        (sliderIndex..max).forEach { deselectedIndex ->
            findMarkByIndex(deselectedIndex)?.state = PackageTradingPackageSizeSliderMark.State.Deselected
        }
    }

    private fun updateIndicator(newSliderIndex: Int) {
        // Created on the first seek with hidden marks. addTickMark lays it out while selectedMark
        // is still null, which makes it invisible; the second layoutMark, after it becomes
        // selectedMark, makes it visible.
        if (selectedMark == null) {
            selectedMark = addTickMark(newSliderIndex)
            selectedMark?.let { layoutMark(it, newSliderIndex) }
        }

        selectedMark?.let { mark ->
            positionMarkAtIndex(mark, newSliderIndex)
            // The entry is replaced so findMarkByIndex finds the indicator under the new index
            // only.
            tickMarkData.removeAll { it.viewId == mark.id }
            tickMarkData += Data(mark.id, newSliderIndex)
            // Posted to the current thread's looper so the position is read after this call
            // returns, giving the new bias a chance to be laid out.
            Handler().post {
                val indicatorPosition = getMarkCenter(mark)
                viewListener?.onIndicatorPosition(indicatorPosition)
            }
        }
    }

    /**
     * Null when no entry has that index or its view is missing or not a mark.
     */
    private fun findMarkByIndex(sliderIndex: Int) =
        tickMarkData
            .find { it.progress == sliderIndex }
            ?.let { sizeSelectionTickMarksView.findViewById<View>(it.viewId) as? PackageTradingPackageSizeSliderMark }

    private fun updateSeekBarEnabled() = with(sizeSelectionBar) {
        // Disabled only when max is 0; max 1 stays enabled though it has no marks.
        isEnabled = this@PackageTradingPackageSizeSlider.max > 0
        isClickable = this@PackageTradingPackageSizeSlider.max > 0
    }

    private fun maxForMode(seekMode: SeekMode) = when (seekMode) {
        SeekMode.ToTickMark -> tickMarkCount
        SeekMode.Continuous -> 100
    }

    private fun Int.toProgress(): Int = when (seekMode) {
        SeekMode.ToTickMark -> this
        // Example: tickMarkCount 4 and index 2 give 2/4*100 = 50; an index of 0 or below maps to
        // 0.
        SeekMode.Continuous -> if (this > 0) (this / tickMarkCount.toFloat() * 100f).toInt() else 0
    }

    private fun Int.toIndex(): Int = when (seekMode) {
        SeekMode.ToTickMark -> this
        // Truncating inverse of toProgress: progress 74 with tickMarkCount 4 gives 2.96, so index
        // 2.
        SeekMode.Continuous -> (this / 100f * tickMarkCount).toInt()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation, so binding and listener setup happen here;
        // touching the lateinit views earlier throws.
        initViews()
    }

    /**
     * progress here is the slider index the mark stands for.
     */
    private class Data(val viewId: Int, val progress: Int)
}
