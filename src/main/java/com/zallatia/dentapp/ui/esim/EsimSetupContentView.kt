/*
 * A reusable card with an icon, a title, a body text and a primary button. After inflation the
 * four views are bound and the button is wired to viewListener. Callers then fill the card through
 * setContent, which turns resource ids into strings before passing them to the views.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge
import androidx.constraintlayout.widget.ConstraintLayout

class EsimSetupContentView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onButtonClicked()
    }

    var viewListener: Listener? = null

    private lateinit var titleView: DentTextView
    private lateinit var bodyView: DentTextView
    private lateinit var iconView: ImageView
    private lateinit var buttonView: PrimaryButtonLarge

    private fun bindViews() {
        titleView = findViewById(R.id.esim_setup_content_card_title)
        iconView = findViewById(R.id.esim_setup_content_card_icon)
        bodyView = findViewById(R.id.esim_setup_content_card_body)
        buttonView = findViewById(R.id.esim_setup_content_card_button)
    }

    private fun initViews() {
        bindViews()
        setupControls()
    }

    /**
     * imageRes has a default but comes before the required titleRes, so callers must use named
     * arguments to leave it out, as EsimSetupProfileView does. titleRes is always resolved, while
     * a null descriptionRes or buttonRes passes null to setTextOrHide for that view.
     */
    fun setContent(
        @DrawableRes imageRes: Int = R.drawable.ic_warning2_dent_red,
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int? = null,
        @StringRes buttonRes: Int? = null
    ) {
        iconView.setImageResource(imageRes)
        titleView.setTextOrHide(context.getString(titleRes))
        bodyView.setTextOrHide(descriptionRes?.let { context.getString(it) })
        buttonView.setTextOrHide(buttonRes?.let { context.getString(it) })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupControls() {
        buttonView.setOnSingleClickListener {
            viewListener?.onButtonClicked()
        }
    }
}
