/*
 * Wraps the email fragment and turns its submit into an activity result. The starting email is
 * read from activityData, handed to the fragment in setupFragment, and comes back together with
 * the submitted email through the fragment's callback. finishWithEmailResult then reports either a
 * changed email or no change. Back navigation finishes without setting a result here.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import app.support.FlowRequest
import app.support.ResultCode
import com.zallatia.dentuicore.R

class AccountEditEmailActivity : BaseActivity() {

	/**
	 * A missing or non-String value gives null.
	 */
	private val initialEmail get() = activityData as? String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.account_edit_email)
		setToolbarTitle(R.string.email_title)
		setSupportActionBar(toolbar)
		applyDarkActionBar()
		setupFragment()
	}

	override fun setupContent() {

	}

	override fun refreshOnResume() {

	}

	override fun refreshContent() {

	}

	override fun handleNotification(notification: DentRepository.AppEvent) {

	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	override fun onBackPressed() {
		finish()
	}

	private fun setupFragment() {
		emailFragment?.setInitialEmail(initialEmail)

		emailFragment?.setListener(object : AccountEditEmailFragment.EmailChangeListener {
			override fun onEmailChanged(initialEmail: String?, changedEmail: String?) {
				finishWithEmailResult(initialEmail, changedEmail)
			}
		})
	}

	private val emailFragment
		get() = supportFragmentManager.findFragmentById(
			R.id.emailFragmentContainer
		) as? AccountEditEmailFragment

	private fun finishWithEmailResult(initialEmail: String?, changedEmail: String?) {
		// Only a non-null email that differs from the starting one counts as changed; the same
		// text, or null, gives ACCOUNT_EMAIL_DID_NOT_CHANGE.
		changedEmail?.takeIf { it != initialEmail }
			?.let {
				// The changed email is handed back as the result intent's action
				val intent = Intent(changedEmail)
				setResult(ResultCode.ACCOUNT_EMAIL_CHANGED.ordinal, intent)
			} ?: run {
			setResult(ResultCode.ACCOUNT_EMAIL_DID_NOT_CHANGE.ordinal)
		}
		finish()
	}

	companion object AccountEditEmailLauncher {
		fun startForResult(fragment: Fragment, eMail: String?) {
			fragment.context?.let {
				// The result arrives in the given fragment under the CHANGE_USER_EMAIL ordinal; a
				// detached fragment starts nothing.
				fragment.startActivityForResult(BaseActivity.createIntent(it, AccountEditEmailActivity::class.java, eMail), FlowRequest.CHANGE_USER_EMAIL.ordinal)
			}
		}
	}
}
