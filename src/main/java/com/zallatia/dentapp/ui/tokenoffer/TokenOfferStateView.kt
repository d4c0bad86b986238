/*
 * Renders one row describing a pending crypto payment for a token offer: a title with the product
 * description, a status line and a chevron. setOffer stores the offer and rebuilds the row through
 * updateState, which writes to the labels found in onFinishInflate, so setOffer must only be
 * called after inflation. setPositionInSection separately sets the vertical margins of the inner
 * container from the row's place in its section. The Listener interface declares no methods, and
 * the stored listener is never called here.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.account.AccountNavigationListViewAdapter.PositionInSection
import app.duration.DimensionUtils as ProgressController
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentuicore.ui.views.DentTextView
import java.math.BigInteger

internal class TokenOfferStateView(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    interface Listener {}

    // UI Components

    private lateinit var chevron: ImageView
    private lateinit var innerContainer: ConstraintLayout
    private lateinit var statusLabel: DentTextView
    private lateinit var titleLabel: DentTextView

    // Properties

    private var offer: TokenOfferPurchaseMetadata? = null
    private var listener: Listener? = null

    // Initializer

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    // Methods

    private fun initViews() {
        findViews()
        setupListeners()
    }

    private fun findViews() {
        titleLabel = findViewById(R.id.token_offer_state_title)
        statusLabel = findViewById(R.id.token_offer_state_status)
        innerContainer = findViewById(R.id.token_offer_state_inner_container)
        chevron = findViewById(R.id.token_offer_state_next)
    }

    private fun setupListeners() { }

    private fun updateState() {

        // A null offer or a null product description is interpolated as the text null inside the
        // parentheses.
        titleLabel.text = context.getString(R.string.pending_crypto_transaction_title) +
                " (${offer?.productDescription})"

        // A transaction counts as present only when its hash is a non-empty string.
        val hasTransaction = ((offer?.cryptoTransaction?.txHash?.length ?: 0) > 0)

        var status = ""

        if ((offer?.isPending == true)) {
            val prefix = context.getString(R.string.payment_awaiting_transaction_expiration_time)

            status = prefix.replace("#time-placeholder", offer?.remainingDurationString(context) ?: "")
        }

        // When a transaction exists, its status replaces the pending text set above.
        if (hasTransaction) {

            val maxWaitingConfirmations = BigInteger.valueOf(10)

            var receivedConfirmations = offer?.cryptoTransaction?.confirmations ?: 0.toBigInteger()

            // Confirmations are capped at the required 10, so 14 received shows as 10 of 10 while
            // 3 shows as 3 of 10.
            if (receivedConfirmations > maxWaitingConfirmations) {
                receivedConfirmations = maxWaitingConfirmations
            }

            // If we have received some confirmations, show their number
            if (receivedConfirmations > 0.toBigInteger()) {
                val prefix = context.getString(R.string.payment_awaiting_transaction_with_confirmations)

                status = prefix.replace("#count-placeholder", receivedConfirmations.toString())
                    .replace("#needed-placeholder", maxWaitingConfirmations.toString())
            }
            // Otherwise show a waiting message
            else {
                // With zero confirmations, or a null count that falls back to zero, the
                // expiration-time text is shown instead.
                val prefix = context.getString(R.string.payment_awaiting_transaction_expiration_time)

                status = prefix.replace("#time-placeholder", offer?.remainingDurationString(context) ?: "")
            }
        }

        statusLabel.text = status

        // The chevron shows only while no transaction hash is known.
        ProgressController.setVisible(chevron, !hasTransaction)
    }

    // Getters / Setters

    fun setPositionInSection(positionInSection: PositionInSection) {
        // Each pair holds the top and bottom margins in dp: a Single row gets 12 and 12, a Top row
        // 12 and 0, a Middle row 8 and 0, and a Bottom row 8 and 12.
        val margins = when (positionInSection) {
            PositionInSection.Single -> {
                Pair(12, 12)
            }
            PositionInSection.Top -> {
                Pair(12, 0)
            }
            PositionInSection.Middle -> {
                Pair(8, 0)
            }
            PositionInSection.Bottom -> {
                Pair(8, 12)
            }
        }

        // The cast expects ConstraintLayout.LayoutParams, so innerContainer must sit directly
        // inside a ConstraintLayout.
        val layoutParams = (innerContainer.layoutParams as LayoutParams)
        layoutParams.topMargin = ProgressController.dpToPx(context, margins.first)
        layoutParams.bottomMargin = ProgressController.dpToPx(context, margins.second)

        // Assigning the params back is what makes the view apply the new margins.
        innerContainer.layoutParams = layoutParams
    }

    fun getOffer(): TokenOfferPurchaseMetadata? {
        return this .offer
    }

    fun getViewListener(): Listener? {
        return this .listener
    }
    fun setOffer(value: TokenOfferPurchaseMetadata?) {
        this .offer = value

        updateState()
    }

    fun setViewListener(value: Listener?) {
        this .listener = value
    }
}
