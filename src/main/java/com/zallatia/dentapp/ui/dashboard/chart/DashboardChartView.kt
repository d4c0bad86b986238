/*
 * Shows a token's latest price, its 24-hour change and a bar chart of its price history. While the
 * user touches the chart, the summary is replaced by the selected bar's price and date. After
 * inflation, onFinishInflate binds the child views, adds a hidden callout that wraps the tooltip,
 * and routes bar chart events through this view. Assigning marketQuotesData fetches the history
 * from DentRepository and, when there is one, rebuilds the summary, the edge date labels and the
 * bar values. The summary step also decides whether the last bar animates, depending on whether
 * the newest history item falls on today.
 */
package com.zallatia.dentapp.ui.dashboard.chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.balance.DataPlanUnits
import app.balance.ImageHelper
import app.balance.TextFormatter
import app.core.DentRepository
import app.core.MockDataProvider
import app.duration.DateUtils
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.utils.CalloutViewInitHelper
import com.zallatia.dentapp.ui.views.CalloutView
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentuicore.ui.views.DentTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Generic chart view for plotting a token's price in relation to a market currency.
 */
class DashboardChartView : ConstraintLayout {

    // Listener for this chart view.
    interface Listener

    // Data
    var marketQuotesData: MarketQuotesData? = null
        set(value) {
            // The new value is stored even when the history lookup below returns null. In that
            // case nothing is redrawn and marketQuotesList keeps its previous contents.
            field = value

            // The history comes from DentRepository, not from the assigned value. The value only
            // supplies the currency, icon and exchange market details read by populateChart and
            // updateSummary.
            val marketQuotes = DentRepository.getMarketQuoteHistory() ?: return
            marketQuotesList = marketQuotes
            populateChart()
        }
    /**
     * Ordered history used for the edge date labels, the bar values and bar selection by index.
     */
    var marketQuotesList: List<MarketQuoteHistoryItem> = listOf()

    // Views
    private lateinit var tokenSymbolImageView: ImageView
    private lateinit var tokenValueLabel: DentTextView
    private lateinit var tokenCurrencyLabel: DentTextView
    private lateinit var tokenNameLabel: DentTextView
    private lateinit var percentageLabel: DentTextView
    private lateinit var leftChartLabel: DentTextView
    private lateinit var rightChartLabel: DentTextView
    private var calloutView: CalloutView? = null
    private lateinit var tooltipView: ChartTooltipView
    lateinit var barChartView: BarChartView

    // Listener
    var viewListener: Listener? = null
    /**
     * Receives every bar chart event before this view reacts to it; see setBarListeners.
     */
    var barListener: BarChartView.Listener? = null

    // Animators
    private var selectedLabelAnimator: ValueAnimator? = null
    /**
     * updateSummary and updateSelectedBarInfo each check their own animator, so a fade that is
     * still running is not restarted.
     */
    private var defaultLabelAnimator: ValueAnimator? = null

    // Colors
    private val selectedColorLazy: Lazy<Int> = lazy { ContextCompat.getColor(this.context, R.color.barActiveColor) }
    private val defaultColorLazy: Lazy<Int> = lazy { ContextCompat.getColor(this.context, R.color.neutral_darker_gray) }
    /**
     * Set by updateSummary and combined with the caller's flag in setLastBarAnimatingFromAttach.
     */
    private var shouldLastBarAnimate = true
    private val positiveColorLazy: Lazy<Int> = lazy { ContextCompat.getColor(this.context, R.color.positive_color) }
    private val negativeColorLazy: Lazy<Int> = lazy { ContextCompat.getColor(this.context, R.color.negative_color) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tag = DentDefines.dashboardPriceTagKey
    }

    /**
     * Adds the callout view to the constraint layout
     */
    private fun addCalloutView() {
        // The callout's horizontal limits are the bar chart's left and right edges at this moment.
        // updateCalloutBounds refreshes them later, because x and width can change after layout.
        calloutView = CalloutViewInitHelper.createPriceCallout(context, tooltipView, barChartView.x, barChartView.x + barChartView.width)

        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomToBottom = barChartView.id
        layoutParams.topToTop = barChartView.id
        // Constrained to both the top and bottom of the bar chart, a bias of zero pins the callout
        // to the chart's top edge.
        layoutParams.verticalBias = 0.0f

        calloutView?.hide()

        // Detach from a previous parent before adding it here
        if (calloutView?.parent != null)
        {
            // Android refuses to add a child that already has a parent, so the callout is first
            // removed from any earlier parent.
            val parent = calloutView?.parent

            if (parent is ViewGroup)
            {
                parent.removeView(calloutView)
            }
        }

        addView(calloutView, layoutParams)
    }

