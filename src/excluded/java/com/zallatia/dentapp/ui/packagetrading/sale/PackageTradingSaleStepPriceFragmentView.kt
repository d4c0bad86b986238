/*
 * A scroll view that shows the price-picking screen: its properties read and write the price
 * labels and the slider, and it turns button and slider input into Listener calls. onFinishInflate
 * binds the child views and wires the controls, so the properties and moveSliderTo work only after
 * inflation. A press on minus or plus, and each repeat while it is held, calls onMinusPressed or
 * onPlusPressed; slider changes arrive as onSliderChanged with the slider position. All of these
 * calls go to viewListener and are dropped while it is null.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentapp.ui.utils.PressAndHoldRecognition
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingSaleStepPriceFragmentView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    /**
     * Callbacks that the owning fragment implements; position is the slider value passed straight
     * through.
     */
    interface Listener {
        fun onSliderChanged(position: Int)

        fun onMinusPressed()

        fun onPlusPressed()
    }

    companion object {
        /**
         * Extra milliseconds added to the slider's animation duration for both press-and-hold
         * recognizers.
         */
        private const val PRESS_AND_HOLD_EXTRA_TIME_MS = 50
    }

    var viewListener: Listener? = null

    val currentPriceSliderValue: Int
        get() = priceSlider.current

    /**
     * Each price figure sits in the left value of its two-value text view.
     */
    var highestPriceText: String
        get() = highestPriceView.leftText
        set(value) { highestPriceView.leftText = value }

    var lastPriceText: String
        get() = lastPriceView.leftText
        set(value) { lastPriceView.leftText = value }

    var lowestPriceText: String
        get() = lowestPriceView.leftText
        set(value) { lowestPriceView.leftText = value }

    /**
     * Highest slider position; the fragment sets it to the last index of its price ladder.
     */
    var maxPriceSliderValue: Int
        get() = priceSlider.max
        set(value) { priceSlider.max = value }

    var maximumPriceText: String
        get() = maximumPriceView.text.toString()
        set(value) { maximumPriceView.text = value }

    var minimumPriceText: String
        get() = minimumPriceView.text.toString()
        set(value) { minimumPriceView.text = value }

    var selectedPrice: String
        get() = selectedPriceView.leftText
        set(value) { selectedPriceView.leftText = value }

    /**
     * Set in bindViews from onFinishInflate; because these are lateinit, touching any property
     * above before then throws.
     */
    private lateinit var selectedPriceView: DentTwoValuesTextView
    private lateinit var lastPriceView: DentTwoValuesTextView
    private lateinit var lowestPriceView: DentTwoValuesTextView
    private lateinit var highestPriceView: DentTwoValuesTextView

    private lateinit var plusButtonView: View
    private lateinit var minusButtonView: View

    private lateinit var minimumPriceView: DentTextView
    private lateinit var maximumPriceView: DentTextView

    private lateinit var priceSlider: PackageTradingPriceSlider

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun bindViews() {
        selectedPriceView = findViewById(R.id.selectedPriceTextView)
        lastPriceView = findViewById(R.id.lastPriceTextView)
        lowestPriceView = findViewById(R.id.lowestPriceTextView)
        highestPriceView = findViewById(R.id.highestPriceTextView)

        plusButtonView = findViewById(R.id.plusButton)
        minusButtonView = findViewById(R.id.minusButton)

        minimumPriceView = findViewById(R.id.minimumPriceTextView)
        maximumPriceView = findViewById(R.id.maximumPriceTextView)

        priceSlider = findViewById(R.id.priceSlider)
    }

    private fun setupViews() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {

        // A first press and each hold repeat both send a minus step, so holding the button walks
        // the price down rung by rung at the timing given here.
        PressAndHoldRecognition(
            minusButtonView,
            priceSlider.animationDuration + PRESS_AND_HOLD_EXTRA_TIME_MS.toLong(),
            object : PressAndHoldRecognition.Listener {
                override fun onPressed() {
                    viewListener?.onMinusPressed()
                }

                override fun onHoldRepeated() {
                    viewListener?.onMinusPressed()
                }

                override fun onHoldChanged(isActive: Boolean) {
                }
            })

        PressAndHoldRecognition(
            plusButtonView,
            priceSlider.animationDuration + PRESS_AND_HOLD_EXTRA_TIME_MS.toLong(),
            object : PressAndHoldRecognition.Listener {
                override fun onPressed() {
                    viewListener?.onPlusPressed()
                }

                override fun onHoldRepeated() {
                    viewListener?.onPlusPressed()
                }

                override fun onHoldChanged(isActive: Boolean) {
                }
            })

        // The slider starts with a single position at 0 until the fragment sets the range from its
        // price ladder.
        priceSlider.max = 0
        priceSlider.setValue(0, false)
        priceSlider.viewListener = object : PackageTradingPriceSlider.Listener {
            override fun onPriceChanged(position: Int) {
                viewListener?.onSliderChanged(position)
            }
        }
    }

    /**
     * The fragment animates this for plus and minus steps and not when it refreshes.
     */
    fun moveSliderTo(position: Int, animated: Boolean) {
        priceSlider.setValue(position, animated)
    }
}
