/*
 * Shows an error card with a title, a detail line and a value beside a chevron. After inflation it
 * binds the card, the two text views, the value text and the chevron. Setting value also hides the
 * chevron when the value is empty. Setting useTopMargin rewrites the card's top margin, so both
 * setters need binding to have run first.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class OrderErrorItemViewMultiLineRed constructor(context: Context,
                                                 attrs: AttributeSet?) : OrderDetailItemValueView(context, attrs) {
    interface Listener

    var viewListener: Listener? = null
    private lateinit var cardView: CardView

    private lateinit var infoTextView: DentTextView

    private lateinit var infoDetailTextView: DentTextView

    private lateinit var chevronButton: View

    /**
     * The initializer sets the field without running this setter, so the card keeps its layout
     * margin until the property is assigned. Null and false both give a margin of 0.
     */
    override var useTopMargin: Boolean? = true
        set(value) {
            field = value

            (cardView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                if (value == true) context.resources.getDimension(R.dimen.order_error_view_margin_top).toInt() else 0
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override var value: String?
        get() = super.value
        set(value) {
            super.value = value
            // Checks the incoming value. For example, null or "" gives GONE and "x" gives VISIBLE.
            chevronButton.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Backed only by the view, so a value written before binding throws instead of being kept.
     */
    override var infoDetailText: String?
        get() = infoDetailTextView.text.toString()
        set(value) {
            infoDetailTextView.text = value
        }

    override var infoText: String
        get() = infoTextView.text.toString()
        set(value) {
            infoTextView.text = value
        }

    private fun initViews() {
        onBindViews()

        onSetupControls()
    }

    override fun onBindViews() {
        cardView = findViewById(R.id.cardView)

        infoTextView = findViewById(R.id.infoTextView)

        infoDetailTextView = findViewById(R.id.infoDetailTextView)

        // Points the parent's valueTextView at the text inside the chevron button.
        valueTextView = findViewById(R.id.chevronButtonTextView)

        chevronButton = findViewById(R.id.chevronButton)
    }

    /**
     * Left empty, so none of the parent's setup runs for this card.
     */
    override fun onSetupControls() {
    }
}
