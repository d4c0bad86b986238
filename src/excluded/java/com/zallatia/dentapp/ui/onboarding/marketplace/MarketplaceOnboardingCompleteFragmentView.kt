/*
 * Custom layout for the completion step: once inflation finishes it binds the done button and
 * subtitle, forwards done taps to viewListener, and fills the subtitle from a string resource with
 * the account's carrier name put in place of a placeholder.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.controls.DentTextView

class MarketplaceOnboardingCompleteFragmentView : ConstraintLayout {

    /**
     * Only the constructor used for XML inflation exists, which is how the fragment creates this
     * view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var viewListener: Listener? = null

    interface Listener {
        fun onDoneClicked()
    }

    private lateinit var doneButton: DentTextView
    private lateinit var subtitleView: DentTextView

    /**
     * onFinishInflate runs after the children exist, so the findViewById calls in bindViews can
     * find them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupViews()
    }

    private fun bindViews() {
        doneButton = findViewById(R.id.onboarding_marketplace_done)
        subtitleView = findViewById(R.id.onboarding_marketplace_complete_subtitle)
    }

    private fun setupViews() {
        doneButton.setOnClickListener { viewListener?.onDoneClicked() }

        // If settings, carrier or name is null, the placeholder becomes an empty string, e.g. a
        // text like "Trade with #provider-name" turns into "Trade with ". The name is read once,
        // at inflation.
        val providerName: String = AccountManager.instance.getAccountSettings()?.carrier?.name ?: ""
        subtitleView.text = context.getString(R.string.package_trading_onboarding_body).replace("#provider-name", providerName)
    }
}
