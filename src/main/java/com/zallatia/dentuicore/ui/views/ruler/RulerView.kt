/*
 * Shows a horizontally scrolling, snapping tape of RulerItems and tracks which one is selected.
 * Selection changes come from two paths: selectIndex, which scrolls by whole items or queues a
 * scroll on the RulerLayoutManager, and RulerScrollListener, which reads the snapped position as
 * the tape moves. Both paths write the index property. Its setter drops null, -1 and repeated
 * values, then calls notifyIndexChanged. While a stepper scroll is running, pendingTargetIndex
 * blocks intermediate snap positions from reaching the index.
 */
package com.zallatia.dentuicore.ui.views.ruler

import app.base.adapter.StepAdapter
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import app.viewbinding.RecyclerListBinding
import com.zallatia.dentapp.R
import app.ui.ruler.RulerItem
import ruler.RulerItemDecoration
import util.ListEquality

/**
 * Horizontal ruler tape component driven by [RulerItem]s.
 *
 * - Maintains the current index.
 * - Publishes index changes via [onIndexChanged].
 * - Exposes small public API to select previous/next indices and to set items.
 */
class RulerView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: RecyclerListBinding

    private val recyclerView: RecyclerView
        get() = binding.recyclerView

    /**
     * Taken from the system display metrics, not from this view's measured width.
     */
    private val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Width of one ruler item, used to scroll by whole items.
     */
    private val itemWidth: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.ruler_cell_width) -
            context.resources.getDimensionPixelSize(R.dimen.ruler_item_spacing) * 2

    /**
     * The adapter always gets the new list, but listeners are only notified when the contents
     * differ, and then with the current index (nothing happens while it is null).
     */
    private var items: List<RulerItem> = emptyList()
        private set(value) {
            val changed = !ListEquality.areEqual(field, value)
            field = value
            adapter.setSteps(value)
            if (changed) {
                notifyIndexChanged(index)
            }
        }

    /**
     * Repeated snaps to the same position therefore notify only once.
     */
    var index: Int? = null
        private set(value) {
            if (value == null || value == -1 || field == value) return
            field = value
            notifyIndexChanged(value)
        }

    /**
     * Target of a stepper scroll in progress; other snapped positions are not reported meanwhile.
     */
    private var pendingTargetIndex: Int? = null

    class FeedbackSettings(
        val playSoundOnIndexHovered: Boolean = true,
        val vibrateOnIndexHovered: Boolean = true,
    )

    var feedbackSettings: FeedbackSettings = FeedbackSettings()

    /**
     * First used by setupRecyclerView during construction, so it starts with the empty list; later
     * lists arrive through setSteps.
     */
    private val adapter: StepAdapter by lazy {
        StepAdapter(items)
    }

    /**
     * Invoked whenever the current index changes.
     */
    var onIndexChanged: ((index: Int, item: RulerItem?) -> Unit)? = null

    /**
     * Items are assigned before the selection, so a content change may notify with the old index
     * before selectIndex reports the new one.
     */
    fun setData(
        items: List<RulerItem>,
        selectedIndex: Int? = null,
        feedbackSettings: FeedbackSettings = FeedbackSettings(),
    ) {
        this.items = items
        this.feedbackSettings = feedbackSettings
        selectIndex(selectedIndex ?: 0, initialSelection = true)
    }

    /**
     * A null index (nothing selected yet) gives false.
     */
    fun canSelectPrevious(): Boolean = index?.let(::isNotFirstIndex) == true

    fun canSelectNext(): Boolean = index?.let(::isNotLastIndex) == true

    /**
     * Returns false when there is no index or the step would leave the valid range.
     */
    fun selectPrevious(): Boolean = index?.let { selectIndex(it - 1) } == true

    fun selectNext(): Boolean = index?.let { selectIndex(it + 1) } == true

    /**
     * Example: index 3, target 5, itemWidth 44 px gives delta 2 and smoothScrollBy(88, 0).
     */
    fun selectIndex(
        targetIndex: Int,
        initialSelection: Boolean = false,
    ): Boolean {
        // A null index is treated as 0 when computing the distance to scroll.
        val currentSelectedIndex = index ?: 0
        val delta = targetIndex - currentSelectedIndex
        if (!isValidIndex(targetIndex)) return false
        // Marks the target so the scroll listener ignores the items passed on the way.
        if (!initialSelection) {
            pendingTargetIndex = targetIndex
            recyclerView.smoothScrollBy(delta * itemWidth, 0)
        } else {
            val manager = recyclerView.layoutManager
            if (manager is RulerLayoutManager) {
                // Applied by the layout manager on its next layout pass that has items.
                manager.setPendingScroll(targetIndex, -(itemWidth / 2))
            }
        }
        // Set right away, so listeners hear of the new index before the animated scroll has
        // finished.
        index = targetIndex
        return true
    }

    fun isNotFirstIndex(index: Int): Boolean = index != 0

    /**
     * With no items this compares against -1, so it is true for any index.
     */
    fun isNotLastIndex(index: Int): Boolean = index != (itemCount - 1)

    val itemCount: Int
        get() = items.size

    private fun getItemAt(index: Int): RulerItem? = if (isValidIndex(index)) items[index] else null

    private fun isValidIndex(index: Int?): Boolean =
        index != null && index in 0 until itemCount

    private fun playFeedback() {
        // The settings are read, but no sound or vibration is played.
        val settings = feedbackSettings
        if (settings.playSoundOnIndexHovered) {
        }
        if (settings.vibrateOnIndexHovered) {
        }
    }

    /**
     * Without a listener nothing happens, including the feedback step.
     */
    private fun notifyIndexChanged(index: Int?) {
        val validIndex = index ?: return
        val listener = onIndexChanged ?: return
        listener(validIndex, getItemAt(validIndex))
        playFeedback()
    }

    private fun init() {
        initBinding()
        setupViews()
    }

    private fun initBinding() {
        binding = RecyclerListBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true,
        )
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        // The decoration spacing is the same dimension that itemWidth subtracts twice.
        recyclerView.addItemDecoration(
            RulerItemDecoration(
                context.resources.getDimensionPixelSize(R.dimen.ruler_item_spacing),
            ),
        )

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        // Half the screen width of padding on each side lets the first and last items scroll to
        // the middle and snap there.
        recyclerView.setPadding(
            recyclerView.paddingStart + (screenWidth / 2),
            recyclerView.paddingTop,
            recyclerView.paddingEnd + (screenWidth / 2),
            recyclerView.paddingBottom,
        )

        recyclerView.addOnScrollListener(RulerScrollListener(snapHelper, this))
        // Queues the start position so the first item is placed as soon as a layout pass has
        // items.
        recyclerView.layoutManager = RulerLayoutManager(context).also { manager ->
            manager.setPendingScroll(0, -(itemWidth / 2))
        }
    }

    /**
     * Declared after all properties, so their initializers have already run when setup reads them.
     */
    init {
        init()
    }

    private class RulerScrollListener(
        private val snapHelper: SnapHelper,
        private val rulerView: RulerView,
    ) : RecyclerView.OnScrollListener() {

        /**
         * Any state other than SETTLING (idle or a new drag) ends the stepper scroll, and later
         * snaps are reported again.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) rulerView.pendingTargetIndex = null
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager
            // No snapped view (for example an empty list) means there is nothing to report.
            val snapped = layoutManager?.let(snapHelper::findSnapView) ?: return
            val position = layoutManager.getPosition(snapped)
            val pending = rulerView.pendingTargetIndex
            // During a stepper scroll, only reaching the target itself updates the index.
            if (pending != null && position != pending) return
            rulerView.index = position
        }
    }
}
