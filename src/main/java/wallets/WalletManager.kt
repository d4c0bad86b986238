/*
 * Keeps a singleton cache of Wallet objects in step with DentRepository and broadcasts
 * WALLETS_CHANGED to observers. observeWallets replaces the cache with a fetched list. addWallet
 * validates and normalizes a wallet before uploading it, then merges the response by address.
 * removeWallets drops whatever wallets the response lists. Each path calls the caller's completion
 * first, then broadcasts only when the cache changed or, for adds, when the result reports
 * success.
 */
package wallets

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.wallets.AddWalletResult
import com.zallatia.dentcore.model.wallets.RemoveWalletsResult
import com.zallatia.dentcore.model.wallets.UpdateWalletsResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.log.Logger
import store.BlockchainNetworkStore
import app.core.DentRepository
import com.zallatia.dentapp.R
import app.state.BaseStateHolder
import util.ListEquality
import com.zallatia.dentcore.network.base.NetworkError

object WalletManager : BaseStateHolder() {

    /**
     * Null until the first successful fetch or add, and again after clear; every lookup here
     * treats null as empty.
     */
    private var cachedWallets: ArrayList<Wallet>? = null

    val wallets: ArrayList<Wallet>?
        get() = cachedWallets

    /**
     * Removes by address, so a cached entry whose other fields differ is still dropped; addresses
     * not in the cache are skipped.
     */
    private fun removeCachedWallets(wallets: ArrayList<Wallet>) {
        for (wallet in wallets) {
            removeWallet(wallet)
        }
    }

    /**
     * An equal wallet already cached leaves the list untouched, while a different wallet with the
     * same address is removed and the new one appended, so an updated wallet moves to the end of
     * the list.
     */
    private fun addToCache(wallet: Wallet) {
        if (cachedWallets == null) cachedWallets = ArrayList()
        val currentWallet = findWallet(wallet.address)
        if (currentWallet != null) {
            if (wallet == currentWallet) return
            removeWallet(currentWallet)
        }

        cachedWallets?.add(wallet)
    }

    private fun createUpdateResult(): BaseResult {
        return UpdateWalletsResult(cachedWallets ?: ArrayList())
    }

    private fun notifyWalletsChanged(observer: Any?) {
        notifyValueObservers(
            DentRepository.AppEvent.EventType.WALLETS_CHANGED,
            createUpdateResult(),
            observer
        )
    }

    /**
     * Returns false when the cache is null or holds no wallet with this address; otherwise removes
     * the first match found by findWallet.
     */
    private fun removeByAddress(address: String): Boolean {
        val result = findWallet(address) ?: return false

        return cachedWallets?.remove(result) ?: false
    }

