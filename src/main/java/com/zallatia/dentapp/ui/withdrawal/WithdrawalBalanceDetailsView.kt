/*
 * Shows three balance figures (total, bonus and amount available to withdraw), each in a
 * LoadingTextView taken from the inflated binding. Each text property forwards a changed value to
 * its view through setTextAndToggleLoading. setLoading assigns all three at once, so callers
 * either set the texts one by one or switch the whole block together.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WithdrawalBalanceDetailsBinding
import com.zallatia.dentuicore.ui.views.LoadingTextView

class WithdrawalBalanceDetailsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

	private lateinit var binding: WithdrawalBalanceDetailsBinding

	init {
		inflateBinding()
	}

	var totalText: String? = null
		set(value) {
			// Equal values return early, so repeated assignments, such as calling
			// setLoading(false) twice, do not touch the view again.
			if (value == field) return
			field = value
			updateTotalText()
		}

	var bonusText: String? = null
		set(value) {
			if (value == field) return
			field = value
			updateBonusText()
		}

	var availableText: String? = null
		set(value) {
			if (value == field) return
			field = value
			updateAvailableText()
		}

	private fun inflateBinding() {
		// Inflating with this as the parent attaches the layout to this view; refreshViews then
		// pushes the current property values so the views match them from the start.
		binding = WithdrawalBalanceDetailsBinding.inflate(LayoutInflater.from(context), this)

		setupListeners()
		refreshViews()
	}

	private fun setupListeners() {

	}

	private fun refreshViews() {
		updateBonusText()
		updateTotalText()
		updateAvailableText()
	}

	// A null text shows the loading state, an empty one clears it
	fun setLoading(isLoading: Boolean) {
		val value = if (isLoading) null else ""
		totalText = value
		bonusText = value
		availableText = value
	}

	private fun updateTotalText() {
		totalTextView.setTextAndToggleLoading(totalText)
	}

	private fun updateBonusText() {
		bonusTextView.setTextAndToggleLoading(bonusText)
	}

	private fun updateAvailableText() {
		availableTextView.setTextAndToggleLoading(availableText)
	}

	private val totalTextView: LoadingTextView
		get() = binding.totalBalanceValue

	private val bonusTextView: LoadingTextView
		get() = binding.bonusValue

	private val availableTextView: LoadingTextView
		get() = binding.availableToWithdrawValue
}
