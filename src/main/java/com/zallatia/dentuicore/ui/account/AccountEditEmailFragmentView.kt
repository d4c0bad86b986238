/*
 * Custom layout for the email screen that binds its child views once inflation finishes and turns
 * their events into AccountEditViewListener calls. Taps on the action button become
 * onSubmitClicked, and each text change becomes onEmailInputChanged. The fragment answers by
 * setting emailInfo or emailError and the button's enabled state. emailError and emailInfo write
 * to the same text view and differ only in color, so whichever was set last is what shows.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountEditEmailFragmentView(
	context: Context,
	attrs: AttributeSet?
) : CoordinatorLayout(
	context, attrs
) {

	interface AccountEditViewListener {
		fun onSubmitClicked()

		fun onEmailInputChanged(newEmail: String)
	}

	/**
	 * These are assigned in bindViews from onFinishInflate, so using email or the setters before
	 * inflation finishes throws.
	 */
	private lateinit var emailInput: DentFlatInputEditText
	private lateinit var commitChangesButton: FloatingActionButton
	private lateinit var emailInfoTextView: DentTextView

	/**
	 * While this is null, taps and text changes do nothing.
	 */
	var viewListener: AccountEditViewListener? = null

	/**
	 * Each color is resolved once, on first use.
	 */
	private val errorColor: Int by lazy { ContextCompat.getColor(this.context, R.color.error_text) }

	private val textColor: Int by lazy { ContextCompat.getColor(this.context, R.color.info_text) }

	private val fabDisabledColor: Int by lazy { ContextCompat.getColor(this.context, R.color.fab_disabled) }

	private val fabEnabledColor: Int by lazy { ContextCompat.getColor(this.context, R.color.fab_enabled) }

	override fun onFinishInflate() {
		super.onFinishInflate()
		initViews()
	}

	/**
	 * Reads and writes go straight to the input field; nothing is cached here.
	 */
	var email: String?
		get() = emailInput.text
		set(value) {
			emailInput.text = value
		}

	var emailError: String = ""
		set(value) {
			field = value
			updateInfoText(value, errorColor)
		}

	var emailInfo: String = ""
		set(value) {
			field = value
			updateInfoText(value, textColor)
		}

	private fun bindViews() {
		emailInput = findViewById(R.id.emailInput)
		commitChangesButton = findViewById(R.id.actionButton)
		emailInfoTextView = findViewById(R.id.emailInfoTextView)
	}

	private fun updateInfoText(text: String, @ColorInt color: Int) {
		emailInfoTextView.text = text
		emailInfoTextView.setTextColor(color)
	}

	private fun initViews() {
		bindViews()
		attachListeners()
	}

	private fun attachListeners() {
		commitChangesButton.setOnSingleClickListener {
			viewListener?.onSubmitClicked()
		}
		emailInput.viewListener = object : DentFlatInputEditText.FlatInputListener {
			// Keyboard submit from the input does nothing; only the button submits.
			override fun onSubmit(sender: DentFlatInputEditText) {}
			override fun onTextChanged(sender: DentFlatInputEditText, newText: String) {
				viewListener?.onEmailInputChanged(newText)
			}
		}
	}

	fun setFloatingActionButtonEnabled(enabled: Boolean) {
		commitChangesButton.isEnabled = enabled
		// Along with isEnabled, the background tint switches between the enabled and disabled
		// colors.
		commitChangesButton.backgroundTintList = ColorStateList.valueOf(
			if (enabled) fabEnabledColor else fabDisabledColor
		)
	}

}
