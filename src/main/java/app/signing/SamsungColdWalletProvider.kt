/*
 * Signs Ethereum transfers through the Samsung cold wallet service, whose ScwService instance is
 * created lazily on first use and then reused by every helper. initialize only reports whether the
 * service exists. fetchAddresses asks the service for the addresses at ten BIP-44 paths and tags
 * each result with its path. sendSignedTransaction gets a nonce, builds an unsigned transfer
 * priced at the network gas price times 1.1, and has the service sign it with the sender's path.
 * release and disconnect only open external deep links.
 */
package app.signing

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zallatia.dentcore.crypto.util.HexUtil as HexCodec
import app.ethereum.Web3Client
import app.log.Logger
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.samsung.android.sdk.coldwallet.ScwService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Convert
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.TimeUnit

/**
 * Implementation of Signing provider using Samsung Cold wallet
 */
class SamsungColdWalletProvider : TransactionSigner() {

    /**
     * The address index is appended by buildHdPath, so index 3 gives "m/44'/60'/0'/0/3"; coin type
     * 60 is the BIP-44 Ethereum branch.
     */
    private val hdPathPrefix = "m/44'/60'/0'/0/"

    /**
     * Kotlin's lazy runs getServiceInstance once and caches its result, so a null from a failed
     * first attempt is kept and never retried.
     */
    private val serviceLazy = lazy { getServiceInstance() }

    /**
     * @inheritdoc
     */
    override fun initialize(context: Context, listener: TransactionSigner.SuccessListener) {
        // Only the presence of the service is checked here; a missing seed shows up later through
        // isReady.
        val isAvailable = isServiceAvailable()
        if (!isAvailable) {
            listener.onResult(isAvailable, SigningError.DefaultCodeError("Not Supported"))
            return
        }

        // If there is an error it will be reported in the #fetchAddresses call
        listener.onResult(isAvailable, null)
    }

