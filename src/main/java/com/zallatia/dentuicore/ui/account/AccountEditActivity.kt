/*
 * Hosts the account edit fragment and decides which result goes back to the caller when the screen
 * closes. Launchers either put PendingAccountData in the intent or tag it with the EDIT_ACCOUNT
 * request code. onCreate picks the toolbar title from that data, then gives the same data and a
 * finish callback to the fragment. Back, the fragment's action and onStop all call updateResult,
 * which branches on the request code: with none it returns the fragment's pending data, and with
 * EDIT_ACCOUNT it reports whether anything was edited. setupFragment runs after setContentView
 * because it finds the fragment by a container id from that layout.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import animation.AccountAvatarUtils.getPendingAccountData
import animation.AccountAvatarUtils.putPendingAccountData
import app.base.BaseActivity
import app.core.DentRepository
import app.support.FlowRequest
import app.support.IntentExtra
import app.support.ResultCode
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider

class AccountEditActivity : BaseActivity() {

	companion object AccountEditLauncher {
		fun createIntent(context: Context?,
		                 data: PendingAccountData): Intent {
			// A null context falls back to the application context. No request code is added, so
			// requestType is null and the screen answers with pending data.
			val intentContext = context ?: UiCoreProvider.getApplicationContext()
			val intent = Intent(intentContext, AccountEditActivity::class.java)
			putPendingAccountData(intent, data)

			return intent
		}

		fun startForResult(activity: Activity) {
			val intent = Intent(activity, AccountEditActivity::class.java)
			// requestType reads this extra rather than the activity request code, so without it
			// the result would take the pending-data path.
			intent.putExtra(IntentExtra.REQUEST_CODE.name, FlowRequest.EDIT_ACCOUNT.ordinal)
			activity.startActivityForResult(intent, FlowRequest.EDIT_ACCOUNT.ordinal)
		}
		
		fun startForResultFromFragment(fragment: Fragment) {
			// A detached fragment has no context to build the intent, so nothing is started.
			if (fragment.context == null) {
				return
			}
			val intent = Intent(fragment.context, AccountEditActivity::class.java)
			intent.putExtra(IntentExtra.REQUEST_CODE.name, FlowRequest.EDIT_ACCOUNT.ordinal)
			fragment.startActivityForResult(intent, FlowRequest.EDIT_ACCOUNT.ordinal)
		}

		/**
		 * Starts Edit Account screen
		 */
		fun start(activity: Activity?) {
			// No request code or pending data is added, so the title stays default and requestType
			// is null.
			activity?.startActivity(Intent(activity, AccountEditActivity::class.java))
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.account_edit)
		val data = getPendingAccountData(intent)
		// Only RegisterWithPhoneNumber changes the title; any other mode, or missing data, keeps
		// the default.
		var toolbarTitle = R.string.default_title
		if (data != null) {
			when (data.mode) {
				AccountMode.RegisterWithPhoneNumber -> {
					toolbarTitle = R.string.register_phone_title
				}
				else -> {
				}
			}
		}
		setToolbarTitle(toolbarTitle)
		setSupportActionBar(toolbar)
		applyLightActionBar()
		setupFragment()
	}

	override fun setupContent() {

	}

	override fun refreshOnResume() {

	}

	override fun refreshContent() {

	}

	override fun onStop() {
		// Setting the result here as well covers leaving the screen without back or the fragment's
		// action.
		updateResult()
		super.onStop()
	}

	override fun handleNotification(notification: DentRepository.AppEvent) {
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	override fun onBackPressed() {
		// With a fragment present, finishing waits until runIfNoUnsavedChanges calls the block;
		// with no fragment the screen finishes straight away.
		accountEditFragment?.runIfNoUnsavedChanges({
			finishAfterResult()
		}) ?: run {
			finishAfterResult()
		}
	}

	private fun finishAfterResult() {
		// The result is set before finish so the caller receives it.
		updateResult()
		finish()
	}

	val accountEditFragment: AccountEditFragment?
		get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as
			AccountEditFragment

	private fun updateResult() {
		// Any request type other than EDIT_ACCOUNT sets no result here.
		if (requestType == null) {
			returnPendingData()
		} else {
			if (requestType == FlowRequest.EDIT_ACCOUNT) {
				setEditResult()
			}
		}
	}

	val requestType: FlowRequest?
		get() {
			// -1 marks a missing extra; any other value maps back to the enum by ordinal, e.g.
			// EDIT_ACCOUNT.ordinal written by the launchers.
			val typeValue = intent.getIntExtra(IntentExtra.REQUEST_CODE.name, -1)
			return if (typeValue != -1) {
				FlowRequest.fromOrdinal(typeValue)
			} else {
				null
			}
		}

	private fun setEditResult(): Boolean {
		val editFragment = accountEditFragment
		// Unsaved changes, a validated phone number or a sent verification email each count as an
		// edit; a missing fragment makes all three false, giving a canceled result.
		val accountEdited = editFragment?.hasUnsavedChanges() == true ||
				editFragment?.phoneNumberValidated == true ||
				editFragment?.isEmailVerificationSent == true
		val resultCode = if (accountEdited) {
			ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE
		} else {
			ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE
		}.ordinal
		// The enum ordinal serves as the result code, so the caller must compare against the same
		// ordinals.
		setResult(resultCode)
		return true
	}

	private fun returnPendingData(): Boolean {
		val resultIntent = Intent()
		val data = accountEditFragment?.pendingAccountData
		// Without pending data no result is set and false is returned.
		return if (data != null) {
			// Return the pending data; the result code depends on whether it is completed
			putPendingAccountData(resultIntent, data)
			val resultCode = if (data.completed) {
				ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE
			} else {
				ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE
			}.ordinal
			setResult(resultCode, resultIntent)
			true
		} else {
			false
		}
	}

	private fun setupFragment() {
		accountEditFragment?.let {
			it.listener = object : AccountEditFragment.Listener {
				override fun onActionRequested() {
					finishAfterResult()
				}
			}
			// returnPendingData later reads this data back from the fragment, so the fragment owns
			// it from here on.
			it.pendingAccountData = getPendingAccountData(intent)
		} ?: return
	}
}
