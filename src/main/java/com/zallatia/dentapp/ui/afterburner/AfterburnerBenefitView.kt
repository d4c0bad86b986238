/*
 * Shows one benefit row: the benefit's primary description followed by its secondary description,
 * with the primary part in bold and tinted. bind stores the benefit and card, then renders for an
 * amount. updateAmount renders again with a new amount from the stored pair, and does nothing
 * until bind has run. The constructor inflates the layout and looks up the child views once.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.afterburner.AfterburnerBenefit
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentuicore.ui.views.DentTextView

class AfterburnerBenefitView : ConstraintLayout {

    //region Fields

    private lateinit var descriptionTextView: DentTextView
    private lateinit var checkmarkView: ImageView

    private var benefit: AfterburnerBenefit? = null
    private var card: AfterburnerCard? = null

    var viewListener: Listener? = null

    //endregion

    //region Lifecycle

    constructor(context: Context) : this(context, null)

    /**
     * Inflating into this must come before initViews, because bindViews looks the children up by
     * id inside this view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_afterburner_benefit, this)
        initViews()
    }

    private fun initViews() {
        bindViews()
        onInitialized()
    }

    private fun bindViews() {
        descriptionTextView = findViewById(R.id.afterburner_benefit_text)
        checkmarkView = findViewById(R.id.afterburner_benefit_checkmark)
    }

    private fun onInitialized() {

    }

    //endregion

    //region Standard

    private fun setupBenefitText(amount: Double) {
        // Both are set only by bind; until then the text stays unchanged.
        val benefit = benefit ?: return
        val card = card ?: return

        val primaryDescription = benefit.primaryDescription(card, amount).orEmpty()
        val secondaryDescription = benefit.secondaryDescription(card, amount)

        // Because format starts with primaryDescription, the highlight always begins at 0: primary
        // "5%" and secondary "bonus" give "5% bonus", and characters 0 to 2 are styled.
        val format = primaryDescription + " " + secondaryDescription
        val text = buildHighlightedText(format, primaryDescription)

        descriptionTextView.text = text
    }

    /**
     * Styles the first occurrence of highlightedPartOfText and returns the plain string if it is
     * absent; an empty highlight gives start and end 0, so the spans cover nothing.
     */
    private fun buildHighlightedText(format: String, highlightedPartOfText: String): CharSequence {
        val start = format.indexOf(highlightedPartOfText)
        if (start == -1) return format
        val end = start + highlightedPartOfText.length
        if (end == -1) return format

        val color = ContextCompat.getColor(context, R.color.neutral_darker_gray)
        val standardSpans = SpannableString(format)
        standardSpans.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        standardSpans.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return standardSpans
    }

    //endregion

    //region Public

    fun updateAmount(amount: Double) {
        setupBenefitText(amount)
    }

    //endregion

    //region Events

    fun bind(benefit: AfterburnerBenefit, card: AfterburnerCard, amount: Double) {
        this.benefit = benefit
        this.card = card

        setupBenefitText(amount)
    }

    //endregion

    //region Listener

    interface Listener {

    }

    //endregion
}
