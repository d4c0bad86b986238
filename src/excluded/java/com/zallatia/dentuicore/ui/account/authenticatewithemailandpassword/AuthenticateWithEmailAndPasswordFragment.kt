/*
 * Hosts one child screen at a time in fragment_container and routes among the login, registration
 * email and registration password steps. It picks the step from the account mode and the stored
 * email. Children hand input back through listeners, which write it into accountData before moving
 * on or calling login or register. Those calls check guards and then switch the child and the
 * toolbar ring to loading. The logged-in, registered and error callbacks switch them back and
 * finish the flow on success. currChildFragment is null until the first child is shown, and the
 * start paths build a child only while it is null.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.ToolbarBalanceMenuItem
import com.zallatia.dentuicore.ui.account.BaseAccountRegistrationFragment
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.login.LoginWithEmailAndPasswordFragment
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetEmailFragment
import com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration.RegisterWithEmailAndPasswordSetPasswordFragment

class AuthenticateWithEmailAndPasswordFragment : BaseAccountRegistrationFragment() {
	// region Declarations
	private enum class AnimationType {
		None,
		ForwardNavigation,
		BackwardNavigation
	}

	/**
	 * Set by showChildFragment; onStart and updateUIAccordingToAccountMode test it for null so
	 * that a child already shown, and its input, is not replaced.
	 */
	private var currChildFragment: AuthenticateWithEmailAndPasswordChildFragment? = null
	/**
	 * When true, login and register return false at once; handleJoinProcessFinished resets it to
	 * false.
	 */
	private var isSendingAccountData = false
	// endregion

	// region Callbacks & Events
	override fun updateData() {}
	override fun showInitialData() {}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_account_authenticate_with_email_and_password, container, false)
	}

	override fun onStart() {
		super.onStart()

		if (this.currChildFragment == null) {
			this.updateUIAccordingToAccountMode()
		}
	}

	override fun updateUIAccordingToAccountMode() {
		if (this.currChildFragment == null) {
			this.showFragmentForCurrentMode()
		}
	}

	override fun handleAccountLoggedIn() {
		this.handleJoinProcessFinished(true)
	}

	override fun handleAccountRegistered() {
		this.handleJoinProcessFinished(true)
	}

	override fun handleErrorOccurred() {
		this.handleJoinProcessFinished(false)
	}

	/**
	 * From the password step, back goes to the email step, which slides in from the left, and
	 * returns false so the press is consumed. From any other child it returns true to allow normal
	 * back navigation.
	 */
	override fun shouldNavigateBack(): Boolean {
		if (this.currChildFragment is RegisterWithEmailAndPasswordSetPasswordFragment) {
			this.showChildFragment(createRegistrationEmailFragment(), AnimationType.BackwardNavigation)

			return false
		} else {
			return true
		}
	}
	// endregion

	// region Private Functions
	private fun createLoginFragment(): LoginWithEmailAndPasswordFragment = LoginWithEmailAndPasswordFragment.newInstance(object : LoginWithEmailAndPasswordFragment.Listener {
		override fun continueWithValues(email: String, password: String) {
			processWithLoginInput(email, password)
		}
	})

	private fun createRegistrationEmailFragment(): RegisterWithEmailAndPasswordSetEmailFragment {
		// Prefilled with the stored email, so stepping back from the password step keeps what was
		// typed.
		val fragment = RegisterWithEmailAndPasswordSetEmailFragment.newInstance(this.accountData.email)
		fragment.listener = object : RegisterWithEmailAndPasswordSetEmailFragment.Listener {
			override fun continueWithValues(eMail: String) {
				proceedRegistrationWithEmail(eMail)
			}
		}
		return fragment
	}

	private fun createRegistrationPasswordFragment(): RegisterWithEmailAndPasswordSetPasswordFragment {
		val fragment = RegisterWithEmailAndPasswordSetPasswordFragment.newInstance(this.accountData.email)
		fragment.listener = object : RegisterWithEmailAndPasswordSetPasswordFragment.Listener {
			override fun continueWithValues(eMail: String, password: String) {
				proceedRegistrationWithEmailAndPassword(eMail, password)
			}
		}
		return fragment
	}

	/**
	 * Always restores the input look and hides the ring, even after an error. The flow is left
	 * only when success and finishOnSuccess are both true, so an error keeps the user on the
	 * current child.
	 */
	private fun handleJoinProcessFinished(success: Boolean, finishOnSuccess: Boolean = true) {
		this.isSendingAccountData = false

		this.currChildFragment?.showInputState()
		this.showProgressRing(false)

		when {
			success && finishOnSuccess -> {
				this.finishRegistrationOrLoginProcess()
			}
		}
	}

	/**
	 * Returns false and leaves the UI alone while a send is pending, an account is logged in, or
	 * the email or password is null. Otherwise it switches to loading and returns true.
	 */
	private fun login(): Boolean {
		when {
			this.isSendingAccountData -> {
				return false
			}
			AuthenticationManager.isLoggedIn() -> {
				return false
			}
			this.accountData.email == null -> {
				return false
			}
			this.accountData.password == null -> {
				return false
			}
			else -> {
				// Normal processing
			}
		}

		this.currChildFragment?.showLoadingState()
		this.showProgressRing(true)

		return true
	}

	private fun proceedRegistrationWithEmail(email: String) {
		// The email must be stored first: showFragmentForCurrentMode then finds it non-blank and
		// picks the password step.
		this.accountData.email = email

		this.showFragmentForCurrentMode(AnimationType.ForwardNavigation)
	}

	private fun proceedRegistrationWithEmailAndPassword(email: String, password: String) {
		this.accountData.email = email
		this.accountData.password = password

		this.register()
	}

	private fun processWithLoginInput(email: String, password: String) {
		this.accountData.email = email
		this.accountData.password = password

		this.login()
	}

	/**
	 * Uses the same guards and the same switch to loading as login.
	 */
	private fun register(): Boolean {
		when {
			this.isSendingAccountData -> {
				return false
			}
			AuthenticationManager.isLoggedIn() -> {
				return false
			}
			this.accountData.email == null -> {
				return false
			}
			this.accountData.password == null -> {
				return false
			}
			else -> {
				// Normal processing
			}
		}

		this.currChildFragment?.showLoadingState()
		this.showProgressRing(true)

		return true
	}

	private fun showChildFragment(fragment: AuthenticateWithEmailAndPasswordChildFragment, animationType: AnimationType = AnimationType.None): Boolean {
		// Without an attached host the child fragment manager can't be used, so nothing is shown
		// and false is returned.
		if (!this.isAdded) {
			return false
		}

		var enterAnim: Int
		var exitAnim: Int

		when (animationType) {
			AnimationType.None -> {
				// An animation id of 0 tells setCustomAnimations to play no animation.
				enterAnim = 0
				exitAnim = 0
			}

			AnimationType.ForwardNavigation -> {
				enterAnim = R.anim.enter_from_right
				exitAnim = R.anim.exit_to_left
			}

			AnimationType.BackwardNavigation -> {
				enterAnim = R.anim.enter_from_left
				exitAnim = R.anim.exit_to_right
			}
		}

		// Assigned before the transaction runs, so shouldNavigateBack and the loading calls see
		// the new child at once, even though commit() executes later.
		this.currChildFragment = fragment

		childFragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(R.id.fragment_container, fragment).commit()

		return true
	}

	private fun showFragmentForCurrentMode(animationType: AnimationType = AnimationType.None) {
		val fragment: AuthenticateWithEmailAndPasswordChildFragment

		// Login mode always shows the login child. In any other mode, a stored email that is null,
		// empty or only spaces leads to the email step; any other email leads to the password
		// step.
		when (this.accountData.mode) {
			AccountMode.LoginWithEmailAndPassword -> {
				fragment = this.createLoginFragment()
			}

			else -> {
				if (this.accountData.email?.isNotBlank() == true) {
					fragment = this.createRegistrationPasswordFragment()
				} else {
					fragment = this.createRegistrationEmailFragment()
				}
			}
		}

		this.showChildFragment(fragment, animationType)
	}

	private fun showProgressRing(show: Boolean) {
		// If the activity or the view is missing, or the view is not a ToolbarBalanceMenuItem, the
		// safe casts lead to an early return.
		val view = activity?.findViewById<View>(R.id.toolbarBalanceContainer)
		val toolbarMenuItem = view as? ToolbarBalanceMenuItem
		val progress = toolbarMenuItem?.view ?: return

		ViewHelper.changeVisibility(progress, show)
	}
	// endregion

	companion object {
		// region Static Functions
		@JvmStatic
		fun newInstance(): AuthenticateWithEmailAndPasswordFragment {
			return AuthenticateWithEmailAndPasswordFragment()
		}
		// endregion
	}
}
