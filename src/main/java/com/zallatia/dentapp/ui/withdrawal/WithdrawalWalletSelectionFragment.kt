/*
 * Hosts the withdrawal wallet selection screen: it inflates a
 * WithdrawalWalletSelectionFragmentView, builds an ItemSelectionViewModel from the chosen wallet,
 * and passes continue taps from the view to an outside listener. onCreateView must run before
 * showWallets, updateWallets or setContinueEnabled, because each of these uses the lateinit
 * mainView. updateWallets does nothing until showWallets has created the view model.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.wallets.Wallet
import app.core.DentRepository
import app.esim.selection.ItemSelectionViewModel

class WithdrawalWalletSelectionFragment : NetworkObservingFragment(),
                                          WithdrawalWalletSelectionFragmentView.Listener {

    interface Listener {
        fun onContinueClicked()
    }

    companion object {
    }

    private lateinit var mainView: WithdrawalWalletSelectionFragmentView
    private var viewModel: ItemSelectionViewModel? = null
    private var listener: Listener? = null

    fun showWallets(selectedWallet: Wallet?,
                    hasWallets: Boolean,
                    walletSelectionAction: () -> Unit) {
        // Every new view model starts in the Default selection state, and walletSelectionAction is
        // handed to it unchanged.
        val viewModel = ItemSelectionViewModel(selectedWallet, hasWallets,
                                               ItemSelectionViewModel.SelectionState.Default,
                                               walletSelectionAction)
        this.viewModel = viewModel

        mainView.bindViewModel(viewModel)
    }

    fun updateWallets(selectedWallet: Wallet?, hasWallets: Boolean) {
        // Returns silently if showWallets has not run yet, since there is no view model to update.
        val viewModel = viewModel ?: return
        viewModel.updateWallet(selectedWallet, hasWallets)
        // The updated view model is bound again so that the view shows the new wallet.
        mainView.bindViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout's root must be a WithdrawalWalletSelectionFragmentView, or this cast throws
        // ClassCastException.
        mainView =
            inflater.inflate(R.layout.fragment_withdrawal_wallet_selection, container,
                             false) as WithdrawalWalletSelectionFragmentView

        mainView.listener = this

        return mainView
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {

    }

    override fun setUpViews() {
    }

    override fun loadData() {
    }

    override fun onContinueClicked() {
        listener?.onContinueClicked()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setContinueEnabled(isEnabled: Boolean) {
        mainView.setContinueEnabled(isEnabled)
    }
}
