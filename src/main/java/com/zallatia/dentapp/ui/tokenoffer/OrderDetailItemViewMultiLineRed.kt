/*
 * Shows an order line as two text rows plus a price, with the texts held in the bound views. It
 * matches the gray variant except for onSetupControls, which sets the price text colour instead of
 * running the parent's setup.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class OrderDetailItemViewMultiLineRed(context: Context, attrs: AttributeSet?) : OrderDetailItemPriceView(context, attrs) {

    // region Overrides

    override var infoText: String
        get() = infoTextView.text.toString()
        set(value) {
            infoTextView.text = value
        }

    override var infoDetailText: String?
        get() = infoDetailTextView.text.toString()
        set(value) {
            // Because the getter reads the view back, it returns an empty string after null is
            // assigned.
            infoDetailTextView.text = value
        }

    // endregion

    // region Listeners Interface

    interface Listener

    // endregion

    // region Fields

    var viewListener: Listener? = null

    private lateinit var infoTextView: DentTextView
    private lateinit var infoDetailTextView: DentTextView

    // endregion

    // region Init / Clean up

    private fun initViews() {
        onBindViews()
        onSetupControls()
    }

    // endregion

    // region Controls Setup

    override fun onBindViews() {
        infoTextView = findViewById(R.id.infoTextView)
        infoDetailTextView = findViewById(R.id.infoDetailTextView)
        priceView = findViewById(R.id.valueTextView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun onSetupControls() {
        // Runs once after binding, through initViews. The safe call leaves the colour unset if no
        // valueTextView was found.
        priceView?.setPriceTextColor(R.color.primary_default)
    }
    // endregion
}
