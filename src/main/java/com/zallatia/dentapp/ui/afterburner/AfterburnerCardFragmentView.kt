/*
 * A custom ConstraintLayout that shows a vault balance slider with a floating callout, a pager of
 * afterburner cards, an action button and a loading overlay, and passes user input to a Listener.
 * When inflation finishes, onFinishInflate binds the child views, wires the slider, button and
 * pager, and registers a one-shot layout listener that first places the callout. Card lists enter
 * through availableCardTypes and reach refreshPages, which measures every card offscreen and gives
 * the pager the tallest height as its minimum before it swaps the pages. Slider ticks and page
 * changes go back out through viewListener, and each slider index is paired with a marker range
 * derived from the slider's progress and max.
 */
package com.zallatia.dentapp.ui.afterburner

import afterburner.CardDisplayType
import android.content.Context
import android.graphics.PointF
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.duration.DimensionUtils
import app.duration.setTextOrHide
import app.pager.PagerView
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingPackageSizeSlider
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleCalloutContent
import com.zallatia.dentapp.ui.utils.CalloutViewInitHelper
import com.zallatia.dentapp.ui.utils.PositionUtil
import com.zallatia.dentapp.ui.views.CalloutView
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import java.math.BigDecimal

class AfterburnerCardFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), ViewWithDisplayState {
    /**
     * The owner implements this interface. Each callback is invoked through a safe call on
     * viewListener, so nothing fires while no listener is set.
     */
    interface Listener {
        fun onButtonClicked()
        fun onSliderChanged(progress: Int, range: Range<Int>?, newIndicatorPos: PointF?, byUserInteraction: Boolean)
        fun onPageSelected(newIndex: Int)
        fun onPageSettled(newIndex: Int)
    }

    var viewListener: AfterburnerCardFragmentView.Listener? = null
    var minimumBalanceText: String? = null
        set(value) {
            field = value
            lowestBalanceTextView.text = field
        }
    var maximumBalanceText: String? = null
        set(value) {
            field = value
            highestBalanceTextView.text = field
        }
    var buttonText: String? = null
        set(value) {
            field = value
            button.text = field
        }
    var lockedDepositText:String? = null
        set(value) {
            // Returns early on an unchanged value, so setTextOrHide is not called again for the
            // same text.
            if (value == field) return;
            field = value
            lockedDepositTextView.setTextOrHide(field, useInvisibleFlag = true)
        }
    lateinit private var balanceSlider: PackageTradingPackageSizeSlider
    lateinit private var lowestBalanceTextView: DentTextView
    lateinit private var highestBalanceTextView: DentTextView
    lateinit private var button: DentButton
    lateinit private var contentView: ConstraintLayout
    lateinit private var sliderControlsContainer: ConstraintLayout
    lateinit private var lockedDepositTextView: DentTextView
    lateinit private var scrollView: ScrollView
    lateinit private var loadingView: View

    private var saleCalloutContent: PackageTradingSaleCalloutContent? = null
    private var calloutView: CalloutView? = null
    /**
     * Callers can read it, but only bindViews assigns it. Because it is lateinit, reading it
     * before onFinishInflate throws.
     */
    lateinit var viewPager: AfterburnerCardViewPager
        private set

    override var displayState = ViewWithDisplayState.DisplayState.Normal

    var availableCardTypes: List<AfterburnerCard> = emptyList()
        set(value) {
            // Setting this at once re-measures the cards and replaces the pager's pages. It must
            // therefore not be assigned before inflation has finished and the lateinit views are
            // bound.
            field = value
            refreshPages()
        }

    /**
     * Runs once: it places the callout on the first global layout pass and then unregisters
     * itself, so later layouts never reposition the callout through this path.
     */
    private inner class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            updateCalloutPosition()
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    private fun recreateCallout() {
        // Drops any existing callout before building a new one, so repeated calls do not stack
        // callouts inside contentView.
        contentView.removeView(calloutView)

        // Returns before creating a callout when there is no sale content to show.
        val content = saleCalloutContent ?: return
        val localizedTitle = context.getString(R.string.afterburner_vault_balance).toUpperCase()
        content.title = localizedTitle

        calloutView = CalloutViewInitHelper.createPackageSizeCallout(context, content, 0f, 0f)
        val layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The fixed id lets showCallout refer to the callout when it applies a ConstraintSet
        // visibility change.
        calloutView?.id = R.id.trading_package_size_callout
        // The callout starts hidden, and showCallout reveals it once an indicator position is
        // known.
        calloutView?.hide()
        calloutView?.elevation = DimensionUtils.dpToPx(context, 1).toFloat()
        calloutView?.y = 0f
        contentView.addView(calloutView, layoutParams)
    }