    private fun bindViews() {
        tokenSymbolImageView = findViewById(R.id.chart_content_icon)
        tokenValueLabel = findViewById(R.id.chart_content_price)
        tokenCurrencyLabel = findViewById(R.id.chart_content_currency)
        tokenNameLabel = findViewById(R.id.chart_content_price_label)
        percentageLabel = findViewById(R.id.chart_content_rate)
        leftChartLabel = findViewById(R.id.chart_content_chart_label_start)
        rightChartLabel = findViewById(R.id.chart_content_chart_label_end)
        barChartView = findViewById(R.id.chart_content_bar_chart_view)
        // Inflated without a parent and handed to the callout in addCalloutView, so it must exist
        // before that call.
        tooltipView = inflate(context, R.layout.chart_tooltip, null) as ChartTooltipView

        addCalloutView()
    }

    private fun createTextColorAnimator(toTextColor: Int): ValueAnimator {
        // Starting from the current text color lets a new 100 ms fade continue from wherever an
        // earlier one stopped.
        val animator = ValueAnimator.ofArgb(tokenValueLabel.currentTextColor, toTextColor)
        animator.addUpdateListener { anim -> tokenValueLabel.setTextColor(anim.animatedValue as Int) }
        animator.duration = 100L
        return animator
    }

    private fun resetSelection() {
        updateSummary()
        calloutView?.hide()
    }

    /**
     * Sets everything up
     */
    private fun initialize() {
        bindViews()
        setBarListeners()
    }

    private fun updateCalloutBounds(){
        // Example: a bar chart at x = 16 with width 300 keeps the callout between 16 and 316
        // pixels.
        calloutView?.maxPosRight = barChartView.x + barChartView.width
        calloutView?.minPosLeft = barChartView.x
    }

    private fun populateChart() {
        // Runs before the empty-history check, so the price summary is updated even when there are
        // no quotes.
        updateSummary()
        updateCalloutBounds()

        // Load icon from URL
        val imageUrlString = marketQuotesData?.requestedCurrency?.imageUrlString
        ImageHelper.loadImage(imageUrlString, tokenSymbolImageView)

        // Labels
        val firstDate = marketQuotesList.firstOrNull()?.time ?: return
        // With an empty list, these returns leave the date labels, tooltip, currency label and
        // bars unchanged.
        val lastDate = marketQuotesList.lastOrNull()?.time ?: return

        tooltipView.setData(DateUtils.formatShortDate(firstDate))
        // firstOrNull() leaves the abbreviation null when exchangeMarkets is empty or null.
        val currencyAbbreviation = marketQuotesData?.exchangeMarkets?.firstOrNull()?.product
        tokenCurrencyLabel.text = currencyAbbreviation
        tokenNameLabel.text = context.getString(R.string.dent_price_headline).uppercase(java.util.Locale.getDefault())

        leftChartLabel.text = DateUtils.formatShortDate(firstDate)
        rightChartLabel.text = DateUtils.formatShortDate(lastDate)

        val size = marketQuotesList.size
        var chartPrices = Array(size) { 0.0 }

        for (i in 0 until size) {
            // A missing average price becomes 0.0, so there is still one bar per history item. For
            // example, prices 1.0, null, 2.0 give [1.0, 0.0, 2.0].
            chartPrices[i] = marketQuotesList[i].averagePrice ?: 0.0
        }

        // Chart
        if (MockDataProvider.debugEnabled) {
            // In debug mode the prices and both edge labels are replaced, while the tooltip and
            // currency label set above keep their values.
            chartPrices = samplePrices
            val format = SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault())
            val firstDate = format.parse("15.1.2019")
            val lastDate = format.parse("15.2.2019")

            leftChartLabel.text = DateUtils.formatShortDate(firstDate)
            rightChartLabel.text = DateUtils.formatShortDate(lastDate)
        }

