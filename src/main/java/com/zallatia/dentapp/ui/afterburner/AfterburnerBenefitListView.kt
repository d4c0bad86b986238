package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.afterburner.AfterburnerCard

class AfterburnerBenefitListView : LinearLayout {

    interface Listener

    /* Listener */
    var viewListener : Listener? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.view_afterburner_benefits_list, this)

        // Configure view.
        orientation = LinearLayout.VERTICAL
        initialize()
    }

    /**
     * Initialize view and setup listeners.
     */
    private fun initialize() {
        setUpViews()
        setUpListeners()
    }

    /**
     * Set up additional methods once view has been created.
     */
    private fun setUpViews() {
        // Empty
    }

    /**
     * Set up listeners after view has been created.
     */
    private fun setUpListeners() {
        // Empty
    }

    /**
     * Set the membership card data on this view.
     */
    fun bindCard(card: AfterburnerCard, currentAmount: Double) {
        // Clearing first means rebinding never duplicates rows; a null benefit list leaves the
        // view empty.
        this.removeAllViews()

        card.supportedBenefits?.forEach { benefit ->
            val benefitView = AfterburnerBenefitView(context)
            benefitView.bind(benefit, card, currentAmount)

            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Converts 8dp to pixels for the device density; on a 2x density screen this is 16px.
            params.topMargin = DimensionUtils.dpToPx(context, 8)

            this.addView(benefitView, params)
        }
    }

    fun updateAmount(amount: Double) {
        val count = childCount

        // getChildAt returns null for an index past the last child; the type check below skips it
        // along with any child that isn't a benefit view.
        for(i in 0..count) {
            val child = this.getChildAt(i)
            if (child is AfterburnerBenefitView) {
                child.updateAmount(amount)
            }
        }
    }
}