    fun observeWallets(
        observer: Any?,
        completion: ((BaseResult) -> Unit)?
    ): ValueObserver {
        // Built before the fetch so it can be returned at once; it is registered only later,
        // inside the response callback.
        val valueObserver = this.createValueObserver(
            DentRepository.AppEvent.EventType.WALLETS_CHANGED,
            observer,
            completion
        )

        DentRepository.fetchRewardsList { payload: Any?, error: ResponseErrorInfo? ->
            var walletsChanged = false
            val result = when {
                error != null -> ErrorResult(error)
                payload is ArrayList<*> -> {
                    val wallets = payload as ArrayList<Wallet>
                    // Compared against the old cache before it is overwritten; an identical list
                    // from the server gives walletsChanged false and no broadcast, though the
                    // cache is still replaced.
                    walletsChanged = !ListEquality.areEqual(wallets, WalletManager.wallets)
                    cachedWallets = wallets
                    createUpdateResult()
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            completion?.invoke(result)

            // Notify the rest of the observers/caches
            if (walletsChanged) {
                notifyWalletsChanged(observer)
            }

            // If we should, add the observer
            if (observer != null) {
                // Registration happens after the broadcast above, so this observer learns of this
                // fetch only through completion, and it is registered even on an error response.
                this.addValueObserver(valueObserver)
            }
        }

        return valueObserver
    }

    fun findWallet(address: String?): Wallet? {
        if (address == null) return null

        return cachedWallets?.firstOrNull { it.address == address }
    }

    fun addWallet(
        wallet: Wallet,
        completion: (BaseResult) -> Unit
    ) {
        // validateWallet may rewrite wallet.address, so the normalized address is what gets
        // uploaded; on failure no request is made.
        validateWallet(wallet)?.let { errorResult ->
            Logger.logWarning("Unable to add wallet, it is an invalid object: $wallet")
            completion(errorResult)
            return
        }

        DentRepository.updateWallet(wallet) { payload: Any?, error: ResponseErrorInfo? ->
            val result = when {
                error != null -> ErrorResult(error)
                payload is Wallet -> {
                    // Caches the wallet from the response rather than the argument, replacing any
                    // cached wallet with the same address.
                    addToCache(payload)
                    AddWalletResult(payload)
                }
                else -> ErrorResult.unexpectedPayLoad
            }
            completion(result)
            if (result.success) {
                notifyWalletsChanged(null)
            }
        }
    }

    fun addWalletByAddress(
        address: String,
        description: String,
        network: BlockchainNetwork,
        completion: (BaseResult) -> Unit
    ) {
        val wallet = Wallet(address, network, description)
        this.addWallet(wallet, completion)
    }

    /**
     * Example: "btc:abc?x=1 " splits into ["btc", "abc?x=1 "]; if
     * BlockchainNetworkStore.isUnsupported("btc") is false the address becomes "abc?x=1 ",
     * trimming spaces and newlines gives "abc?x=1", and wallet.isValid decides. Without a colon
     * only the trim applies, and the address can be rewritten even when an error is returned.
     */
    fun validateWallet(wallet: Wallet): ErrorResult? {
        val errorResult = ErrorResult(NetworkError.StatusCode.invalidWalletError, message = CoreProvider.appContext().getString(R.string.invalid_wallet_error))

        // Attempt to extract the address from Bitcoin style prefixing
        val paths = wallet.address.split(":")
        val address = paths.lastOrNull() // example: bitcoin:lajsdl?amount=0.0001&label=123
        val network = paths.firstOrNull()

        // Only prefixed input is checked against the network store; a plain address skips this
        // check.
        if (paths.size > 1) {
            if (BlockchainNetworkStore.isUnsupported(network)) {
                Logger.logWarning("Unable to add wallet, unsupported network for object: ${wallet.address}")
                return errorResult
            }

            // If we failed to get an address from the string then it must be corrupt.
            address ?: return errorResult

            // If we have successfully decoded the address, then reassign it to the wallet.
            wallet.address = address
        }

        // Trim address if needed
        wallet.address = wallet.address.trim { it in listOf(' ', '\n') }

        // Check our final address for correctness
        if (wallet.isValid()) {
            return null
        }
        Logger.logWarning("Unable to add wallet, it is an invalid object: ${wallet.address}")
        return errorResult
    }

    private fun removeWallet(wallet: Wallet): Boolean {
        return removeByAddress(wallet.address)
    }

    override fun clear() {
        cachedWallets = null
    }

    fun hasWallets(): Boolean {
        // False both for a cleared or never-loaded cache and for an empty one.
        return cachedWallets?.isEmpty()?.not() ?: false
    }

    fun removeWallet(
        wallet: Wallet,
        completion: (BaseResult) -> Unit
    ) {
        this.removeWallets(arrayListOf(wallet), completion)
    }

    fun removeWallets(
        wallets: ArrayList<Wallet>,
        completion: (BaseResult) -> Unit
    ) {
        DentRepository.updateWallets(wallets) { payload: Any?, error: ResponseErrorInfo? ->
            var walletsChanged = false
            val result = when {
                error != null -> ErrorResult(error)
                payload is ArrayList<*> -> {
                    val removed = payload as ArrayList<Wallet>
                    // Copy taken before removal, so the comparison below sees the pre-removal
                    // contents.
                    val current = cachedWallets?.toMutableList()

                    removeCachedWallets(removed)
                    walletsChanged = !ListEquality.areEqual(current, cachedWallets)
                    RemoveWalletsResult(removed)
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            completion(result)
            if (walletsChanged) {
                notifyWalletsChanged(null)
            }
        }
    }
}
