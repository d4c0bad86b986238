/*
 * Hosts WithdrawalConfirmationFragment and reports its outcome to the fragment that launched it.
 * startForResult wraps the details and wallet in ActivityDataWrapper and passes them through
 * BaseActivity.createIntent. onCreate hands them to the fragment found in the layout. When the
 * fragment calls onWithdrawalConfirmed, the activity sets the success result code and finishes.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails

class WithdrawalConfirmationActivity : BaseActivity(), WithdrawalConfirmationFragment.WithdrawalConfirmationFragmentListener {

	companion object {

		fun startForResult(fragment: Fragment, details: WithdrawalDetails?, wallet: Wallet?) {
			// If the fragment has no context, nothing is started; the request code is the one
			// WithdrawalCheckoutFragment.onActivityResult checks.
			fragment.context?.run {
				val data = ActivityDataWrapper(details, wallet)
				val intent = BaseActivity.createIntent(this, WithdrawalConfirmationActivity::class.java, data)
				val requestCode = DentDefines.RequestCode.SHOW_WITHDRAW_CONFIRMATION.ordinal
				fragment.startActivityForResult(intent, requestCode)
			}
		}
	}

	data class ActivityDataWrapper(val withdrawalDetails: WithdrawalDetails?, val wallet: Wallet?)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_withdrawal_confirmation)
		setupToolbar()
		/**
		 * This must follow setContentView, because the fragment is looked up by id in that layout;
		 * if it is not found, setup is skipped.
		 */
		bindFragmentData()
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	private fun setupToolbar() {
		setToolbarTitle(getString(R.string.confirm_withdrawal_title))
		setSupportActionBar(getToolbar())
		applyDarkActionBar()
	}

	override fun refreshContent() {
		closeOnConfirm()
	}

	override fun setupContent() {

	}

	override fun refreshOnResume() {

	}

	override fun onStart() {
		super.onStart()
		clearAmountClick()
	}

	override fun handleNotification(networkEvent: DentRepository.AppEvent) {

	}

	private fun findConfirmationFragment() = supportFragmentManager.findFragmentById(R.id.fragment_withdrawal_confirmation) as? WithdrawalConfirmationFragment

	override fun onWithdrawalConfirmed() {
		val intent = Intent()
		// The checkout fragment matches this ordinal to clear the pending withdrawal, and the
		// intent carries no extras.
		setResult(DentDefines.ResultCode.WITHDRAWAL_CONFIRMATION_SUCCESS.ordinal, intent)
		finish()
	}

	private val activityDataWrapper
		get() = activityData as? ActivityDataWrapper

	private fun bindFragmentData() {
		val fragment = findConfirmationFragment()
		fragment?.setup(this, activityDataWrapper?.withdrawalDetails, activityDataWrapper?.wallet)
	}

	private fun closeOnConfirm() {
		showAccountBalance()
	}
}
