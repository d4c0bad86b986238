/*
 * Builds one web3j connection to an Ethereum node when the object is first used, and wraps
 * balance, nonce and raw-transaction calls on it. The endpoint is the server URL system property
 * plus /eth when that property is set, otherwise an Infura host named after the selected network.
 * Balance and send results reach the caller through callbacks that run when the request future
 * completes. The nonce comes from a suspend call instead. Send failures, whether node errors or
 * request exceptions, reach the caller as a TransactionError with a null hash.
 */
package app.ethereum

import app.log.Logger
import com.zallatia.dentcore.crypto.model.CryptoAddress
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.response.EthGetBalance
import org.web3j.protocol.core.methods.response.EthGetTransactionCount
import org.web3j.protocol.core.methods.response.EthSendTransaction
import org.web3j.protocol.core.methods.response.Web3ClientVersion
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

object Web3Client {
    val instance: Web3Client get() = this

    private val infuraProjectApiKey = "YOUR_INFURA_PROJECT_ID"

    private val web3j: Web3j
    /**
     * Initializers run in declaration order before the init block, so network is already set when
     * init builds the host name from it.
     */
    private val network = NetworkSelector.getNetwork()

    init {
        // The network name becomes the first label of the host, so the endpoint follows the
        // configured environment.
        // The setting dent.server.url points the node at that server's /eth.
        val node = System.getProperty(app.api.ApiConfig.SERVER_URL_PROPERTY)?.let { "$it/eth" }
        web3j = Web3j.build(HttpService(node ?: "https://${network.networkName}.infura.io/v3/$infuraProjectApiKey"))
        Logger.logInfo(
            "Web3j node object created."
        )
        // The version request is not awaited, so creating the object does not wait for the node to
        // answer.
        logClientVersion()
    }

    fun getWeb3j(): Web3j = web3j

    /**
     * PENDING also counts transactions not yet mined, so sends made back to back get consecutive
     * nonces.
     */
    private fun sendNonceRequest(address: String): CompletableFuture<EthGetTransactionCount> =
        web3j.ethGetTransactionCount(address, DefaultBlockParameterName.PENDING).sendAsync()

    // Converts the balance from wei to ether before handing it to the caller
    private fun onBalanceResult(
        completion: (CryptoAddress, BigDecimal) -> Unit, cryptoAddress: CryptoAddress, balance: EthGetBalance
    ) {
        // The node reports wei; for example, 1500000000000000000 wei becomes 1.5 ether.
        val value: BigDecimal = Convert.fromWei(BigDecimal(balance.balance), Convert.Unit.ETHER)
        completion(cryptoAddress, value)
    }

    private fun onTransactionSent(
        completion: (String?, TransactionError?) -> Unit,
        transaction: EthSendTransaction
    ) {
        // This is an error returned by the node in a normal response, as opposed to a failed
        // request, which sendRawTransaction handles itself.
        if (transaction.hasError()) {
            Logger.logError("Sending Transaction Failed with error code: ${transaction.error.code}")
            Logger.logError("Sending Transaction Failed with error: ${transaction.error.message}")

            completion(null, TransactionError(transaction.error.code, transaction.error.message))
            return
        }
        Logger.logInfo("Hash: ${transaction.transactionHash}")
        completion(transaction.transactionHash, null)
    }

    private fun logClientVersion() {
        val clientVersion: CompletableFuture<Web3ClientVersion> = web3j.web3ClientVersion().sendAsync()
        clientVersion.thenApply {
            logNodeVersion(it)
        }
    }

    private fun logNodeVersion(clientVersion: Web3ClientVersion): Web3ClientVersion {
        val clientVersionString = clientVersion.web3ClientVersion
        Logger.logInfo("Node Connection Established, Web Client Version: $clientVersionString")
        return clientVersion
    }

    fun getBalance(cryptoAddress: CryptoAddress, completion: (CryptoAddress, BigDecimal) -> Unit) {
        // The completion runs only on a successful response. A failed request completes the future
        // exceptionally without calling it.
        web3j.ethGetBalance(cryptoAddress.publicAddress, DefaultBlockParameterName.PENDING)
            .sendAsync()
            .thenApply { onResult ->
                onBalanceResult(completion, cryptoAddress, onResult)
            }
    }

    suspend fun getTransactionCount(address: String): BigInteger =
        withContext(Dispatchers.IO) {
            // get() blocks the thread, which is why this runs on Dispatchers.IO. A failed request
            // surfaces as an ExecutionException thrown from this call.
            sendNonceRequest(address).get().transactionCount
        }

    fun sendRawTransaction(signedTransaction: ByteArray, completion: (String?, TransactionError?) -> Unit) {
        // Numeric.toHexString adds the 0x prefix that eth_sendRawTransaction expects.
        val toSend: String = Numeric.toHexString(signedTransaction)
        web3j.ethSendRawTransaction(toSend)
            .sendAsync()
            .whenComplete { ethSendTransaction, error ->
                if (error != null) {
                    Logger.logError("Sending Transaction Failed with error: ${error.message}")
                    // A request failure has no node error code, so -1 marks it, and a null message
                    // becomes an empty string.
                    completion(null, TransactionError(-1, error.message.orEmpty()))
                } else {
                    onTransactionSent(completion, ethSendTransaction)
                }
            }
    }
}
