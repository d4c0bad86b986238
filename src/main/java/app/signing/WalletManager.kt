/*
 * Connects the app to one device signing service, gets its addresses, has it sign transactions,
 * broadcasts signed transactions through Web3Client and watches them until they are confirmed.
 * connect and signWithWallet both go through runWhenConnected, which initializes the service first
 * if needed and then runs the operation in GlobalScope, sending any exception to the caller's
 * listener. syncTransactions matches stored "<offer id>___<tx hash>" entries to offer metadata and
 * starts processTransaction. processTransaction polls fetchConfirmations about every two seconds
 * until the transaction has at least 11 confirmations, then clears the stored hash and refreshes
 * account and marketplace state. The wallet and the set of tracked transactions are shared,
 * mutable state of this singleton.
 */
package app.signing

import android.content.Context
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.PreferenceStorage
import app.ethereum.Web3Client
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.crypto.model.CryptoWallet
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigInteger

object WalletManager {

    enum class WalletType(val walletName: String) {
        SamsungWallet("SamsungWallet")
    }

    enum class WalletRoute(val route: String) {
        DeviceSamsungWallet(PaymentOption.SupportedRoutes.SAMSUNG_CRYPTO_WALLET.value);

        companion object {
            /**
             * A null or unknown route gives null, so isValidRoute is true only for the value of
             * SAMSUNG_CRYPTO_WALLET.
             */
            fun findByRoute(route: String?): WalletRoute? {
                if (route == null) return null
                return values().firstOrNull { it.route == route }
            }
        }
    }

    interface WalletListener {
        fun onResult(result: CryptoWallet?, error: SigningError?)
    }

    interface TransactionListener {
        fun onResult(result: CryptoTransaction?, error: SigningError?)
    }

    interface SignListener {
        fun onResult(result: CryptoTransaction?, error: SigningError?)
    }

    /**
     * Created on the first successful connect and reused afterwards; later connects replace only
     * its address list.
     */
    private var wallet: CryptoWallet? = null
    /**
     * Transactions being watched for confirmations; syncTransactions adds to it and reuses an
     * entry whose txHash matches.
     */
    private val transactions: MutableSet<CryptoTransaction> = mutableSetOf()

    private val service: TransactionSigner = SamsungColdWalletProvider()

    /**
     * Derived from the concrete signer type, so it is SamsungWallet as long as service is a
     * SamsungColdWalletProvider.
     */
    val walletType
        get() : WalletType? {
            return if (service is SamsungColdWalletProvider) {
                return WalletType.SamsungWallet
            } else {
                return null
            }
        }

    fun connect(context: Context, listener: WalletListener) {
        val addressesCallback = object : TransactionSigner.AddressListener {
            override fun onResult(result: List<CryptoAddress?>?, error: SigningError?) {
                // A null list means failure, and the service's error is passed through; null
                // entries in a non-null list are dropped below.
                if (result == null) {
                    listener.onResult(null, error)
                    return
                }
                if (wallet == null) {
                    wallet = CryptoWallet()
                }
                // Clearing first means the wallet holds exactly the latest fetched addresses
                // rather than collecting them over several calls.
                wallet?.addresses?.clear()
                wallet?.addresses?.addAll(result.filterNotNull())
                listener.onResult(wallet, null)
            }
        }

        runWhenConnected(context, {
            service.fetchAddresses(context, addressesCallback)
        }, { error: SigningError -> addressesCallback.onResult(null, error) })
    }