        barChartView.barValues = chartPrices
    }

    /**
     * Moves the callout view to the given position
     */
    private fun showCalloutAt(touchPoint: PointF, index: Int, animated: Boolean) {
        updateSelectedBarInfo(index)

        // Fades in from transparent over 50 ms only on the first selection after hiding; later
        // selections just move the callout.
        if (calloutView != null && calloutView?.visibility != View.VISIBLE) {
            calloutView?.alpha = 0.0f
            calloutView?.visibility = View.VISIBLE
            calloutView?.animate()?.alpha(1.0f)?.setDuration(50L)?.start()
        }

        calloutView?.visibility = View.VISIBLE
        // Refreshed on every selection so the callout follows the chart's current position and
        // width.
        updateCalloutBounds()

        // Example: a touch at x = 120, a 16 px start margin on the bar chart and 1 dp equal to 3
        // px place the callout at 107.
        calloutView?.showAt(touchPoint.x - (barChartView.layoutParams as ConstraintLayout.LayoutParams).marginStart + DimensionUtils.dpToPx(context, 1), animated);
    }

    private fun updateSummary() {
        // Only the first exchange market is read; a missing change or price falls back to 0.0.
        val percentageDiff: Double = marketQuotesData?.exchangeMarkets?.firstOrNull()?.priceChange24hInPercent ?: 0.0
        var latestPrice = marketQuotesData?.exchangeMarkets?.firstOrNull()?.latestPrice ?: 0.0

        var diffValue = percentageDiff
        if (MockDataProvider.debugEnabled) {
            latestPrice = 0.001033
            diffValue = 1.040
        }

        // A change of exactly zero takes the positive color.
        val color = if (diffValue < 0.0) negativeColor else positiveColor
        val percentageString = TextFormatter.formatPercentage(diffValue)
        percentageLabel.setTextColor(color)
        percentageLabel.text = percentageString

        val currencyCode = marketQuotesData?.requestedCurrency?.currencyCode ?: ""
        val decimals: Int = marketQuotesData?.requestedCurrency?.decimals ?: 8
        val priceString = DataPlanUnits.formatCurrency(latestPrice, currencyCode, 2, decimals, false)

        tokenValueLabel.text = priceString

        // While an earlier fade to the default color is running, a new fade is not started.
        // The today check below still runs.
        if (defaultLabelAnimator?.isRunning != true) {
            defaultLabelAnimator = createTextColorAnimator(tokenLabelColorDefault)
            defaultLabelAnimator?.start()
        }

        // With an empty history the today check is skipped. populateChart
        // reaches this call before its own empty check.
        val lastDate = marketQuotesList.lastOrNull()?.time ?: return

        // Should animate when last date is today
        val calendar = Calendar.getInstance()
        calendar.time = lastDate
        // Both the day of year and the year must match, since day numbers repeat every year. For
        // example, a last item on day 45 of this year enables the animation, but day 45 of last
        // year does not.
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)

        val now = Calendar.getInstance(java.util.Locale.getDefault())

        setShouldLastBarAnimate(now.get(Calendar.DAY_OF_YEAR) == dayOfYear && now.get(Calendar.YEAR) == year)
    }

    private fun updateSelectedBarInfo(index: Int) {
        // An index outside the history returns before any label changes.
        val data = marketQuotesList.getOrNull(index) ?: return

        // The 24-hour change does not apply to a single bar, so it is cleared until resetSelection
        // restores it.
        percentageLabel.text = ""

        val decimals: Int = marketQuotesData?.requestedCurrency?.decimals ?: 8

        val priceString = TextFormatter.formatDecimal(data.averagePrice ?: 0.0, decimals)

        tokenValueLabel.text = priceString
        tooltipView.setData(DateUtils.formatShortDate(data.time))

        // While an earlier selection fade is running, the labels still update but no new fade
        // starts.
        if (selectedLabelAnimator?.isRunning == true) return

        selectedLabelAnimator = createTextColorAnimator(tokenLabelColorSelected)
        selectedLabelAnimator?.start()
    }

    private fun setShouldLastBarAnimate(value: Boolean) {
        shouldLastBarAnimate = value
        // Keeps the stored flag and the bar chart in step, so setLastBarAnimatingFromAttach can
        // reuse the flag.
        barChartView.lastBarAnimating = value
    }

    //region Overriding parents
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Child views exist only after inflation, so binding and listener setup wait until here.
        // populateChart depends on the lateinit views this call sets.
        initialize()
    }
    //endregion

    //region Setup
    private fun setBarListeners() {
        // Replaces the bar chart's listener. Each event goes to barListener first and then updates
        // this view; deselecting and releasing the touch both restore the summary and hide the
        // callout.
        barChartView.viewListener = object : BarChartView.Listener {

            override fun onDeselected() {
                barListener?.onDeselected()

                resetSelection()
            }

            override fun onBarSelected(touchPoint: PointF, index: Int) {
                barListener?.onBarSelected(touchPoint, index)

                showCalloutAt(touchPoint, index, true)
            }

            override fun onTouchReleased() {
                barListener?.onTouchReleased()

                resetSelection()
            }
        }
    }
    //endregion

    //region Getters
    private val negativeColor: Int
        get() = negativeColorLazy.value

    private val positiveColor: Int
        get() = positiveColorLazy.value

    private val tokenLabelColorDefault: Int
        get() = defaultColorLazy.value

    private val tokenLabelColorSelected: Int
        get() = selectedColorLazy.value
    //endregion

    //region Helpers
    fun setLastBarAnimatingFromAttach(animate: Boolean) {
        // The last bar animates only when the caller asks for it and updateSummary found the
        // newest item to be from today. shouldLastBarAnimate itself is not changed.
        barChartView.lastBarAnimating = shouldLastBarAnimate && animate
    }
    //endregion
}
