/*
 * Keeps an in-memory list of the user's wallets in step with the server through APIManager, and
 * tells observers when that list changes. Each public add, remove or update call sends a request.
 * In the request's callback it applies the server's payload to the local list through the private
 * helpers, calls the caller's completion, and then broadcasts WALLETS_CHANGED with the whole
 * current list. format cleans up and checks an address before any add request is sent. The list
 * starts as null, which is kept apart from empty, and clearAllUserData sets it back to null.
 */
package com.zallatia.dentcore.manager.wallets

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.base.BaseManager
import com.zallatia.dentcore.manager.blockchain.BlockchainManager
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.wallets.AddWalletResult
import com.zallatia.dentcore.model.wallets.RemoveWalletsResult
import com.zallatia.dentcore.model.wallets.UpdateWalletsResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.extensions.deepEquals

object WalletManager : BaseManager() {

    /**
     * Wraps the current list, or a new empty list when none is loaded, so observers are never
     * handed null.
     */
    private fun createUpdateWalletsResult(): UpdateWalletsResult {
        return UpdateWalletsResult(wallets ?: arrayListOf())
    }

    /**
     * Replaces any stored wallet that has the same address. When an equal wallet is already
     * stored, nothing changes and no duplicate is added.
     */
    private fun addWalletLocally(wallet: Wallet) {
        if (wallets == null) {
            wallets = arrayListOf()
        }
        walletForAddress(wallet.address)?.let {
            if (wallet == it) return
            removeWalletLocally(it)
        }
        wallets?.add(wallet)
    }

    /**
     * Returns false when no stored wallet has that address. Matching is by address only, so a
     * payload wallet whose other fields differ still removes the stored entry.
     */
    private fun removeWalletForAddressLocally(address: String): Boolean {
        return walletForAddress(address)?.let { wallets?.remove(it) } ?: false
    }

    private fun removeWalletLocally(wallet: Wallet): Boolean {
        return removeWalletForAddressLocally(wallet.address)
    }

    private fun removeWalletsLocally(wallets: ArrayList<Wallet>) {
        wallets.forEach { removeWalletLocally(it) }
    }

    /**
     * excludeObserver is passed on to handleValueChanged; updateWallets uses it to leave out its
     * own receiver.
     */
    private fun handleWalletsChanged(excludeObserver: Any? = null) {
        handleValueChanged(APIManager.NetworkNotification.Name.WALLETS_CHANGED, createUpdateWalletsResult(), excludeObserver)
    }

    fun addWallet(address: String, description: String, network: BlockchainNetwork, completion: (BaseResult) -> Unit) {
        addWallet(Wallet(address, network, description), completion)
    }

    /**
     * null means nothing has been loaded yet or the data was cleared; hasWallets and
     * createUpdateWalletsResult treat null as empty. Only this object can replace it.
     */
    var wallets: ArrayList<Wallet>? = null
        private set

    override fun clearAllUserData() {
        wallets = null
    }

    /**
     * Changes wallet.address in place. Returns an error result, or null when the wallet may be
     * sent.
     */
    fun format(wallet: Wallet): ErrorResult? {
        val unableToAddWalletError = ErrorResult(NetworkError.StatusCode.invalidWalletError, message = CoreProvider.AppContext().getString(R.string.add_wallet_invalid_address_error))
        // The address may carry a network prefix, separated by ':'
        val addressSplit = wallet.address.split(":")
        addressSplit.lastOrNull()?.let {
            val networkName = addressSplit.firstOrNull()

            // An address with no ':' splits into one element, so the network check is skipped.
            // Example: "net:abc " gives networkName "net"; if that network is supported, the
            // address becomes "abc ".
            if (addressSplit.size > 1) {
                if (BlockchainManager.checkIfUnsupported(networkName)) {
                    TDLog.w("Unable to add wallet, unsupported network for object: ${wallet.address}")
                    return unableToAddWalletError
                }
            }

            // Only the part after the last ':' is kept, so for "a:b:c" the network checked is "a"
            // and the address becomes "c".
            wallet.address = it
        } ?: return unableToAddWalletError

        // Strip leading and trailing spaces and newlines
        wallet.address = wallet.address.trim { it in " \n" }

        if (!wallet.isValid()) {
            TDLog.w("Unable to add wallet, it is an invalid object: ${wallet.address}")
            return unableToAddWalletError
        }
        return null
    }

