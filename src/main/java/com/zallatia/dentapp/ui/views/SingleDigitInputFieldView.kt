/*
 * Wraps one styled edit text in a container, inflating its layout in the constructor and binding
 * it with the generated binding. Callers reach the field through editText and can grow or shrink
 * the container by a pixel amount.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentEditText
import com.zallatia.dentapp.databinding.ViewSingleDigitInputFieldBinding as SingleDigitInputFieldViewBinding
import app.style.ThemeStyles

class SingleDigitInputFieldView : ConstraintLayout {

    private val container: ConstraintLayout get() = binding.container
    val editText: DentEditText get() = binding.editText

    private lateinit var binding: SingleDigitInputFieldViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout must be inflated into this view before bind(this) runs, because the binding
        // looks up its children there.
        View.inflate(context, R.layout.view_single_digit_input_field, this)
        initialize()
    }

    private fun initialize() {
        bindViews()
        setupEditText()
    }

    private fun bindViews() {
        binding = SingleDigitInputFieldViewBinding.bind(this)
    }

    private fun setupEditText() {
        editText.setStyle(ThemeStyles.secondaryStyle)
    }

    /**
     * Allows resizing the container view.
     */
    fun resizeContainer(resizeBy: Int) {
        // Adds resizeBy pixels to both sides, so 48 by 48 with 8 becomes 56 by 56, and a negative
        // value shrinks it. This expects fixed sizes rather than MATCH_PARENT or WRAP_CONTENT.
        // Reassigning the params requests a new layout.
        container.layoutParams = container.layoutParams.apply {
            width += resizeBy
            height += resizeBy
        }
    }
}
