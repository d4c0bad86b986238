/*
 * Retry screen with retry and SMS buttons whose clicks are forwarded to an optional ViewListener.
 * The binding and both click listeners are set up once in onFinishInflate, and the host can hide
 * the SMS button through setupSmsButtonVisibility.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.util.ProgressController
import com.zallatia.dentuicore.databinding.FragmentFlashCallRetryBinding
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentButton

class AccountFlashCallRetryView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: FragmentFlashCallRetryBinding
    var viewListener: ViewListener? = null

    private val buttonRetry: DentButton
        get() = binding.buttonRetry

    private val buttonSms: DentButton
        get() = binding.buttonSms

    private fun initViews() {
        bindViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The lambdas read viewListener when clicked, so a listener assigned after inflation still
        // receives both callbacks.
        ClickBinder.setClickListener(buttonSms) { viewListener?.onSmsClicked() }
        ClickBinder.setClickListener(buttonRetry) { viewListener?.onRetryClicked() }
    }

    private fun bindViews() {
        binding = FragmentFlashCallRetryBinding.bind(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * The flag is inverted before use: passing true hides the SMS button and false shows it.
     */
    fun setupSmsButtonVisibility(visibilityGone: Boolean) {
        ProgressController.setViewVisible(buttonSms, !visibilityGone)
    }

    interface ViewListener {
        fun onSmsClicked()
        fun onRetryClicked()
    }
}
