/*
 * Screen for entering a withdrawal amount for the wallet passed in its intent data. onCreate
 * inflates the layout holding WithdrawalAmountFragment and binds it to that wallet and a shared
 * WithdrawalLimitsViewModel. Each resume refreshes the limits for the wallet. The fragment's
 * onContinue callback opens the limits bottom sheet for the same wallet, and errors from the
 * limits view model go to showError.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalLimitsViewModel
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class WithdrawalAmountActivity : BaseActivity(), WithdrawalAmountFragment.Listener, WithdrawalLimitsViewModel.Listener {

    override fun handleWithdrawalError(error: ResponseErrorInfo) {
        showError(error)
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        // do nothing
    }

    override fun refreshContent() {
        showAccountBalance()
    }

    /**
     * Created on first use with this activity as its listener; the same instance is handed to the
     * fragment on every bind.
     */
    val limitsViewModel by lazy {
        WithdrawalLimitsViewModel().also {
            it.listener = this
        }
    }

    /**
     * Looked up again on each call and given this activity as listener each time; the cast throws
     * if the layout holds no WithdrawalAmountFragment under that id.
     */
    fun getAmountFragment() =
        (supportFragmentManager.findFragmentById(R.id.fragment_withdrawal_amount) as WithdrawalAmountFragment)
            .also {
                it.setListener(this)
            }

    private val limitsBottomSheet: WithdrawalLimitsBottomSheet
        get() = findViewById(R.id.withdrawal_limits_bottom_sheet)

    companion object {
        fun start(activity: Activity, selectedWallet: Wallet) {
            activity.startActivity(
                BaseActivity.createIntent(
                    activity,
                    WithdrawalAmountActivity::class.java,
                    selectedWallet
                )
            )
        }
    }

    override fun refreshOnResume() {
        limitsViewModel.updateData(selectedWallet)
    }

    override fun setupContent() {}

    override fun updateUI() {
        bindFragment()
    }

    /**
     * Null when the activity data is missing or is not a Wallet, and that null is passed on to the
     * fragment, the limits view model and the bottom sheet.
     */
    val selectedWallet: Wallet?
        get() = activityData as? Wallet

    private fun setupToolbar() {
        setToolbarTitle(
            ""
        )
        setSupportActionBar(getToolbar())
        applyLightActionBar()
    }

    private fun refreshBottomSheet() {
        // The wallet is set before show, so the sheet opens for the current wallet.
        limitsBottomSheet.wallet = selectedWallet
        limitsBottomSheet.show()
    }

    private fun bindFragment() {
        getAmountFragment().bindViewModels(selectedWallet, limitsViewModel)
    }

    override fun onContinue() {
        refreshBottomSheet()
    }

    // Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_amount)
        setupToolbar()
        // Must come after setContentView, because the fragment is found in the inflated layout.
        bindFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        clearAmountClick()
    }

}
