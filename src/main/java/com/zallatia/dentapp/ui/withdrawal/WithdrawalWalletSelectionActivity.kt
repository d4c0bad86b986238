/*
 * Hosts the withdrawal step where the user picks a destination wallet, coordinating a wallet-list
 * fragment with a bottom sheet for choosing or adding one. On each start it refreshes the sheet
 * and hands the fragment the current selection and whether any wallets exist. The fragment's
 * callback then pushes that state into the sheet and shows it. A wallet chosen or saved in the
 * sheet becomes selectedWallet, which is mirrored back into the fragment and enables Continue,
 * which opens the amount screen. QR scans go out through the shared result launcher and return as
 * an address for the sheet, and wallet-store updates drop a selection whose address is no longer
 * stored.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository.AppEvent
import app.support.IntentExtra
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.wallets.UpdateWalletsResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.ui.qrcodescanner.QRScannerActivity
import wallets.WalletManager

class WithdrawalWalletSelectionActivity : BaseActivity(),
    WithdrawalWalletSelectionFragment.Listener,
    WithdrawalWalletSelectionBottomSheet.Listener {


    //region Private Properties
    private val walletSelectionFragment: WithdrawalWalletSelectionFragment?
        get() = (supportFragmentManager.findFragmentById(R.id.fragment_withdrawal_wallet_selection) as? WithdrawalWalletSelectionFragment)
            ?.also { it.setListener(this) }
    /**
     * Looked up with findViewById on every access, so it can only be used after setContentView has
     * run in onCreate.
     */
    private val bottomSheet: WithdrawalWalletSelectionBottomSheet
        get() = findViewById(
            R.id.withdrawal_wallet_selection_bottom_sheet
        )

    private val hasWallets get() = WalletManager.hasWallets()
    /**
     * Null until a wallet is saved or picked, and cleared again by validateSelectedWallet when the
     * wallet store no longer holds its address.
     */
    private var selectedWallet: Wallet? = null
    //endregion

    //region Initialization
    companion object {
        fun start(fragment: Fragment) {
            // A fragment that is not attached has no context, and then the launch is silently
            // skipped.
            val context = fragment.context ?: return
            context.startActivity(Intent(context, WithdrawalWalletSelectionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_wallet_selection)

        setupToolbar()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning from the amount or scanner screen rebuilds the sheet
        // and fragment from the current selection.
        refreshContent()
    }

    override fun refreshContent() {
        initBottomSheet()
        // Reading walletSelectionFragment also registers this activity as the fragment's listener,
        // so this call both wires callbacks and pushes state.
        setupFragmentListener()
        bottomSheet.listener = this
    }

    override fun refreshOnResume() {
        // Each resume subscribes to wallet-store changes, so a wallet removed elsewhere clears the
        // selection.
        observeWalletUpdates()
    }

    private fun setupToolbar() {
        setToolbarTitle("")
        setSupportActionBar(getToolbar())
        applyLightActionBar()
    }

    override fun onBackPressed() {
        // Back first dismisses an expanded sheet, and only a sheet that is not expanded lets back
        // leave the screen.
        if (bottomSheet.isExpandedSheet) {
            bottomSheet.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    private fun initBottomSheet() {
        showAccountBalance()
    }
    //endregion

    //region WithdrawalWalletSelectionBottomSheet.Listener
    override fun onScanQrRequested() {
        QRScannerActivity.launch(this, resultLauncher)
    }

    //endregion

    //region Listener callbacks
    override fun onWalletSaved(wallet: Wallet) {
        updateSelectedWallet(wallet)
        // The sheet is hidden after the selection has been pushed, so the fragment already shows
        // the new wallet when the sheet slides away.
        bottomSheet.hideWithDelay()
    }

    override fun onContinueClicked() {
        // Continue does nothing while no wallet is selected, and updateFragmentHasWallet keeps the
        // button disabled in that state.
        selectedWallet?.let {
            WithdrawalAmountActivity.start(this, it)
        }
    }
    //endregion

    override fun onResultReceived(result: ActivityResult) {
        // A cancelled scan, a missing intent or a missing QR_RESULT extra each end here without
        // changing anything.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data ?: return
            val walletAddress = intent.getStringExtra(IntentExtra.QR_RESULT.name) ?: return

            onScannedAddress(walletAddress)
        }
    }

    //region Private Methods
    private fun onScannedAddress(scannedString: String) {
        // The sheet ignores this unless it is showing the add-wallet form.
        bottomSheet.setScannedAddress(scannedString)
    }

    private fun refreshBottomSheet() {
        bottomSheet.updateWalletState(
            hasWallets,
            selectedWallet
        )

        bottomSheet.show()
    }

    private fun setupFragmentListener() {
        // The trailing lambda refreshes the sheet, so the sheet is shown only when the fragment
        // invokes it.
        walletSelectionFragment?.showWallets(
            selectedWallet = selectedWallet,
            hasWallets = hasWallets
        ) { refreshBottomSheet() }
    }

    private fun updateFragmentWallet() {
        walletSelectionFragment?.updateWallets(selectedWallet, hasWallets)
    }

    private fun updateFragmentHasWallet() {
        walletSelectionFragment?.setContinueEnabled(selectedWallet != null)
    }

    private fun validateSelectedWallet() {
        selectedWallet?.let {
            // A selection whose address is still found in WalletManager is kept, and every other
            // case, including no selection, falls through to updateSelectedWallet(null).
            if (WalletManager.findWallet(it.address) != null) {
                return
            }
        }

        updateSelectedWallet(null)
    }

    private fun updateSelectedWallet(wallet: Wallet?) {
        // The field must be set before both fragment updates, because each of them reads it.
        selectedWallet = wallet

        updateFragmentWallet()
        updateFragmentHasWallet()
    }

    private fun observeWalletUpdates() {
        WalletManager.observeWallets(this) { value ->
            if (value is UpdateWalletsResult) {
                validateSelectedWallet()
            }
        }.storeIn(valueObservers)
    }
    //endregion

    override fun handleNotification(notification: AppEvent) {
    }

    override fun setupContent() {
    }
}
