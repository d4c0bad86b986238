/*
 * Shows the status line of the flash call check and switches its text between a checking message
 * and a failed message. The view is bound when inflation finishes, and the listener interface
 * declares no callbacks.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.databinding.FragmentFlashCallVerificationBinding
import com.zallatia.dentapp.R

class MsisdnFlashCallFragmentView(
    context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    /**
     * Has no methods, so viewListener cannot report anything back.
     */
    interface FragmentViewListener

    var viewListener: FragmentViewListener? = null

    private lateinit var binding: FragmentFlashCallVerificationBinding
    /**
     * Looked up through the binding on every read.
     */
    private val textViewStatus: DentTextView
        get() {
            return binding.textViewStatus
        }

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        binding = FragmentFlashCallVerificationBinding.bind(this)
    }

    /**
     * Nothing is wired here; this view only shows text.
     */
    private fun setupListeners() {
    }

    /**
     * Called before onFinishInflate, this throws, because binding is still uninitialised.
     */
    fun showCheckingState() {
        textViewStatus.text = context.getString(R.string.flash_call_status_checking)
    }

    fun showFailedState() {
        textViewStatus.text = context.getString(R.string.flash_call_status_failed)
    }
}
