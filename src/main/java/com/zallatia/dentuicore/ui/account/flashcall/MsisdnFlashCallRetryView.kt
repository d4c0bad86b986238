/*
 * Shows the retry screen of the flash call flow, with an SMS button and a retry button that
 * forward taps to viewListener. The SMS button can be hidden on request. The buttons are read
 * through a binding that is set when inflation finishes.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.databinding.FragmentFlashCallRetryBinding
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils as ViewUtils

class MsisdnFlashCallRetryView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface RetryViewListener {
        fun onSmsClicked()
        fun onRetryClicked()
    }

    var viewListener: RetryViewListener? = null

    private lateinit var binding: FragmentFlashCallRetryBinding
    private val buttonRetry: DentButton
        get() {
            return binding.buttonRetry
        }
    private val buttonSms: DentButton
        get() {
            return binding.buttonSms
        }

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    /**
     * The flag is inverted: true hides the SMS button and false shows it.
     */
    fun setupSmsButtonVisibility(visibilityGone: Boolean) {
        ViewUtils.setVisible(buttonSms, !visibilityGone)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        binding = FragmentFlashCallRetryBinding.bind(this)
    }

    /**
     * Runs after bindViews, which initViews ensures, because both buttons are read through the
     * binding. A tap with no listener set is ignored.
     */
    private fun setupListeners() {
        buttonSms.setOnSingleClickListener { viewListener?.onSmsClicked() }
        buttonRetry.setOnSingleClickListener { viewListener?.onRetryClicked() }
    }
}
