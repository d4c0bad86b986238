/*
 * Drives an add-wallet form by holding captions, hints and icons read once from the app context,
 * tracking the chosen network, name and address, and deriving whether saving is allowed. Each
 * input setter ignores an unchanged value; otherwise it recomputes saveButtonEnabled and asks the
 * listener to refresh, and an address change also clears the error. onSaveWalletSelected turns on
 * loading, which swaps the button text and disables saving, then calls
 * WalletManager.addWalletByAddress. Its callback turns loading off, then either stores the error
 * message or clears the inputs and hands the new wallet to didSaveWallet. Without a listener,
 * state still changes but nothing is told.
 */
package com.zallatia.dentapp.model.viewmodel.withdrawal

import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.wallets.AddWalletResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.ResponseErrorInfo as NetworkError
import app.log.Logger
import wallets.WalletManager

class WithdrawalWalletSelectionAddWalletViewModel(
    errorText: String? = null,
) {
    /**
     * updateUI can fire several times for one action, so implementations should simply re-read the
     * current state.
     */
    interface Listener {
        fun updateUI()
        fun didSaveWallet(wallet: Wallet)
    }

    val chooseNetworkCaption: String = CoreProvider.AppContext().getString(R.string.add_wallet_network_label)
    val nameInputCaption: String = CoreProvider.AppContext().getString(R.string.base_label_name)
    val addressInputCaption: String = CoreProvider.AppContext().getString(R.string.add_wallet_address_label)

    val nameInputHint: String = CoreProvider.AppContext().getString(R.string.add_wallet_name_hint)
    val addressInputHint: String = CoreProvider.AppContext().getString(R.string.add_wallet_address_hint)

    val addressInputIcon = DentIconData(
        resourceID = R.drawable.ic_qrcode_dent_red,
        width = 32,
        height = 32,
    )

    val errorIcon = DentIconData(
        resourceID = R.drawable.ic_warning2_dent_red,
        width = 16,
        height = 16,
    )

    val saveWalletButtonStandardText: String = CoreProvider.AppContext().getString(R.string.add_wallet_save_wallet_button)
    val saveWalletButtonLoadingText: String = CoreProvider.AppContext().getString(R.string.add_wallet_save_wallet_loading_button)

    /**
     * Starts as the standard text and is switched to the loading text while isLoading is true.
     */
    var saveWalletButtonText: String = CoreProvider.AppContext().getString(R.string.add_wallet_save_wallet_button)

    var listener: Listener? = null

    /**
     * Null means no error is shown; handleNetworkError and showError set it, and resetError clears
     * it.
     */
    var errorText = errorText

    var selectedBlockchainNetwork: BlockchainNetwork? = null
        set(value) {
            // Assigning the same network again skips both the recompute and the UI refresh.
            if (field == value) {
                return
            }
            field = value
            enOrDisableSaveButton()
        }

    var nameInput = ""
        set(value) {
            if (field == value) {
                return
            }

            field = value
            enOrDisableSaveButton()
        }

    var addressInput = ""
        set(value) {
            if (field == value) {
                return
            }

            field = value
            // Clearing the error first means one address edit can trigger two updateUI calls.
            resetError()
            enOrDisableSaveButton()
        }

    var isLoading = false
        set(value) {
            // There is no equality guard here, so assigning the same value still refreshes the
            // text and the button state.
            field = value
            updateForLoadingState()
        }

    var saveButtonEnabled = false

    private fun enOrDisableSaveButton() {
        // Returning before updateUI is fine in the loading path, because updateSaveButtonText has
        // already refreshed the UI.
        if (isLoading) {
            saveButtonEnabled = false
            return
        }

        val addressSet = !addressInput.isEmpty()
        val nameSet = !nameInput.isEmpty()
        // For example, name "Main", address "abc" and no network gives false; choosing a network
        // makes it true, and a name of only spaces also counts as set.
        saveButtonEnabled = (addressSet && nameSet && selectedBlockchainNetwork != null)

        listener?.updateUI()
    }

    private fun handleNetworkError(error: NetworkError) {
        this.errorText = error.message
        listener?.updateUI()
    }

    private fun updateForLoadingState() {
        updateSaveButtonText()
        enOrDisableSaveButton()
    }

    private fun updateSaveButtonText() {
        saveWalletButtonText = if (isLoading) saveWalletButtonLoadingText else saveWalletButtonStandardText
        listener?.updateUI()
    }

    fun onSaveWalletSelected() {
        // Only a missing network stops the request; an empty name or address is passed on
        // unchanged.
        val network = selectedBlockchainNetwork
        if (network == null) {
            Logger.logInfo("Could not send add wallet request since one of the values is invalid")
            return
        }

        val address = addressInput
        val name = nameInput

        resetError()
        // Loading is set before the request, so the button is already disabled while the call is
        // running.
        isLoading = true

        WalletManager.addWalletByAddress(
            address,
            name,
            network
        ) { result ->
            isLoading = false

            // Loading is turned off first, so enablement is re-evaluated with the old inputs
            // before the error or success handling runs.
            if (result is ErrorResult) {
                handleNetworkError(result.value as NetworkError)
                return@addWalletByAddress
            }

            if (result is AddWalletResult) {
                val wallet = result.value
                // These setters clear the error and recompute enablement, which turns saving off
                // because the fields are now empty.
                addressInput = ""
                nameInput = ""

                listener?.didSaveWallet(wallet)
            }
        }
    }

    fun resetError() {
        this.errorText = null
        listener?.updateUI()
    }

    /**
     * Has the same effect as handleNetworkError, but it is public so callers can show errors that
     * come from elsewhere.
     */
    fun showError(error: NetworkError) {
        this.errorText = error.message
        listener?.updateUI()
    }
}
