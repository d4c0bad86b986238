/*
 * Shows the flash call status line, switching its text between the failure and success strings.
 * The binding is created in onFinishInflate, so the status methods may only be called after
 * inflation, and the ViewListener interface declares no callbacks.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.FragmentFlashCallVerificationBinding
import com.zallatia.dentuicore.ui.views.DentTextView

class AccountFlashCallFragmentView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: FragmentFlashCallVerificationBinding
    var viewListener: ViewListener? = null

    /**
     * Reads through binding on every access, so calling either status method before bindViews has
     * run throws for the unset lateinit.
     */
    private val textViewStatus: DentTextView
        get() = binding.textViewStatus

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        binding = FragmentFlashCallVerificationBinding.bind(this)
    }

    fun showFailedStatus() {
        textViewStatus.text = context.getString(R.string.flash_call_verification_status_fail)
    }

    fun showSuccessStatus() {
        textViewStatus.text = context.getString(R.string.flash_call_verification_status_success)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupListeners() {

    }

    interface ViewListener
}
