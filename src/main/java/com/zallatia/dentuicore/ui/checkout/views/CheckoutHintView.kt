/*
 * Shows a hint made of a title and a description, with a top padding set by the caller. Data flows
 * from a HintItem through setupWithViewModel into bind. Bind then writes the two private text
 * properties, whose setters copy each value into its text view. Only the top padding is changed.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.HintItem
import com.zallatia.dentuicore.databinding.ViewCheckoutHintBinding
import com.zallatia.dentuicore.ui.views.style.Body1TextView
import com.zallatia.dentuicore.ui.views.style.Body2TextView

class CheckoutHintView : ConstraintLayout {

    private var binding = ViewCheckoutHintBinding.inflate(LayoutInflater.from(context), this)
    private val titleTextView: Body1TextView get() = binding.titleTextView
    private val descriptionTextView: Body2TextView get() = binding.bodyTextView

    /**
     * The setter keeps the stored string and the text view in step, so assigning this property is
     * the only step needed to update the screen.
     */
    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    private var descriptionText: String? = null
        set(value) {
            field = value
            descriptionTextView.text = value
        }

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
    fun bind(title: String, description: String, topPadding: Int) {
        // Both strings are non-null here, so each text view always gets text and is never cleared
        // through this path.
        this.titleText = title
        this.descriptionText = description
        // Left, right and bottom padding are kept; only the top edge takes the given value.
        this.setPadding(this.paddingLeft, topPadding, this.paddingRight, this.paddingBottom)
    }

    // Apply the properties using the view model
    fun setupWithViewModel(viewModel: HintItem) {
        bind(viewModel.title, viewModel.description, viewModel.topPadding)
    }

    // Setup function
    private fun setupViews() {
    }

    private fun setupListeners() {
    }
}
