/*
 * Collects an email and password for sign-in and hands them to a listener once both pass
 * validation. onCreateView casts the inflated root to LoginWithEmailAndPasswordFragmentView and
 * onViewCreated then attaches a view listener, so every method that touches mainView depends on
 * that order. Each field edit re-validates that field, shows or clears its error text and icon,
 * and recomputes the Next button from both fields. Pressing Next re-checks both fields and
 * forwards the values only when both are valid. showInputState and showLoadingState enable and
 * disable the view's controls.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentcore.helper.ValidationResult
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.AuthenticateWithEmailAndPasswordChildFragment

class LoginWithEmailAndPasswordFragment :
	AuthenticateWithEmailAndPasswordChildFragment() {

	/**
	 * Receives the entered values after a successful Next press; with a null listener the values
	 * are dropped.
	 */
	interface Listener {
		fun continueWithValues(email: String, password: String)
	}

	// region Members
	private lateinit var mainView: LoginWithEmailAndPasswordFragmentView
	var listener: Listener? = null
	// endregion

	// region Creators and destroyers
	companion object {
		@JvmStatic
		fun newInstance(listener: Listener? = null) =
			LoginWithEmailAndPasswordFragment()
				.apply {
					this.listener = listener
				}
	}
	// endregion

	// region Private methods
	private fun setupMainView() {
		// Routes the view's three events to the matching validation step; this must run only after
		// onCreateView has assigned mainView.
		mainView.setViewListener(object : LoginWithEmailAndPasswordFragmentView.Listener {
			override fun onEMailChanged() {
				validateEmailInputAndShowResult()
			}

			override fun onNextClicked() {
				validateInputAndContinueIfPossible()
			}

			override fun onPasswordChanged() {
				validatePasswordInputAndShowResult()
			}
		})
	}
	/**
	 * Both fields are checked, not only the edited one, so a valid email with an invalid password
	 * still leaves the button disabled.
	 */
	private fun updateNextButtonEnabled() {
		val isEMailValid = validateEmailInput().isValid()
		val isPasswordValid = validatePasswordInput().isValid()

		mainView.setNextButtonEnabled(
			isPasswordValid && isEMailValid
		)
	}

	private fun validateEmailInput(): ValidationResult =
		validateEmailInput(mainView.eMail)

	private fun validateEmailInputAndShowResult() {
		val validationResult = validateEmailInput()
		val isValid = validationResult.isValid()

		// A null string clears the email error; otherwise the result's error text is shown.
		mainView.setEMailError(
			resultString = when (isValid) {
				true -> null
				false -> validationResult.getErrorString()
			}
		)

		mainView.setEmailErrorIconVisible(!isValid)

		updateNextButtonEnabled()
	}

	private fun validateInputAndContinueIfPossible() {
		if (!validateInputAndShowResults()) {
			return
		}

		// A null field is sent as an empty string.
		listener?.continueWithValues(
			email = mainView.eMail.orEmpty(),
			password = mainView.password.orEmpty()
		)
	}

	/**
	 * Returns true only when both fields are valid, and sets the Next button to match that result.
	 */
	private fun validateInputAndShowResults(): Boolean {
		val isEMailValid = validateEmailInput().isValid()
		val isPasswordValid = validatePasswordInput().isValid()

		val isValid = isEMailValid && isPasswordValid

		mainView.setNextButtonEnabled(
			isPasswordValid && isEMailValid
		)

		return isValid
	}

	private fun validatePasswordInput(): ValidationResult =
		validatePasswordInput(mainView.password)

	private fun validatePasswordInputAndShowResult() {
		val validationResult = validatePasswordInput()
		val isValid = validationResult.isValid()

		mainView.setPasswordError(
			resultString = when (isValid) {
				true -> null
				false -> validationResult.getErrorString()
			}
		)

		mainView.setPasswordErrorIconVisible(!isValid)

		updateNextButtonEnabled()
	}
	// endregion

	// region Fragment overrides
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val inflatedView = inflater.inflate(
			R.layout.fragment_login_with_email_and_password,
			container, false
		)

		// The layout's root must be a LoginWithEmailAndPasswordFragmentView; any other root throws
		// ClassCastException here.
		mainView =
			inflatedView as LoginWithEmailAndPasswordFragmentView

		return mainView
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(
			view,
			savedInstanceState
		)

		setupMainView()
	}
	// endregion

	// region DentLoadingFragment overrides
	override fun showInputState() {
		mainView.enableControls(true)
	}

	override fun showLoadingState() {
		mainView.enableControls(false)
	}
	// endregion

	// region DentNetworkFragment overrides

	override fun registerNotifications() {
		// Nothing
	}

	override fun updateData() {
		// Nothing
	}

	override fun showInitialData() {
		// Nothing
	}

	override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
		// Nothing
	}
	// endregion
}
