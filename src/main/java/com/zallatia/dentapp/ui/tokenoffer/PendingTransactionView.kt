/*
 * Shows a pending transaction's title and status in a card, adding a chevron and a clickable
 * background when the model is clickable. Assigning model rebinds the views at once, so it needs
 * the lateinit views that onFinishInflate binds. applyMargins sets the card's top and bottom
 * spacing from its position within a section.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.transactions.pending.PendingTransactionViewModel
import com.zallatia.dentapp.ui.account.AccountNavigationListViewAdapter.PositionInSection
import com.zallatia.dentuicore.ui.views.DentTextView

class PendingTransactionView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface Listener {

    }

    var viewListener: Listener? = null

    /**
     * Every assignment rebinds, and assigning before inflation finishes fails on the uninitialised
     * lateinit views.
     */
    var model: PendingTransactionViewModel? = null
        set(value) {
            field = value
            bindModel()
        }

    private fun bindModel() {
        titleLabel.setText(model?.title)
        statusLabel.setText(model?.status)
        // Comparing with true treats a null model or a null flag as not clickable, which hides the
        // chevron and picks the plain background.
        DimensionUtils.setVisible(chevron, model?.isClickable == true)
        val backgroundResId = if (model?.isClickable == true) R.drawable.background_pending_transaction_state_clickable else R.drawable.background_pending_transaction_state
        innerContainer.background = ContextCompat.getDrawable(context, backgroundResId)
    }

    private lateinit var innerContainer: ConstraintLayout
    private lateinit var titleLabel: DentTextView
    private lateinit var statusLabel: DentTextView
    private lateinit var chevron: ImageView

    private fun bindViews() {
        titleLabel = findViewById(R.id.token_offer_state_title)
        statusLabel = findViewById(R.id.token_offer_state_status)
        innerContainer = findViewById(R.id.token_offer_state_inner_container)
        chevron = findViewById(R.id.token_offer_state_next)
    }

    private fun onViewsReady() {

    }

    private fun setUp() {
        bindViews()
        onViewsReady()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUp()
    }

    fun applyMargins(positionInSection: PositionInSection) {
        // Each pair is top to bottom margin in dp, for example Top gives 12 and 0, Middle 8 and 0,
        // Bottom 8 and 12, and Single 12 on both sides.
        val margins = when (positionInSection) {
            PositionInSection.Bottom -> 8 to 12
            PositionInSection.Middle -> 8 to 0
            PositionInSection.Top -> 12 to 0
            PositionInSection.Single -> 12 to 12
        }
        val fittingContainerParams = innerContainer.layoutParams as ConstraintLayout.LayoutParams
        fittingContainerParams.topMargin = DimensionUtils.dpToPx(context, margins.first)
        fittingContainerParams.bottomMargin = DimensionUtils.dpToPx(context, margins.second)
        // Assigning the params back makes the view request a layout, so the new margins take
        // effect.
        innerContainer.layoutParams = fittingContainerParams
    }

}
