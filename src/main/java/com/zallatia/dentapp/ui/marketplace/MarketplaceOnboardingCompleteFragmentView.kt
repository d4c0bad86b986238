/*
 * Completion screen layout. Once inflated, it finds its Done button and subtitle, forwards Done
 * taps to viewListener and fills the subtitle from a string resource. The lookups wait for
 * onFinishInflate because the children exist only after inflation.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.DentRepository
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class MarketplaceOnboardingCompleteFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    // Views
    private lateinit var subtitleView: DentTextView
    private lateinit var doneButton: DentTextView

    // Listener
    var viewListener: Listener? = null

    private fun initViews() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {
        doneButton = findViewById(R.id.onboarding_marketplace_done)
        subtitleView = findViewById(R.id.onboarding_marketplace_complete_subtitle)
    }

    private fun setupControls() {
        // Done button
        doneButton.setOnSingleClickListener { viewListener?.onDoneClicked() }
        // Render provider name
        val providerName = DentRepository.accountSettings?.getCarrier()?.name ?: ""
        // Each "#provider-name" in the text is replaced with the carrier name. When the account
        // settings or the carrier is null, the placeholder is simply removed.
        subtitleView.text = context.getString(R.string.package_trading_onboarding_body).replace("#provider-name", providerName)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /** Interface */
    interface Listener {
        fun onDoneClicked()
    }
}
