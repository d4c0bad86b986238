/*
 * Validates the email being typed and passes it to the listener only when it is valid. loadData
 * writes changedEmail into the view, so the starting email shows only if setInitialEmail ran
 * first. After that, each text change and each submit reads the text back from the view, validates
 * it and sets the action button to match. The view listener is bound in onViewCreated, and the
 * host's listener receives the starting and submitted emails.
 */
package com.zallatia.dentuicore.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.duration.EmailValidator
import com.zallatia.dentuicore.R

class AccountEditEmailFragment : NetworkObservingFragment() {

	interface EmailChangeListener {
		fun onEmailChanged(initialEmail: String?, changedEmail: String?)
	}

	private lateinit var mainView: AccountEditEmailFragmentView

	/**
	 * initialEmail stays fixed for comparison by the host; changedEmail follows the view's text
	 * after each validation.
	 */
	private var initialEmail: String? = null
	private var changedEmail: String? = null

	private var listener: EmailChangeListener? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		// The layout root must be an AccountEditEmailFragmentView, and it is kept as mainView for
		// every later read and write.
		return (inflater.inflate(
			R.layout.account_edit_email_fragment, container, false
		) as AccountEditEmailFragmentView).also { mainView = it }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindViewListener()
	}

	override fun setUpViews() {

	}

	override fun attachPresenter() {
		validateEmail()
	}

	override fun loadData() {
		mainView.email = changedEmail
		validateEmail()
	}

	private fun validateEmail(): Boolean {
		// The view is the source of truth: changedEmail is refreshed from it first, and null is
		// checked as an empty string.
		changedEmail = mainView.email
		val success = checkEmail(if (changedEmail != null) changedEmail as String else "")
		mainView.setFloatingActionButtonEnabled(success)
		return success
	}

	private fun checkEmail(eMail: String): Boolean {
		val emailValidationResult =
			EmailValidator.validateEmail(activity?.applicationContext, eMail)
		return if (emailValidationResult.isValid) {
			// Both outcomes write the same info line: valid shows a replacement notice, invalid
			// shows the validator's error or a default message.
			mainView.emailInfo = getString(R.string.account_email_will_be_replaced_description)
			true
		} else {
			mainView.emailError = emailValidationResult.errorString ?: getString(R.string.account_email_not_valid_text)
			false
		}
	}

	override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
	}

	fun setInitialEmail(initialEmail: String?) {
		this.initialEmail = initialEmail
		changedEmail = initialEmail
	}

	private fun bindViewListener() {
		mainView.viewListener = object : AccountEditEmailFragmentView.AccountEditViewListener {
			override fun onSubmitClicked() {
				submitIfValid()
			}

			override fun onEmailInputChanged(newEmail: String) {
				onEmailTextChanged(newEmail)
			}
		}
	}

	/**
	 * The passed text is ignored because validateEmail reads the current text from the view.
	 */
	private fun onEmailTextChanged(newEmail: String?) {
		validateEmail()
	}

	private fun submitIfValid() {
		// Validation runs again on submit, so the listener is called only with an email that
		// passed the check.
		if (validateEmail()) {
			listener?.onEmailChanged(initialEmail, changedEmail)
		}
	}

	fun setListener(listener: EmailChangeListener?) {
		this.listener = listener
	}
}
