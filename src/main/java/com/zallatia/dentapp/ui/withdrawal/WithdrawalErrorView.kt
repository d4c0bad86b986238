/*
 * Shows a single error message in a caption, inflating its own layout in init and binding it right
 * away, so errorText can be used as soon as the view is built. errorText reads and writes the
 * caption's text, and the setter skips the write when the text is already equal.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ErrorViewBinding
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.style.CaptionTextView

class WithdrawalErrorView : ConstraintLayout {

    private lateinit var binding: ErrorViewBinding

    private val errorTextView: CaptionTextView
        get() = binding.errorText

    var errorText: String
        get() = errorTextView.text.toString()
        set(value) {
            if (errorTextView.text == value) return

            errorTextView.text = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        inflate(context, R.layout.view_withdrawal_error, this)
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupOptionalViews()
    }

    private fun bindViews() {
        binding = ErrorViewBinding.bind(this)
    }

    private fun setupOptionalViews() {
        // add any optional view setups here
    }
}