    fun addWallet(wallet: Wallet, completion: (BaseResult) -> Unit) {
        // When format fails, the error reaches completion at once and no request is made.
        format(wallet)?.also {
            TDLog.w("Unable to add wallet, it is an invalid object: $wallet")
            completion(it)
            return
        }

        APIManager.addWallet(wallet) { payload, networkError ->
            val result = when {

                networkError != null -> ErrorResult(networkError)
                payload is Wallet -> {
                    // Stores the wallet the server returned rather than the request object,
                    // replacing any stored wallet with that address.
                    addWalletLocally(payload)
                    AddWalletResult(payload)
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            // Completion runs before observers are notified, so the caller sees its own result
            // first.
            completion(result)

            if (result.success) {
                handleWalletsChanged()
            }
        }
    }

    fun removeWallet(wallet: Wallet, completion: (BaseResult) -> Unit) {
        removeWallets(arrayListOf(wallet), completion)
    }

    /**
     * The observer is returned at once but registered only inside the callback, and only when a
     * receiver is given.
     */
    fun updateWallets(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null): ValueObserver {
        val observer = prepareValueObserverFor(APIManager.NetworkNotification.Name.WALLETS_CHANGED, keepNotifiedForReceiver, completion)
        APIManager.updateWallets { payload, networkError ->
            var walletsChanged = false

            val result = when {

                networkError != null -> ErrorResult(networkError)
                payload is ArrayList<*> -> {
                    (payload as? ArrayList<Wallet>)?.let {
                        // The new list is compared with the old one before it replaces it, so a
                        // refetch with identical contents sends no notification; the whole list is
                        // replaced, not merged.
                        walletsChanged = !(it deepEquals wallets)
                        wallets = it
                        createUpdateWalletsResult()
                    } ?: ErrorResult.unexpectedPayLoad
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            completion?.invoke(result)

            if (walletsChanged) {
                // The receiver is left out because it already got the result through completion.
                handleWalletsChanged(keepNotifiedForReceiver)
            }

            if (keepNotifiedForReceiver != null) {
                addValueObserver(observer)
            }
        }
        return observer
    }

    fun removeWallets(wallets: ArrayList<Wallet>, completion: (BaseResult) -> Unit) {
        // The server's payload, not the argument, decides what is removed locally.
        APIManager.removeWallets(wallets) { payload, networkError ->
            var walletsChanged = false

            val result = when {

                networkError != null -> ErrorResult(networkError)
                payload is ArrayList<*> -> {
                    (payload as? ArrayList<Wallet>)?.let {

                        // A copy is needed because removeWalletsLocally changes this.wallets in
                        // place; comparing the list with itself would always show no change.
                        val oldList = this.wallets?.toMutableList()
                        removeWalletsLocally(it)
                        walletsChanged = !(oldList deepEquals this.wallets)
                        RemoveWalletsResult(it)

                    } ?: ErrorResult.unexpectedPayLoad
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            completion(result)

            if (walletsChanged) {
                handleWalletsChanged()
            }
        }
    }

    fun removeWalletForAddress(address: String, completion: (BaseResult) -> Unit) {
        // Looks only in the local list. An address that is not loaded fails at once with
        // walletNotFound, and no request is sent.
        val wallet = walletForAddress(address)
        if (wallet == null) {
            completion(ErrorResult(NetworkError.StatusCode.walletNotFound))
        } else {
            removeWallet(wallet, completion)
        }
    }

    /**
     * Uses an exact string match, so callers should pass the address in the form format produces.
     */
    fun walletForAddress(address: String?): Wallet? {
        if (address == null) return null
        return wallets?.firstOrNull {
            it.address == address
        }
    }

    val hasWallets: Boolean
        get() = wallets?.isNotEmpty() ?: false
}
