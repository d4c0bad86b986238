/*
 * Wraps a RulerView between minus and plus stepper buttons, with an amount text above and a
 * remaining text below. Index changes from the ruler flow through notifyIndexChanged. That method
 * calls the outer listener, puts the item's description in the amount text and enables or disables
 * each stepper according to whether the index is at an end. Stepper clicks call back into the
 * ruler, whose scroll later reports the new index through the same path. setItems forwards data to
 * the ruler and refreshes the buttons directly, so their state is right even when the ruler does
 * not report a change.
 */
package com.zallatia.dentuicore.ui.views.ruler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.Number1TextView
import app.viewbinding.RulerBinding
import com.zallatia.dentapp.R
import app.ui.ruler.RulerItem
import app.style.ThemeStyles

/**
 * Shows an amount text, a remaining text and a horizontal ruler with minus and plus stepper
 * buttons.
 */
class RulerBottomSheetView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in initBinding during construction; every view getter below reads through it, so
     * none of them may be used before init() has run.
     */
    private lateinit var binding: RulerBinding

    private val rulerView: RulerView
        get() = binding.rulerView

    private val rulerBottomSheetAmountTextView: Number1TextView
        get() = binding.primaryText

    private val rulerBottomSheetRemainingTextView: CaptionTextView
        get() = binding.captionText

    private val minusButton: BaseButton
        get() = binding.leftButton

    private val plusButton: BaseButton
        get() = binding.rightButton

    /**
     * Invoked whenever the selected index changes.
     */
    var onIndexChanged: ((index: Int, item: RulerItem?) -> Unit)? = null

    /**
     * The setter copies the value into the amount view; notifyIndexChanged also overwrites it with
     * the selected item's description.
     */
    var amountText: String = ""
        set(value) {
            field = value
            rulerBottomSheetAmountTextView.text = field
        }

    var remainingText: String = ""
        set(value) {
            field = value
            rulerBottomSheetRemainingTextView.text = field
        }

    /**
     * Runs before the initializers of plusEnabled and minusEnabled further down, so anything those
     * setters stored during init() would be reset to null afterwards.
     */
    init {
        init()
    }

    private fun initBinding() {
        // Attaches the inflated layout directly to this view (attachToRoot = true).
        binding = RulerBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true,
        )
    }

    private fun init() {
        initBinding()
        setupListeners()
    }

    private var plusEnabled: Boolean? = null
    private var minusEnabled: Boolean? = null

    /**
     * Only true enables the button; null and false both leave it disabled.
     */
    private fun setPlusButtonEnabled(enabled: Boolean?) {
        val button = plusButton
        plusEnabled = enabled
        button.isEnabled = enabled == true
    }

    private fun setMinusButtonEnabled(enabled: Boolean?) {
        val button = minusButton
        minusEnabled = enabled
        button.isEnabled = enabled == true
    }

    private fun setupListeners() {
        // Routes ruler changes through notifyIndexChanged so the text and buttons update together
        // with the outer listener.
        rulerView.onIndexChanged = { index, item -> notifyIndexChanged(index, item) }
        setupStepperButton(minusButton, R.drawable.minus_icon) {
            // The guard makes a click at the first index do nothing instead of asking the ruler
            // for index -1.
            if (rulerView.canSelectPrevious()) {
                rulerView.selectPrevious()
            }
        }
        setupStepperButton(plusButton, R.drawable.plus_icon) {
            if (rulerView.canSelectNext()) {
                rulerView.selectNext()
            }
        }
    }

    /**
     * Styles a stepper button with the given icon, sizes it and runs [action] on click.
     */
    private fun setupStepperButton(button: BaseButton, iconRes: Int, action: () -> Unit) {
        // The icon style is the shared stepper style with the given icon layered on top.
        button.setStyle(buildIconStyle(iconRes))

        // Changes the inflated button's existing layout params in place, then reassigns them so
        // the new square size takes effect.
        val layoutParams = button.layoutParams
        layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.stepper_button_size)
        layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.stepper_button_size)
        button.layoutParams = layoutParams

        button.setOnClickListener { action() }
    }

    // Round stepper style: 18 corner radius, a single inset from the dimension resource and
    // zeroed remaining insets.
    private fun getStepperButtonStyle(): Style =
        ThemeStyles.secondaryStyle.combine(
            imageEdgeInsets = Style.EdgeInsets(
                0f,
                context.resources.getDimensionPixelSize(R.dimen.stepper_button_inset).toFloat(),
                0f,
                0f,
            ),
            contentEdgeInsets = Style.EdgeInsets(0f, 0f, 0f, 0f),
            titleEdgeInsets = Style.EdgeInsets(0f, 0f, 0f, 0f),
            cornerRadius = 18f,
            iconStates = null,
        )

    /**
     * The outer listener runs first, then the amount text becomes the item's description, or an
     * empty string when the item is null.
     */
    private fun notifyIndexChanged(index: Int, item: RulerItem?) {
        onIndexChanged?.invoke(index, item)
        amountText = item?.description ?: ""
        updateButtons(index)
    }

    /**
     * With 5 items and index 4, plus is disabled and minus enabled; with index 0 it is the
     * reverse.
     */
    private fun updateButtons(index: Int) {
        val ruler = rulerView
        setPlusButtonEnabled(ruler.isNotLastIndex(index))
        setMinusButtonEnabled(ruler.isNotFirstIndex(index))
    }

    private fun buildIconStyle(iconRes: Int): Style =
        getStepperButtonStyle().combine(
            iconStates = DentStateSet(
                DentIconData(iconRes),
            ),
        )

    /**
     * A null selectedIndex is treated as 0 here, matching the ruler's own default.
     */
    fun setItems(items: List<RulerItem>, selectedIndex: Int?) {
        rulerView.setData(items, selectedIndex)
        updateButtons(selectedIndex ?: 0)
    }
}