    /**
     * Does not sign anything: it only broadcasts a transaction that signWithWallet already signed,
     * and it rejects an unsigned one at once.
     */
    fun signTransaction(transaction: CryptoTransaction, listener: TransactionListener) {
        if (!transaction.isSigned) {
            listener.onResult(null, SigningError.NoSignedTransactionError)
            return
        }

        try {
            Web3Client.sendRawTransaction(transaction.signedData!!) { result, error ->
                if (error != null) {
                    listener.onResult(null, SigningError.CustomError(error.message, error.code))
                } else {
                    // The hash returned by the node is stored on the same transaction object,
                    // which is then handed back to the listener.
                    transaction.txHash = result
                    listener.onResult(transaction, null)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while starting the send, including from signedData!!, reach the
            // listener as a DescriptionError instead of propagating.
            listener.onResult(null, SigningError.DescriptionError("Exception occured (${e.localizedMessage}."))
            Logger.logStackTrace(e)
        }
    }

    suspend fun signWithWallet(transaction: CryptoTransaction, context: Context, listener: SignListener) {
        val transactionListener = object : TransactionSigner.TransactionListener {
            override fun onResult(result: com.zallatia.dentcore.crypto.model.CryptoTransaction?, error: SigningError?) {
                if (result == null) {
                    listener.onResult(null, error)
                    return
                }
                // An unsigned result counts as a failure; the listener then receives the service's
                // error, which may be null.
                if (!result.isSigned) {
                    listener.onResult(null, error)
                    return
                }
                listener.onResult(result, null)
            }
        }

        runWhenConnected(context, {
            service.sendSignedTransaction(transaction, context, transactionListener)
        },{ error: SigningError -> transactionListener.onResult(null, error) })
    }

    fun syncTransactions(states: List<TokenOfferPurchaseMetadata>) {
        // An empty state list is taken to mean nothing is pending, so every stored hash is
        // deleted.
        if (states.isEmpty()) {
            PreferenceStorage.clearTransactionHashes()
            return
        }
        val txHashes = mutableSetOf<String>()
        txHashes.addAll(PreferenceStorage.getTransactionHashes())

        for (metadata in states) {
            // stored entries have the form "<offer id>___<tx hash>"
            val prefix = "${metadata.id}___"
            // Only the first matching entry is used; for example, offer id 42 and entry
            // "42___0xabc" give the prefix "42___" and the txHash "0xabc".
            val hash = txHashes.firstOrNull {
                return@firstOrNull it.startsWith(prefix)
            }
            if (hash != null) {
                val txHash = hash.substring(prefix.length)
                // The metadata gets the hash as well, so processTransaction can also write
                // confirmations onto the offer's own transaction.
                if (metadata.cryptoTransaction == null) metadata.cryptoTransaction = CryptoTransaction()
                metadata.cryptoTransaction?.txHash = txHash
                var tx = transactions.firstOrNull { it.txHash == txHash }
                if (tx == null) tx = CryptoTransaction()
                tx.txHash = txHash
                transactions += tx
                processTransaction(tx, metadata)
            }
        }
    }

    private suspend fun checkTransaction(transaction: CryptoTransaction, tokenOffer: TokenOfferPurchaseMetadata) {
        // Sets the polling interval; each retry starts a fresh coroutine through
        // processTransaction.
        delay(2000L)
        processTransaction(transaction, tokenOffer)
    }

    private fun processTransaction(transaction: CryptoTransaction, tokenOffer: TokenOfferPurchaseMetadata) {
        val txHash = transaction.txHash ?: run {
            Logger.logWarning("No txHash for transaction")
            return
        }
        // No polling is started while the user is not logged in.
        if (isPendingSync()) return

        // The launched job is not kept anywhere, so nothing outside can stop a poll once it has
        // started.
        GlobalScope.launch { // fire&forget
            val confirmations = fetchConfirmations(txHash)
            if (confirmations == null) {
                // A null count means the receipt or block number is not available yet, so it
                // retries after the delay.
                checkTransaction(transaction, tokenOffer)
                // The follow-up poll was already launched inside checkTransaction, so ending this
                // coroutine leaves one poll running per transaction.
                cancel()
                return@launch
            }
            transaction.confirmations = confirmations
            tokenOffer.cryptoTransaction?.confirmations = confirmations
            // keep polling until the transaction has enough confirmations
            if (confirmations < BigInteger.valueOf(11L)) {
                checkTransaction(transaction, tokenOffer)
                cancel()
            } else {
                delay(1000L)
                // Removing the hash keeps a later syncTransactions from starting to watch this
                // offer again.
                PreferenceStorage.removeTransactionHash(txHash, tokenOffer)
                DentRepository.refreshAccount(CoreProvider.getInstance())
                DentRepository.fetchMarketplaceState(CoreProvider.getInstance())
            }
        }
    }

    private fun runWhenConnected(context: Context, op: (suspend () -> Unit), errorHandler: ((error: SigningError) -> Unit)) {
        // check if service connected
        if (service.isSupported()) {
            Logger.logInfo("Found connected wallet service => performing operation..")
            runReportingErrors(op, errorHandler)
            return
        }
        // The application context is used so that the service connection does not keep a
        // short-lived activity context alive.
        val serviceContext = context.applicationContext
        service.initialize(serviceContext, object : TransactionSigner.SuccessListener {
            override fun onResult(success: Boolean, error: SigningError?) {
                if (success) {
                    Logger.logInfo("Connection to wallet service established => performing operation..")
                    runReportingErrors(op, errorHandler)
                } else {
                    Logger.logError("Could not access service (" + error?.code)
                    // The message includes the service's description only when there is one; both
                    // branches report the same kind of error.
                    val signingError = if (error?.description != null) {
                        SigningError.DefaultCodeError("Could not access service (" + error.code + "): " + error.description)
                    } else {
                        SigningError.DefaultCodeError("Could not access service (" + error?.code)
                    }
                    errorHandler(signingError)
                }
            }
        })
    }

    /** Runs [op] off the main thread; an exception it throws goes to [errorHandler], so the caller hears back. */
    private fun runReportingErrors(op: (suspend () -> Unit), errorHandler: ((error: SigningError) -> Unit)) {
        // The Deferred is never awaited; the catch inside is the only path by which a failure of
        // op reaches the caller.
        GlobalScope.async {
            try {
                op.invoke()
            } catch (e: Exception) {
                Logger.logStackTrace(e)
                errorHandler(SigningError.DescriptionError("Exception occured (${e.localizedMessage}."))
            }
        }
    }

    /**
     * Any failure is returned as null, which processTransaction reads as "not yet, try again"; the
     * blocking get() calls run inside the coroutine, not on the caller's thread.
     */
    private suspend fun fetchConfirmations(txHash: String): BigInteger? = GlobalScope.async {
        val ethereum = Web3Client.getWeb3j()
        val transactionReceipt = try {
            ethereum.ethGetTransactionReceipt(txHash)
                    .sendAsync()
                    .get()
                    .transactionReceipt
        } catch (e: Exception) {
            Logger.logInfo("Receipt could not be fetched, yet. Polling again")
            return@async null
        }
        val blockNumberOfTransaction = try {
            // The receipt is an Optional that stays empty while the transaction is unmined, and
            // get() then throws, which is caught and gives null.
            transactionReceipt.get().blockNumber
        } catch (e: Exception) {
            return@async null
        }
        val currentBlock = try {
            ethereum.ethBlockNumber()
                    .sendAsync()
                    .get()
                    .blockNumber
        } catch (e: Exception) {
            Logger.logInfo("No block found, yet. Maybe transaction still pending")
            return@async null
        }
        if (currentBlock == null) {
            Logger.logInfo("No block found, yet. Maybe transaction still pending")
            return@async null
        }
        // The confirmations are the number of blocks mined since the transaction's block, so a
        // transaction in the current block counts as 0.
        return@async currentBlock.subtract(blockNumberOfTransaction)
    }.await()

    private fun isPendingSync(): Boolean {
        if (!AuthenticationManager.isLoggedIn()) return true
        return false
    }

    /* -- public support utils -- */

    fun isConnected(): Boolean {
        // Reports whether the service is connected right now, while isSupported(context) asks the
        // service whether it is ready on this device.
        return service.isSupported()
    }

    fun isValidRoute(currencyRoute: String?): Boolean {
        return WalletRoute.findByRoute(currencyRoute) != null
    }

    fun isSupported(context: Context): Boolean {
        return service.isReady(context)
    }

    /* -- service handling -- */

    fun bindService(context: Context) {
        service.release(context)
    }

    fun unbindService(context: Context) {
        service.disconnect(context)
    }

    /**
     * Unlike runWhenConnected, this runs no operation: on success it only logs and reports to
     * analytics whether the wallet was detected.
     */
    fun reconnect(context: Context) {
        val serviceContext = context.applicationContext
        service.initialize(serviceContext, object : TransactionSigner.SuccessListener {
            override fun onResult(success: Boolean, error: SigningError?) {
                if (success) {
                    val connected = isConnected()
                    Logger.logInfo("Successfully connected to wallet service ${walletType} (${connected})")
                    AnalyticsManager.instance.trackWalletDetected(context, connected)
                } else {
                    Logger.logError("Could not access service (" + error?.code)
                }
            }
        })
    }

    /**
     * The service decides whether and when completion is called.
     */
    fun checkConnection(completion: ((connected: Boolean) -> Unit)) {
        service.checkConnected(completion)
    }
}
