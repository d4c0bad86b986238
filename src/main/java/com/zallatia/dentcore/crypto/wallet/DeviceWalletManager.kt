/*
 * Connects to an on-device crypto wallet service to fetch Ethereum addresses, sign transactions
 * and send signed transactions through a web3j node, then polls each stored purchase transaction
 * until it is confirmed. Wallet operations go through connectAndRunOperation, which connects first
 * when needed and then runs the operation on a coroutine, so connection failures and thrown
 * exceptions reach the same listener with a null result. updateTokenOfferStatesWithWalletPurchases
 * matches stored "<id>___<txHash>" entries to token offers and starts loadETHTransactionStatus for
 * each match. That status check re-runs every two seconds until it sees enough confirmations, then
 * removes the stored entry and refreshes account and token offer states. The cryptoTransactions
 * cache and ethereumWallet are object-wide state reused across calls.
 */
package com.zallatia.dentcore.crypto.wallet

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.crypto.model.CryptoWallet
import com.zallatia.dentcore.crypto.util.InfuraWebSocketConnector
import com.zallatia.dentcore.crypto.util.TransactionError
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DeviceWalletManager {
    /**
     * Single wallet access implementation that every delegating method uses; currentGasPrice and
     * deviceWalletType test its concrete type.
     */
    private val deviceWalletAccess: AbstractDeviceWalletAccess = SamsungColdWalletAccess()

    /**
     * Transactions cached by hash, so repeated history updates look up and re-poll an existing
     * object instead of always making a new one.
     */
    private var cryptoTransactions = mutableSetOf<CryptoTransaction>()
    /**
     * Created on the first successful address fetch and reused afterwards; each fetch replaces its
     * address list.
     */
    private var ethereumWallet: CryptoWallet? = null

    enum class WalletType(val walletName: String) {
        SamsungWallet("SamsungWallet")
    }

    enum class DeviceWalletId(val route: String) {
        DeviceSamsungWallet(PaymentOption.SupportedRoutes.SAMSUNG_CRYPTO_WALLET.value);

        companion object {
            /**
             * A null route gives null without searching; otherwise the first entry with an equal
             * route, or null when no route matches, which isDeviceWalletCurrency treats as not a
             * device wallet.
             */
            fun deviceWalletFor(route: String?): DeviceWalletId? {
                return route?.let {
                    values().find { it.route == route }
                }
            }
        }
    }

    fun isDeviceWalletCurrency(currencyRoute: String?): Boolean {
        return DeviceWalletId.deviceWalletFor(currencyRoute) != null
    }

    interface WalletListener {
        fun onFetchedDeviceEthereumWallet(
            result: CryptoWallet?,
            error: DeviceWalletDefines.RequestError?
        )
    }

    interface SigningListener {
        fun onSignedTransaction(
            result: CryptoTransaction?,
            error: DeviceWalletDefines.RequestError?
        )
    }

    interface SendTransactionListener {
        fun onSendSignedTransaction(
            result: CryptoTransaction?,
            error: DeviceWalletDefines.RequestError?
        )
    }

    /**
     * Confirmations are the latest block number minus the receipt's block number; every failed or
     * missing step returns null, which the poller reads as "try again later".
     */
    private suspend fun confirmationsFor(txHash: String): BigInteger? {
        return GlobalScope.async {
            val web3jNode = InfuraWebSocketConnector.web3jNode
            val tx = try {
                // Blocks this coroutine until the node answers; failure here means the receipt is
                // not available yet.
                web3jNode.ethGetTransactionReceipt(txHash).sendAsync().get()
            } catch (_: Exception) {
                TDLog.i("Receipt could not be fetched, yet. Polling again")
                return@async null
            }

            // The receipt is read below through java.util.Optional, which is only available from
            // API level N, so older devices never get a count.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return@async null
            }

            val transactionBlockNumber: BigInteger? = try {
                // Optional.get throws while the transaction has no receipt, for example while it
                // is still pending.
                tx.transactionReceipt.get().blockNumber
            } catch (exc: Exception) {
                return@async null
            }

            val lastGeneratedBlockNumber = try {
                web3jNode.ethBlockNumber().sendAsync().get().blockNumber
            } catch (_: Exception) {
                TDLog.i("No block found, yet. Maybe transaction still pending")
                return@async null
            }
            if (lastGeneratedBlockNumber == null) {
                TDLog.i("No block found, yet. Maybe transaction still pending")
                return@async null
            }
            // Example: receipt in block 100 and latest block 108 give 8 confirmations.
            return@async lastGeneratedBlockNumber.subtract(transactionBlockNumber)
        }.await()
    }

    // ======================================================================
    // MARK: - Connect Wallet
    // ======================================================================

    fun hasDeviceWalletAccess(): Boolean {
        return deviceWalletAccess.isConnected()
    }

    fun walletNeedsUpdate(completion: (Boolean) -> Unit) {
        deviceWalletAccess.walletNeedsUpdate(completion)
    }

    /**
     * Only connects, logs and tracks whether access is available; no wallet operation runs here.
     * The connection is made with the application context.
     */
    fun startWalletService(context: Context) {
        val appContext = context.applicationContext

        deviceWalletAccess.connect(appContext, object : AbstractDeviceWalletAccess.ConnectedListener {
            override fun onConnected(success: Boolean, error: DeviceWalletDefines.RequestError?) {
                if (success) {
                    val type = deviceWalletType()
                    val appInstalled = hasDeviceWalletAccess()
                    TDLog.i("Successfully connected to wallet service $type ($appInstalled)")
                    TrackingManager.trackDeviceWalletFound(context, appInstalled)

                } else {
                    TDLog.e("Could not access service (" + error?.description)
                }
            }

            override fun onDisconnected(success: Boolean, error: DeviceWalletDefines.RequestError?) {
                TDLog.w("Service disconnected")
            }
        })
    }

    /** Runs the operation off the main thread; an exception it throws goes to errorHandler, so the caller hears back. */
    private fun runReportingErrors(operation: suspend () -> Unit, errorHandler: (error: DeviceWalletDefines.RequestError) -> Unit) {
        GlobalScope.async {
            try {
                operation()
            } catch (exc: Exception) {
                TDLog.ex(exc)
                errorHandler.invoke(DeviceWalletDefines.RequestError.CouldNotAccessService("Exception occured (" + exc.localizedMessage + "."))
            }
        }
    }

    /**
     * When the service is already connected the operation runs at once; otherwise it runs only
     * after a successful connect callback. onDisconnected only logs, so a disconnect after
     * connecting reports nothing to errorHandler.
     */
    private fun connectAndRunOperation(context: Context, operation: suspend () -> Unit, errorHandler: (error: DeviceWalletDefines.RequestError) -> Unit) {
        val serviceConnected = deviceWalletAccess.isConnected()

        if (serviceConnected) {
            TDLog.i("Found connected wallet service => performing operation..")
            runReportingErrors(operation, errorHandler)

        } else {
            val appContext = context.applicationContext

            deviceWalletAccess.connect(appContext, object : AbstractDeviceWalletAccess.ConnectedListener {
                override fun onConnected(success: Boolean, error: DeviceWalletDefines.RequestError?) {
                    if (success) {
                        TDLog.i("Connection to wallet service established => performing operation..")
                        runReportingErrors(operation, errorHandler)

                    } else {
                        TDLog.e("Could not access service (" + error?.description)
                        // Keeps the service's error code when one is given, so callers can tell
                        // failure causes apart.
                        val failReturn = if (error?.code != null) {
                            DeviceWalletDefines.RequestError.CouldNotAccessService("Could not access service (" + error?.description, error.code)
                        } else {
                            DeviceWalletDefines.RequestError.CouldNotAccessService("Could not access service (" + error?.description)
                        }
                        errorHandler.invoke(failReturn)
                    }
                }

                override fun onDisconnected(success: Boolean, error: DeviceWalletDefines.RequestError?) {
                    TDLog.w("Service disconnected")
                }
            })
        }
    }

    /**
     * Waits two seconds, then starts a fresh status check; polling continues through this chain
     * rather than a loop.
     */
    private suspend fun fetchConfirmationsDelayed(_txHash: CryptoTransaction, tokenOffer: TokenOfferPurchaseMetadata) {
        delay(2000)
        loadETHTransactionStatus(_txHash, tokenOffer)
    }

    /// If we are logged out, we don't need to perform any calls anymore
    private val shouldCancelTransactionStatusUpdate: Boolean
        get() = !AuthenticationManager.isLoggedIn()

    /**
     * Does not poll when the transaction has no hash or the user is logged out; the logout check
     * runs again on every round because each retry comes back through here.
     */
    private fun loadETHTransactionStatus(_txHash: CryptoTransaction, tokenOffer: TokenOfferPurchaseMetadata) {

        val txHashString = _txHash.txHash
        if (txHashString == null) {
            TDLog.w("No txHash for transaction")
            return
        }

        if (shouldCancelTransactionStatusUpdate) {
            return
        }

        GlobalScope.launch {
            val confirmations = confirmationsFor(txHashString)
            if (confirmations == null) {
                // The next round has already been launched from inside fetchConfirmationsDelayed,
                // so this coroutine is cancelled and leaves.
                fetchConfirmationsDelayed(_txHash, tokenOffer)
                cancel()
                return@launch
            }

            // Writes the count to both the cached transaction and the offer's own transaction,
            // since these can be different objects.
            _txHash.confirmations = confirmations
            tokenOffer.cryptoTransaction?.confirmations = confirmations

            // Fewer than 11 confirmations schedule another round; with the receipt in block 100,
            // latest block 110 gives 10 and polls again, block 111 gives 11 and finishes.
            if (confirmations < BigInteger.valueOf(11)) {
                fetchConfirmationsDelayed(_txHash, tokenOffer)
                cancel()
                return@launch
            }

            delay(1000)
            // Removing the stored entry means later history updates no longer match this offer, so
            // it is not polled again.
            SettingsManager.removeDeviceWalletTransactionHash(txHashString, tokenOffer)

            // Refreshes account and token offer states so the server-side state reflects the
            // confirmed purchase.
            APIManager.updateAccount(CoreProvider.AppContext())
            APIManager.updateTokenOfferStates(CoreProvider.AppContext())
        }
    }

    // ======================================================================
    // MARK: - Suspendable Functions
    // ======================================================================

    suspend fun signEthereumTransaction (transaction: CryptoTransaction, context: Context, listener: SigningListener) {
        // Passes a result on only when it is non-null and signed; otherwise the listener gets null
        // together with whatever error the access reported.
        val internalListener = object : AbstractDeviceWalletAccess.SignETHTransactionListener {
            override fun onSignedETHTransaction(
                result: CryptoTransaction?,
                error: DeviceWalletDefines.RequestError?
            ) {
                if (result == null) {
                    listener.onSignedTransaction(null, error)
                    return
                }

                if (!result.isSigned) {
                    listener.onSignedTransaction(null, error)
                    return
                }
                listener.onSignedTransaction(result, null)
            }
        }

        connectAndRunOperation(
            context,
            {
                deviceWalletAccess.signETHTransaction(transaction, context, internalListener)
            },
            {
                // Connection failures and thrown exceptions are sent through the same listener, so
                // the caller handles every failure in one callback.
                internalListener.onSignedETHTransaction(null, it)
            })
    }

    suspend fun currentGasPrice() : BigDecimal? {
        // Only the one concrete access type offers a gas price; any other implementation yields
        // null.
        if (deviceWalletAccess !is SamsungColdWalletAccess) return null

        val gasPriceResult = deviceWalletAccess.currentGasPrice()

        return gasPriceResult ?: null
    }

    fun deviceWalletType(): DeviceWalletManager.WalletType? {
        return if (deviceWalletAccess is SamsungColdWalletAccess) {
            DeviceWalletManager.WalletType.SamsungWallet
        } else {
            null
        }
    }

    // ======================================================================
    // MARK: - Wallet Setup
    // ======================================================================

    @RequiresApi(Build.VERSION_CODES.N)
    fun sendSignedEthereumTransaction(transaction: CryptoTransaction, listener: SendTransactionListener) {
        // An unsigned transaction is rejected before anything is sent to the network.
        if (!transaction.isSigned) {
            listener.onSendSignedTransaction(null, DeviceWalletDefines.RequestError.NoSignedTransaction)
            return
        }

        try {
            // On success the returned hash is stored on the same transaction object passed in, and
            // that object is handed back.
            InfuraWebSocketConnector.sendRawTransaction(transaction.signedData) { hash: String?, error: TransactionError? ->
                if (error != null) {
                    listener.onSendSignedTransaction(null, DeviceWalletDefines.RequestError.TransactionError(error.message, error.code))
                } else {
                    transaction.txHash = hash
                    listener.onSendSignedTransaction(transaction, null)
                }
            }

        } catch (ex: Exception) {
            listener.onSendSignedTransaction(null, DeviceWalletDefines.RequestError.OnSendSignedTransactionError("Exception occured (" + ex.localizedMessage + "."))
            TDLog.ex(ex)
            return
        }
    }

    fun openWalletUpdate(context: Context) {
        // Opening update and setup screens and checking setup state are delegated to the access
        // implementation unchanged.
        deviceWalletAccess.openWalletUpdate(context)
    }

    fun openWalletSetup(context: Context) {
        deviceWalletAccess.openWalletSetup(context)
    }

    fun isWalletSetupFinished(context: Context): Boolean {
        return deviceWalletAccess.isWalletSetupFinished(context)
    }

    // ======================================================================
    // MARK: - Ethereum Wallet Handling
    // ======================================================================

    fun fetchDeviceEthereumWallet(context: Context, listener: WalletListener) {
        // Converts the address list into the shared wallet object; a null list is passed on with
        // the access's error.
        val connectionListener = object : AbstractDeviceWalletAccess.FetchETHAddressesListener {
            override fun onFetchedDeviceEthereumWalletAddresses(
            result: List<CryptoAddress>?,
            error: DeviceWalletDefines.RequestError?
            ) {
                if (result == null) {
                    listener.onFetchedDeviceEthereumWallet(null, error)
                    return
                }

                if (ethereumWallet == null) {
                    ethereumWallet = CryptoWallet()
                }
                // Clearing before adding makes each fetch replace the addresses instead of
                // appending duplicates.
                ethereumWallet?.addresses?.clear()
                ethereumWallet?.addresses?.addAll(result)
                listener.onFetchedDeviceEthereumWallet(ethereumWallet, null)
            }
        }

        connectAndRunOperation(
            context,
            {
                // If connection or the operation fails, the listener is called with a null list
                // and the error, so both outcomes reach the caller.
                deviceWalletAccess.fetchETHWalletAddresses(context, connectionListener)
            },
            { connectionListener.onFetchedDeviceEthereumWalletAddresses(null, it) }
        )
    }

    // ======================================================================
    // MARK: - Transaction History
    // ======================================================================

    fun updateTokenOfferStatesWithWalletPurchases(states: List<TokenOfferPurchaseMetadata>) {
        // load the transaction status of every token offer that has a stored "<id>___<txHash>" entry
        if (states.size == 0) {
            // With no token offers there is nothing to match, so every stored hash entry is
            // dropped.
            SettingsManager.removeAllDeviceWalletTransactionHashes()
            return
        }

        val allDeviceWalletTransactionHashes: MutableSet<String> = mutableSetOf()
        // Read once into a local set so each offer is matched against the same snapshot of stored
        // entries.
        allDeviceWalletTransactionHashes.addAll(SettingsManager.allDeviceWalletTransactionHashes())

        states.forEach { tokenOffer ->
            val transactionIdPrefix = "${tokenOffer.id}___"
            // Example: offer id 42 uses the prefix "42___", so the entry "42___0xabc" matches and
            // yields hash "0xabc"; the trailing separator keeps offer 4 from matching it. Only the
            // first matching entry is used.
            val matchingHash =
                allDeviceWalletTransactionHashes.firstOrNull { it.startsWith(transactionIdPrefix) }

            if (matchingHash != null) {
                val transactionId = matchingHash.substring(transactionIdPrefix.length)

                // Gives the offer a transaction to hold the hash and the confirmation count
                // written during polling.
                if (tokenOffer.cryptoTransaction == null) {
                    tokenOffer.cryptoTransaction = CryptoTransaction()
                }

                tokenOffer.cryptoTransaction?.txHash = transactionId
                // Reuses a cached transaction with this hash when there is one, so earlier
                // confirmation counts stay on the same object.
                val cachedEthereumTransaction =
                    cryptoTransactions.firstOrNull { it.txHash == transactionId } ?: CryptoTransaction()

                cachedEthereumTransaction.txHash = transactionId
                cryptoTransactions.add(cachedEthereumTransaction)

                // Each matched offer starts its own polling chain, which ends once it is
                // confirmed, the user logs out, or there is no hash.
                loadETHTransactionStatus(cachedEthereumTransaction, tokenOffer)
            }
        }
    }
}
