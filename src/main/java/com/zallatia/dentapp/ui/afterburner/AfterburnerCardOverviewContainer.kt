/*
 * Shows one card's image, name, deposit range, benefits title and benefits list inside a vertical
 * layout that it inflates from its own layout resource. Construction inflates the layout and then
 * looks up the child views once, so every later call reuses those references. setupWithCard fills
 * each child from a card, and the image arrives later through a loader callback.
 * setCardRangeVisible and setBenefitsAmount then adjust the range row and the benefits amount.
 */
package com.zallatia.dentapp.ui.afterburner

import afterburner.CardDisplayType
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.balance.PriceFormatter
import app.core.AfterburnerImageLoader
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentuicore.ui.views.DentTextView

class AfterburnerCardOverviewContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Listener

    interface Listener {
    }

    private lateinit var cardImageView: ImageView
    private lateinit var cardNameView: DentTextView
    private lateinit var cardRangeView: DentTextView
    private lateinit var cardBenefitsTitleView: DentTextView
    private lateinit var cardBenefitsListView: AfterburnerBenefitListView

    var viewListener: Listener? = null

    init {
        // Inflation must come before initialize, because findViews looks up children that exist
        // only once this layout is attached to this container.
        inflate(context, R.layout.container_afterburner_card_overview, this)
        orientation = VERTICAL
        initialize()
    }

    private fun findViews() {
        cardImageView = findViewById(R.id.afterburner_card_overview_card_image)
        cardNameView = findViewById(R.id.afterburner_card_overview_card_name)
        cardRangeView = findViewById(R.id.afterburner_card_overview_card_range)
        cardBenefitsTitleView = findViewById(R.id.afterburner_card_overview_card_benefits_title)
        cardBenefitsListView = findViewById(R.id.afterburner_card_overview_card_benefits_list)
    }

    private fun initialize() {
        findViews()
        setupListeners()
    }

    private fun setupListeners() {
    }

    fun setupWithCard(card: AfterburnerCard, selectedAmount: Double, displayType: CardDisplayType) {
        AfterburnerImageLoader.requestImageForUser(
                (card), displayType, true
        ) {
            // Only a successful result sets the bitmap; any other result leaves the image the view
            // already showed.
            if (it is AfterburnerImageLoader.AfterburnerResult.Success) {
                cardImageView.setImageBitmap(it.bitmap)
            }
        }
        cardNameView.text = card.fullName
        val range = card.displayedAmountRange
        // A missing range or bound becomes an empty string, so a null maximum, for example, yields
        // the template text with that placeholder simply removed.
        val minimum = range?.minimum?.let { PriceFormatter.formatNumberValue(it.toDouble(), 0) } ?: ""
        val maximum = range?.maximum?.let { PriceFormatter.formatNumberValue(it.toDouble(), 0) } ?: ""
        cardRangeView.text = context.getString(R.string.afterburner_card_range)
                .replace("#minimum-deposit-placeholder", minimum)
                .replace("#maximum-deposit-placeholder", maximum)
        cardBenefitsTitleView.text = context.getString(R.string.afterburner_card_benefits_title)
                .replace("#card-placeholder", card.fullName.toString())
        cardBenefitsListView.bindCard(card, selectedAmount)
    }

    fun getCardRangeVisible(): Boolean {
        return cardRangeView.visibility == VISIBLE
    }

    fun setCardRangeVisible(value: Boolean) {
        // The benefits title sits 16dp below a shown range and 24dp below the spot where the range
        // would be when it is hidden.
        val benefitsViewTopMargin =
                if (value) DimensionUtils.dpToPx(context, 16) else DimensionUtils.dpToPx(context, 24)
        (cardBenefitsTitleView.layoutParams as? LinearLayout.LayoutParams)?.apply {
            topMargin = benefitsViewTopMargin
        }
        DimensionUtils.setVisible(cardRangeView, value)
    }

    fun setBenefitsAmount(amount: Double) {
        cardBenefitsListView.updateAmount(amount)
    }

}