    private fun bindViews() {
        contentView = findViewById(R.id.fragment_afterburner_content_view)
        balanceSlider = findViewById(R.id.fragment_afterburner_balance_slider)
        lowestBalanceTextView = findViewById(R.id.fragment_afterburner_lowest_balance_value_text_view)
        highestBalanceTextView = findViewById(R.id.fragment_afterburner_highest_balance_value_text_view)
        button = findViewById(R.id.fragment_afterburner_button)
        sliderControlsContainer = findViewById(R.id.fragment_afterburner_slider_controls_container)
        // The callout content is inflated with a null parent because it is handed to the callout
        // helper rather than added to this layout directly.
        saleCalloutContent = inflate(context, R.layout.package_trading_size_callout_content, null) as PackageTradingSaleCalloutContent
        lockedDepositTextView = findViewById(R.id.fragment_afterburner_locked_deposit_text_view)
        scrollView = findViewById(R.id.fragment_afterburner_scroll_view)
        viewPager = findViewById(R.id.fragment_afterburner_card_content_container)
        loadingView = findViewById(R.id.fragment_afterburner_loading_view)

        // Runs last, after contentView is bound, because recreateCallout adds the callout to it.
        recreateCallout()
    }

    /**
     * Converts the slider's position into the callout's y inside the scrolled content. It takes
     * the slider's local y minus this view's global y, then subtracts the callout's height and
     * half the tick mark's outer height, then adds scrollY. For example, a slider offset of 400, a
     * callout height of 80, a tick height of 20 and a scroll of 100 give 400 - 80 - 10 + 100 =
     * 410. A callout without a height counts as 0.
     */
    private fun calculateCalloutY(): Float {
        val contentViewGlobalPosition = PositionUtil.getGlobalPosition(this)
        val sliderLocalPosition = PositionUtil.getLocalPosition(balanceSlider)
        val sliderY = sliderLocalPosition.y - contentViewGlobalPosition.y
        val tickMarkOuterHeight = context.resources.getDimension(R.dimen.size_slider_tick_mark_outer_height)
        return sliderY - (calloutView?.height ?: 0) - tickMarkOuterHeight / 2 + scrollView.scrollY
    }

    /**
     * Returns the horizontal limits handed to the callout. The first value is the container's
     * start margin, when its params are ConstraintLayout params, plus its x. The second value is
     * the container's width as it stands.
     */
    private fun getSliderControlsBounds(): Pair<Float, Float> {
        val contentViewEnd = sliderControlsContainer.layoutParams
                .let { params ->
                    when (params) {
                        is LayoutParams -> {
                            params.marginStart ?: 0
                        }
                        else -> 0
                    }
                } + sliderControlsContainer.x
        return Pair(contentViewEnd, sliderControlsContainer.width.toFloat())
    }

    /**
     * Maps the slider's relative progress onto marker indices. With no markers the result is null,
     * and any position below the second marker gives 0..1.
     */
    private fun computeMarkerRange(): Range<Int>? {
        if (vaultBalanceMarkerCount == 0) return null
        // For example, progress 60 with 5 markers gives 0.6 * 4 = 2.4, floor 2 and remainder 0.4,
        // so the range is 2..3. Progress 50 gives 2.0, so the range is the single marker 2..2.
        val relativePosition = vaultBalanceRelative * (vaultBalanceMarkerCount - 1)

        val tickMarkFloor = relativePosition.toInt()
        if (tickMarkFloor == 0) return Range(0, 1)

        // Exactly on a marker gives a single-marker range, otherwise the range spans the neighbouring markers
        val tickDecimalFraction = BigDecimal(relativePosition.toString()).remainder(BigDecimal.valueOf(tickMarkFloor.toLong())).toFloat()
        return if (tickDecimalFraction == 0f) {
            Range(tickMarkFloor, tickMarkFloor)
        } else {
            Range(tickMarkFloor, tickMarkFloor + 1)
        }
    }

    /**
     * Returns -1 when the pager has no width yet or the list is empty. Otherwise it sets up each
     * card in a throwaway overview container with the pager's current amount. Each container is
     * measured at the pager width less 32dp, with 16dp of bottom padding and an unspecified
     * height, and the tallest measured height is returned.
     */
    private fun measureMaxCardHeight(context: Context, cards: List<AfterburnerCard>): Int {

        if (viewPager.width <= 0) return -1

        val cardWidth = viewPager.width - DimensionUtils.dpToPx(context,32)
        val height = cards.asReversed().mapNotNull {
            val content = AfterburnerCardOverviewContainer(context)
            content.setPadding(0, 0, 0, DimensionUtils.dpToPx(context,16))
            content.setupWithCard(card = it, selectedAmount = viewPager.amount, displayType = CardDisplayType.MembershipOverview)
            content.measure(View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(536870912, View.MeasureSpec.UNSPECIFIED))
            return@mapNotNull content.measuredHeight
        }.maxOrNull()

        return height ?: -1
    }

