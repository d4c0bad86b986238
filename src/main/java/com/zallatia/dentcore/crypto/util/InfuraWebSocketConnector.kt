package com.zallatia.dentcore.crypto.util

import android.os.Build
import androidx.annotation.RequiresApi
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.logging.TDLog
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.response.EthGetTransactionCount
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

@RequiresApi(Build.VERSION_CODES.N)
object InfuraWebSocketConnector {

    /**
     * Fixed when this object is first initialised; the endpoint and node never follow a later
     * network change.
     */
    private val network: EthUtil.NodeNetwork = EthUtil.network

    private fun infuraKey() = "INFURA_PROJECT_ID"

    val web3jNode: Web3j

    init {
        // Infura's URL uses the network's name as its subdomain, e.g. "mainnet" or "rinkeby".
        val infuraEndpointUrl = "https://${network.networkName}.infura.io/v3/${infuraKey()}"
        web3jNode = Web3j.build(HttpService(infuraEndpointUrl))
        TDLog.i("Web3j node object created.")
        logConnectionState()
    }

    private fun logConnectionState() {
        // Runs in the background and only logs; object initialisation never waits for this check.
        web3jNode.web3ClientVersion().sendAsync().thenApply {
            TDLog.i("Node Connection Established, Web Client Version: ${it.web3ClientVersion}")
            it
        }
    }

    /**
     * Query the current nonce of a given address through the node.
     * @param address to query.
     * @return completableFuture, to be handled synchronously or asynchronously.
     */
    fun nonceRequest(address: String): CompletableFuture<EthGetTransactionCount> {
        // PENDING counts transactions still in the pool, so back-to-back sends get increasing
        // nonces.
        return web3jNode.ethGetTransactionCount(address, DefaultBlockParameterName.PENDING).sendAsync()
    }

    /**
     * Query balance in ETH for a given address.
     * Convert the wei balance to eth.
     * Pass the new balance to the completion.
     * @param cryptoAddress: the address with it's corresponding identifier,
     * e.g. for networking context aware stores.
     */
    fun fetchBalance(cryptoAddress: CryptoAddress, completion: (CryptoAddress, BigDecimal) -> Unit) {
        val futureBalance = web3jNode.ethGetBalance(
            cryptoAddress.publicAddress,
            DefaultBlockParameterName.PENDING,
        ).sendAsync()
        // If the request fails, thenApply is skipped and completion is never called; otherwise it
        // runs on the thread that completes the future.
        futureBalance.thenApply { weiBalance ->
            val ethBalance = Convert.fromWei(BigDecimal(weiBalance.balance), Convert.Unit.ETHER)
            completion(cryptoAddress, ethBalance)
        }
    }

    /**
     * Send the RLP encoded, signed data to the node as an ethereum transaction.
     * @param signedTransaction: the rlp encoded, signed transaction data.
     * @param completion: calls back with a potential transaction hash or transactionError.
     */
    fun sendRawTransaction(
        signedTransaction: ByteArray?,
        completion: (String?, TransactionError?) -> Unit,
    ) {
        // hex value of bytearray
        val transactionToSend = Numeric.toHexString(signedTransaction)
        // Completion gets either a hash or an error, never both.
        val futureRawTx = web3jNode.ethSendRawTransaction(transactionToSend).sendAsync()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            futureRawTx.whenComplete { it, error ->
                if (error != null) {
                    TDLog.e("Sending Transaction Failed with error: ${error.message}")
                    completion(null, TransactionError(-1, error.message.orEmpty()))
                } else if (it.hasError()) {
                    TDLog.e("Sending Transaction Failed with error code: ${it.error.code}")
                    TDLog.e("Sending Transaction Failed with error: ${it.error.message}")
                    completion(null, TransactionError(it.error.code, it.error.message))
                } else {
                    // This indicates that the transaction has at least posted to the transaction pool.
                    // It can have any state, e.g. pending, mined or failed.
                    TDLog.i("Hash: ${it.transactionHash}")
                    completion(it.transactionHash, null)
                }
            }
        }
    }

    /**
     * Shutdown the node connection
     */
    fun shutDown() {
        TDLog.i("Shutting down Ethereum Node Connection")
        // Object initialisation runs only once, so web3jNode is not rebuilt after this.
        web3jNode.shutdown()
    }

    // Get the latest transaction count (of sent txs) via CoroutineScope.
    suspend fun transactionCount(address: String): BigInteger =
        withContext(Dispatchers.IO) { nonceRequest(address).get().transactionCount }

    // Checks the status of a given transaction to the blockchain via the nodes.
    // Returns the number of blocks that have been mined after the transaction was queued.
    fun transactionStatus(txHash: String, completion: (BigInteger?) -> Unit) {
        web3jNode.ethGetTransactionReceipt(txHash).sendAsync()
            .thenApply { transactionReceipt ->
                val receipt = transactionReceipt.transactionReceipt
                if (!receipt.isPresent) {
                    TDLog.i("No receipt found, yet. Transaction still pending")
                    completion(null)
                    return@thenApply
                }
                val transactionBlockNumber = receipt.get().blockNumber
                // This waits inside the callback for the latest block number before replying.
                val latestBlockNumber = web3jNode.ethBlockNumber().sendAsync().get().blockNumber
                if (latestBlockNumber == null) {
                    // Note: Should not happen?
                    TDLog.i("No block found, yet. Maybe transaction still pending")
                    completion(null)
                    return@thenApply
                }
                // Confirmation count, e.g. a transaction in block 100 with the latest block at 103
                // gives 3; one in the latest block gives 0.
                completion(latestBlockNumber.subtract(transactionBlockNumber))
            }
    }
}
