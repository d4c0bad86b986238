/*
 * Holds the amount entry view and its own WithdrawalAmountViewModel; the hosting activity supplies
 * a wallet and a limits view model through bindViewModels. Binding works in either order: values
 * stored before the view exists are applied in onCreateView, and later calls rebind the view on
 * the main thread. Continue starts checkout only once amount details and a wallet both exist. The
 * limits action is handed to the activity's onContinue.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalAmountViewModel
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalLimitsViewModel
import com.zallatia.dentapp.ui.checkout.CheckoutActivity
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WithdrawalAmountFragment() : NetworkObservingFragment(), WithdrawalAmountFragmentView.Listener {

    interface Listener {
        fun onContinue()
    }

    private var listener: Listener? = null

    fun setListener(value: Listener?) {
        listener = value
    }

    private var wallet: Wallet? = null

    private lateinit var mainView: WithdrawalAmountFragmentView

    private val amountViewModel by lazy {
        WithdrawalAmountViewModel()
    }

    /**
     * Null until bindViewModels runs; bindMainView then passes null to the view.
     */
    private var limitsViewModel: WithdrawalLimitsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater
            .inflate(R.layout.fragment_withdrawal_amount, container, false) as WithdrawalAmountFragmentView
        bindMainView()

        return mainView
    }

    override fun setUpViews() {
        // do nothing
    }

    override fun loadData() {
        // do nothing
    }

    fun bindViewModels(selectedWallet: Wallet?, limitsViewModel: WithdrawalLimitsViewModel) {
        wallet = selectedWallet

        amountViewModel.wallet = selectedWallet
        this.limitsViewModel = limitsViewModel
        // Rebinds only once onCreateView has set mainView; before that, the stored values are
        // applied by bindMainView.
        if (::mainView.isInitialized) {
            MainScope().launch {
                mainView.bindViewModels(amountViewModel, limitsViewModel, this@WithdrawalAmountFragment)
            }
        }
    }

    override fun onLimitsClicked() {
        listener?.onContinue()
    }

    private fun bindMainView() {
        mainView.bindViewModels(amountViewModel, limitsViewModel, this)
    }

    override fun onContinueClicked() {

        // A missing amount detail or wallet ends the click silently without starting checkout.
        val withdrawalDetails = amountViewModel.withdrawalDetails ?: return
        val wallet = this.wallet ?: return

        // Falls back to the application context when context is null.
        CheckoutActivity.start(context ?: CoreProvider.AppContext(), withdrawalDetails, wallet)
    }

    override fun handleWithdrawalError(error: ResponseErrorInfo?) {
        onNetworkError(error)
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // do nothing
    }
}