    private fun setup() {
        // The order matters: the controls and the layout listener use views that only bindViews
        // assigns.
        bindViews()
        setupControls()
        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener())
    }

    private fun applyMeasuredHeight() {
        val maxCardHeight = measureMaxCardHeight(context, availableCardTypes)
        // The -1 result means nothing could be measured, so the pager's current minimum height is
        // left alone.
        if (maxCardHeight != -1) {
            viewPager.propagateMinHeight(maxCardHeight)
        }
    }

    private fun setupControls() {
        balanceSlider.seekMode = PackageTradingPackageSizeSlider.SeekMode.Continuous
        balanceSlider.viewListener = (object: PackageTradingPackageSizeSlider.Listener {
            override fun onTickSelected(newSliderIndex: Int, newIndicatorPos: PointF?, byUserInteraction: Boolean) {
                // Each tick change is reported together with the marker range recomputed from the
                // slider's current progress and max.
                viewListener?.onSliderChanged(newSliderIndex, currentSliderMarkerRange, newIndicatorPos, byUserInteraction)
            }

            // Indicator moves are ignored here; the callout is placed through
            // updateCalloutPosition instead.
            override fun onIndicatorPosition(pos: PointF) {}
        })
        button.setOnSingleClickListener {
            viewListener?.onButtonClicked()
        }

        setupViewPager()
    }

    private fun setupViewPager() {
        viewPager.adapter = AfterburnerPagedCardAdapter()
        viewPager.viewListener = (object: PagerView.PageChangeListener {

            // The first page change that does not come from the user is swallowed, so it never
            // reaches onPageSettled. The first call of any kind clears the flag.
            var first = true

            override fun onPageChanged(currentPage: Int, byUserInteraction: Boolean) {
                if (byUserInteraction) {
                    viewListener?.onPageSelected(currentPage)
                } else if (!first) {
                    viewListener?.onPageSettled(currentPage)
                }
                first = false
            }

        })
        // Fills the pager with whatever cards are already set, which may be none at this point.
        refreshPages()
    }

    private fun refreshPages() {
        // Measuring first means the pager's minimum height is already in place when the new pages
        // arrive.
        applyMeasuredHeight()
        viewPager.pages = availableCardTypes
    }

    /**
     * The slider's max also serves as the number of markers that computeMarkerRange divides the
     * range into.
     */
    var vaultBalanceMarkerCount: Int
        get() = balanceSlider.max
        set(value) { balanceSlider.max = value }

    /**
     * The slider's progress is read as a percentage, and vaultBalanceRelative divides it by 100,
     * so 25 becomes 0.25.
     */
    var vaultBalancePercent: Int
        get() = balanceSlider.progress
        set(value) {
            balanceSlider.progress = value
        }

    val vaultBalanceRelative: Float
        get() = vaultBalancePercent / 100f

    /**
     * Recomputed on every read, so it always reflects the slider's latest progress and max.
     */
    val currentSliderMarkerRange: Range<Int>? get() = computeMarkerRange()

    /**
     * A null position makes the callout INVISIBLE, which keeps its space, and does nothing else.
     * Otherwise the callout is rebuilt if it is missing and faded in only when it is not already
     * visible. It is then moved above the slider and shown at the indicator's x, clamped to the
     * slider controls' bounds.
     */
    fun showCallout(indicatorPosition: PointF?) {
        if (indicatorPosition == null) {
            calloutView?.visibility = View.INVISIBLE
            return
        }

        if (calloutView == null) {
            recreateCallout()
        }

        if (calloutView?.visibility != View.VISIBLE) {
            val constraints = ConstraintSet()
            constraints.clone(contentView)
            constraints.setVisibility(calloutView?.id ?: 0, View.VISIBLE)
            // beginDelayedTransition has to run before applyTo so that the visibility change is
            // animated.
            TransitionManager.beginDelayedTransition(this)
            constraints.applyTo(contentView)
        }

        calloutView?.y = calculateCalloutY()
        val (minPosLeft, maxPosRight) = getSliderControlsBounds()
        calloutView?.minPosLeft = minPosLeft
        calloutView?.maxPosRight = maxPosRight
        calloutView?.showAt(indicatorPosition.x, true)
    }

    override fun setLoadingVisible(showLoading: Boolean, animated: Boolean, completion: (() -> Unit)?) {
        when {
            // The loading view and the scroll view swap argument positions depending on
            // showLoading, while animated and completion pass through unchanged.
            showLoading -> crossfadeViews(loadingView, scrollView, animated, completion)
            else -> crossfadeViews(scrollView, loadingView, animated, completion)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setup()
    }

    override fun onLayout(changed: Boolean,
                          left: Int,
                          top: Int,
                          right: Int,
                          bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-measuring builds a container per card, so it runs only when this view's bounds
        // actually changed.
        if (!changed) return
        applyMeasuredHeight()
    }

    fun setButtonEnabled(value: Boolean) {
        // Sets the enabled and clickable flags together, from the same value.
        button.isEnabled = value
        button.isClickable = value
    }

    private fun getVaultBalanceIndicatorPosition(): PointF? {
        return balanceSlider.selectedTickMarkPosition
    }

    fun updateCalloutPosition() {
        // The one-shot layout listener also calls this. When the slider has no selected tick mark
        // position, the callout is made invisible.
        showCallout(getVaultBalanceIndicatorPosition())
    }

    fun setSaleValue(value: String, unit: String) {
        // Updates the callout content in place and leaves the title set in recreateCallout
        // untouched.
        saleCalloutContent?.setValues(value, unit)
    }

    fun setCurrentSliderIndex(index: Int) {
        balanceSlider.current = index
    }

}