    /**
     * @inheritdoc
     */
    override fun fetchAddresses(context: Context, listener: TransactionSigner.AddressListener) {
        // isReady is true only when the service returns a non-empty seed hash.
        if (!isReady(context)) {
            listener.onResult(null, SigningError.InformationError("Wallet not ready"))
            return
        }

        // Create hd Paths, the real address locations
        val hdPaths: ArrayList<String> = ArrayList()
        // Requests indices 0 through 9, giving ten paths.
        for (i in 0 until 10) {
            hdPaths.add(buildHdPath(i))
        }

        requestAddressList(hdPaths, object : ScwService.ScwGetAddressListCallback() {
            override fun onSuccess(addressList: MutableList<String>?) {
                // A null list is an error, but an empty non-null list is passed on as an empty
                // result.
                if (addressList == null) {
                    listener.onResult(null,
                        SigningError.InformationError("Address list empty"))
                    return
                }
                // Paths are rebuilt from list positions, so the i-th returned address is tagged
                // with the i-th requested path.
                val addresses = toCryptoAddresses(addressList)
                listener.onResult(addresses, null)
            }

            // The service's numeric code and message are folded into one message string.
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                listener.onResult(null,
                    SigningError.InformationError("$errorCode: $errorMessage"))
            }
        })
    }

    /**
     * @inheritdoc
     */
    override fun isSupported() = getService() != null

    /**
     * @inheritdoc
     */
    override fun isReady(context: Context) = hasSeedHash()

    /**
     * @inheritdoc
     */
    override fun release(context: Context) {
        // Opens the cold wallet app's main screen through its deep link.
        openUri("coldwallet://launch?action=main", context)
    }

    /**
     * @inheritdoc
     */
    override fun disconnect(context: Context) {
        // Opens the store's product page for the cold wallet service.
        openUri("samsungapps://ProductDetail/com.samsung.android.coldwalletservice", context)
    }

    /**
     * @inheritdoc
     */
    override suspend fun sendSignedTransaction(
        transaction: CryptoTransaction,
        context: Context,
        listener: TransactionSigner.TransactionListener
    ) {
        val publicAddressFrom = transaction.from?.publicAddress
        val publicAddressTo = transaction.to?.publicAddress

        // Both addresses must be non-blank before any network call is made.
        if (publicAddressFrom.isNullOrBlank() || publicAddressTo.isNullOrBlank()) {
            listener.onResult(null, SigningError.InformationError("passed public address null or empty"))
            return
        }

        Logger.logInfo("signETHTransaction")

        // The nonce for the sender's address comes from Web3Client.
        val nonce = Web3Client.getTransactionCount(publicAddressFrom)
        Logger.logInfo("signETHTransaction nonce: $nonce")

        // Get the ETH value to send based on the transaction amount
        val tranAmount = transaction.amount
        // Create the encoded raw transaction
        val unsignedTransaction = buildSignedEthTransfer(tranAmount, nonce, publicAddressTo)
            ?: return listener.onResult(null, SigningError.SignFailedError)

        Logger.logInfo("requestSignEthTransaction")
        // The path is read from the sender address; a null or empty path is reported as a
        // rejection, after the nonce and gas price have already been fetched.
        val hdPath = transaction.from?.hdPath
        if (hdPath == null || hdPath == "") {
            listener.onResult(null, SigningError.SignRejectedError)
            return
        }
        Logger.logInfo("hdPath: $hdPath")
        // The service signs the unsigned encoded bytes with the key at hdPath; on success the
        // signed bytes are stored on the transaction, and that same object is returned to the
        // listener.
        getService()?.signEthTransaction(object : ScwService.ScwSignEthTransactionCallback() {
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                Logger.logWarning("signETHTransaction error: Missing TX")
                listener.onResult(null, SigningError.SignFailedWithCodeError(errorCode))
            }

            override fun onSuccess(bytes: ByteArray) {
                transaction.signedData = bytes
                Logger.logInfo("WALLET - TX: ${HexCodec.toHexString(bytes)}")
                listener.onResult(transaction, null)
            }
        }, unsignedTransaction, hdPath)
    }

    /**
     * @inheritdoc
     */
    override fun checkConnected(completion: (connected: Boolean) -> Unit) {
        // Proceed with actual state based check
        val version = keystoreApiLevel()
        when {
            version == null -> completion(true)
            // A null or pre-4 keystore API level counts as connected without asking. From level 4
            // on, the wallet counts as connected only when no mandatory update is needed.
            4 > version -> completion(true)
            else -> checkMandatoryUpdate { completion(!it) }
        }
    }

    /**
     * Fetch and return Estimated Gas Price in Wei (BigDecimal) from the network
     */
    suspend fun fetchGasPrice(): BigDecimal? {
        // The blocking get runs on the IO dispatcher and waits at most one second. A timeout or
        // request failure is thrown through await to the caller, and buildSignedEthTransfer
        // catches it.
        val ethGasPrice = CoroutineScope(Dispatchers.IO).async {
            Web3Client
                .getWeb3j()
                .ethGasPrice()
                .sendAsync()
                .get(1L, TimeUnit.SECONDS)
        }.await()
        // A missing gas price yields null rather than zero.
        return ethGasPrice.gasPrice?.let { BigDecimal(it) }
    }

    /**
     * Create an ETH transaction from parameters:
     * - The transaction value will be converted from ETH to WEI
     * - The gas price will be fetched from the network and have +10%
     * - The gas limit is hardcoded to 210000
     * - Lastly the createEtherTransaction will be called to create a raw transaction with the correct parameters
     * And will then be encoded using the TransactionEncoder class
     */
    private suspend fun buildSignedEthTransfer(
        ethAmount: Double,
        nonce: BigInteger,
        address: String
    ): ByteArray? = withContext(Dispatchers.IO) {
        try {
            // For example, 0.5 ETH becomes 500000000000000000 wei; toBigInteger below drops any
            // fraction of a wei.
            val value = Convert.toWei(BigDecimal.valueOf(ethAmount), Convert.Unit.ETHER)

            // Without a gas price, null is returned and the caller reports SignFailedError.
            val gasPrice = fetchScaledGasPriceWei() ?: run {
                Logger.logError("Could not get ETH Gas Price")
                return@withContext null
            }

            // At a scaled price of 22 gwei, the maximum fee is 210000 × 22 gwei = 0.00462 ETH.
            val gasLimit = BigInteger("210000")
            // TransactionEncoder.encode without credentials yields the unsigned encoding that the
            // service then signs.
            return@withContext TransactionEncoder.encode(
                RawTransaction.createEtherTransaction(
                    nonce, gasPrice, gasLimit,
                    address, value.toBigInteger()
                )
            )
        } catch (e: Exception) {
            // Any exception, including a gas price timeout, is logged and turned into a null
            // result.
            Logger.logError("Exception found $e")
        }
        return@withContext null
    }

    /**
     * Fetches current gas price on network times 1.1 to counter slow transaction
     */
    private suspend fun fetchScaledGasPriceWei(): BigInteger? = withContext(Dispatchers.IO) {
        // Built from a double, so the factor is the double's binary value near 1.1. For example,
        // 20000000000 wei scales to 22000000000 after toBigInteger truncates the fraction.
        val gasPriceIncrement = BigDecimal(1.10)
        fetchGasPrice()?.multiply(gasPriceIncrement)?.toBigInteger()
    }

    private fun getService() : ScwService? {
        return serviceLazy.value
    }

    private fun getServiceInstance(): ScwService? {
        // Any exception from getInstance is logged and becomes null, so the rest of the class
        // treats the service as absent.
        return try {
            ScwService.getInstance()
        } catch (exception: Exception) {
            Logger.logError("Cannot init ScwService for Samsung Wallet")
            null
        }
    }

    private fun loadSeedHash() = when (isServiceAvailable()) {
        // The seed hash is read only when the service exists.
        true -> getService()?.seedHash
        else -> null
    }

    private fun hasSeedHash() = when (isServiceAvailable()) {
        // True only for a seed hash that is neither null nor empty.
        true -> loadSeedHash().isNullOrEmpty().not()
        else -> false
    }

    private fun keystoreApiLevel() = when (isServiceAvailable()) {
        // Null when there is no service, which checkConnected treats as connected.
        true -> getService()?.keystoreApiLevel
        else -> null
    }

    private fun buildHdPath(index: Int) = "$hdPathPrefix$index"

    /**
     * The first call here triggers the lazy creation of the service.
     */
    private fun isServiceAvailable() = (getService() != null)

    private fun requestAddressList(hdPaths: ArrayList<String>, callback: ScwService.ScwGetAddressListCallback) {
        Logger.logInfo("Init SBK to read address with $hdPaths")
        // Without a service nothing is requested, and the callback is never invoked.
        when (isServiceAvailable()) {
            true -> getService()?.getAddressList(callback, hdPaths)
            else -> {}
        }
    }

    private fun toCryptoAddresses(addressStrings: List<String>) = ArrayList<CryptoAddress>(addressStrings.size).apply {
        addressStrings.forEachIndexed { i, address ->
            val hexAddress = toHexAddress(HexCodec.toBytes(address))
            val hdPath = buildHdPath(i)
            add(CryptoAddress(
                publicAddress = address,
                publicKey = hexAddress,
                hdPath = hdPath,
                type = CryptoAddress.Type.Ethereum
            ))
        }
    }

    private fun openUri(uriPath: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriPath))
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun checkMandatoryUpdate(completion: (Boolean) -> Unit) {
        // With no service, completion receives false, meaning no update is required.
        when (isServiceAvailable()) {
            true -> getService()?.checkForMandatoryAppUpdate(object :
                ScwService.ScwCheckForMandatoryAppUpdateCallback() {
                override fun onMandatoryAppUpdateNeeded(isUpdateMandatory: Boolean) {
                    Logger.logInfo("Mandatory Update Required:$isUpdateMandatory")
                    // Forwards whatever the service reports, each time the callback fires.
                    completion(isUpdateMandatory)
                }
            })
            else -> completion(false)
        }
    }

    private fun isNonEmpty(data: ByteArray): Boolean {
        return data.isEmpty().not()
    }

    private fun toHexAddress(data: ByteArray) =
        if(isNonEmpty(data)) HexCodec.toHexString(data)  else String()

    companion object {
        const val ADDRESS_LIMIT = 8
    }
}
