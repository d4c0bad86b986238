/*
 * Shows a title and an optional description from a MultilineGrayLeftItem. The item's fields go
 * through bind into two private properties, and their setters write into the text views. The title
 * is always assigned as plain text. The description, which may be null, goes through setTextOrHide
 * instead.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.MultilineGrayLeftItem
import app.duration.setTextOrHide
import com.zallatia.dentuicore.databinding.ViewCheckoutMultilineGrayLeftBinding
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.CaptionTextView

class CheckoutMultilineGrayLeftView : ConstraintLayout {

    private var binding = ViewCheckoutMultilineGrayLeftBinding.inflate(LayoutInflater.from(context), this)
    private val titleTextView: DentTextView get() = binding.titleTextView
    private val descriptionTextView: CaptionTextView get() = binding.descriptionTextView

    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /**
     * This property is nullable because the item's description may be absent. Its setter hands the
     * value, null or not, to setTextOrHide rather than assigning text directly.
     */
    private var descriptionText: String? = null
        set(value) {
            field = value
            descriptionTextView.setTextOrHide(value)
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
    fun bind(title: String, description: String?) {
        // The title is set before the description, and each setter updates its own view on its
        // own. Swapping these two lines changes nothing shown.
        this.titleText = title
        this.descriptionText = description
    }

    // Apply the properties using the view model
    fun setupWithViewModel(viewModel: MultilineGrayLeftItem) {
        bind(viewModel.title, viewModel.description)
    }

    // Setup function
    private fun setupViews() {
    }

    private fun setupListeners() {
    }
}
