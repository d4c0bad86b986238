/*
 * Shows one large primary button whose title, enabled state, click action and top padding come
 * from a CallToActionItem. The binding inflates the layout into this view while properties
 * initialize, which happens before either constructor body calls initialize. Its two setup steps
 * are empty.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.CallToActionItem
import com.zallatia.dentuicore.databinding.ViewCheckoutButtonBinding as CheckoutButtonBinding
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge

class CheckoutButtonView : ConstraintLayout {

    private var binding = CheckoutButtonBinding.inflate(LayoutInflater.from(context), this)
    private val button: PrimaryButtonLarge get() = binding.button

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        setupViews()
        setupListeners()
    }

    // Binding functions
    fun bindButton(title: String, isDisabled: Boolean, action: () -> Unit, topPadding: Int) {
        button.text = title
        // The item says whether the button is disabled, so the flag is inverted to get the enabled
        // state.
        button.isEnabled = !isDisabled

        // A view keeps one click listener, so binding again replaces the earlier action instead of
        // adding a second one.
        button.setOnClickListener {
            action()
        }
        // Only the top padding comes from the caller; the other sides keep their current values.
        this.setPadding(this.paddingLeft, topPadding, this.paddingRight, this.paddingBottom)
    }

    // Apply the properties using the view model
    fun setupWithViewModel(viewModel: CallToActionItem) {
        bindButton(viewModel.title, viewModel.isDisabled, viewModel.action, viewModel.topPadding)
    }

    // Setup function
    private fun setupViews() {
    }

    private fun setupListeners() {
    }
}
