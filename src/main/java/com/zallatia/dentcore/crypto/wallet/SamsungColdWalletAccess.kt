/*
 * Connects a device-wallet abstraction to the Samsung cold wallet SDK service for availability
 * checks, address discovery, update checks and Ethereum transaction signing. One ScwService
 * instance is obtained lazily, and whether it exists gates most operations. Signing runs as a
 * chain: it fetches the sender's nonce through the Infura connector, builds an unsigned ether
 * transfer with a padded gas price, then passes the encoded bytes and the sender's HD path to the
 * service, whose callback reports to the listener. Address fetching builds ten derivation paths,
 * asks the service for their addresses, and pairs each result with the path at the same index.
 */
package com.zallatia.dentcore.crypto.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.crypto.util.HexUtil
import com.zallatia.dentcore.crypto.util.InfuraWebSocketConnector
import com.zallatia.dentcore.crypto.wallet.DeviceWalletDefines.RequestError
import com.zallatia.dentcore.logging.TDLog
import com.samsung.android.sdk.coldwallet.ScwService

import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Convert

internal class SamsungColdWalletAccess : AbstractDeviceWalletAccess() {

    companion object {
        /**
         * Minimum keystore API level; walletNeedsUpdate reports true when the service reports a
         * lower level, e.g. level 3 gives true.
         */
        private const val requiredApiLevel = 4
    }

    /**
     * Base derivation path; hdPath appends the account index, so index 2 gives "m/44'/60'/0'/0/2".
     */
    private val hdPathEth = "m/44'/60'/0'/0/"

    /**
     * Initialised on first access; if getInstance throws, the cached value is null and isConnected
     * and isSupported stay false for this object's lifetime.
     */
    private val scwService: ScwService? by lazy { initScwService() }

    private var isCheckingForUpdateRequired = false

    //region Public API - Interface

    override suspend fun signETHTransaction(transaction: CryptoTransaction,
                                            context: Context,
                                            listener: AbstractDeviceWalletAccess.SignETHTransactionListener) {
        // Below API 24 this returns without invoking the listener, so the caller gets no callback.
        if (Build.VERSION.SDK_INT < 24) {
            return
        }

        val publicAddress = transaction.from?.publicAddress
        val destinationPublicAddress = transaction.to?.publicAddress

        // Both addresses are checked before any network call is made.
        if (publicAddress.isNullOrBlank() || destinationPublicAddress.isNullOrBlank()) {
            listener.onSignedETHTransaction(null, RequestError.UnknownError("passed public address null or empty"))
            return
        }

        TDLog.i("signETHTransaction")
        // The nonce comes from the sender's transaction count and must be known before the
        // unsigned transaction is encoded, because it is part of those bytes.
        val nonce = InfuraWebSocketConnector.transactionCount(publicAddress)

        TDLog.i("signETHTransaction nonce: $nonce")
        val ethAmount = transaction.amount
        // Null here means the gas price could not be fetched or building the transaction threw.
        val unsignedTx = createUnsignedEthTx(ethAmount, nonce, destinationPublicAddress)
        if (unsignedTx == null) {
            listener.onSignedETHTransaction(null, RequestError.CouldNotGetUnsignedTransaction)
            return
        }

        TDLog.i("requestSignEthTransaction")
        val hdPath = transaction.from?.hdPath
        // This check runs after the network calls; the service signs with the key at this path, so
        // a missing path stops the flow.
        if (hdPath == null || hdPath == "") {
            listener.onSignedETHTransaction(null, RequestError.TransactionWithoutHdPath)
            return
        }
        TDLog.i("hdPath: $hdPath")

        // If scwService is null, the safe call skips signing and the listener is never called. On
        // success, the raw signed bytes are stored on the same transaction object that is
        // returned. On failure, the SDK's error code is passed through.
        scwService?.signEthTransaction(object : ScwService.ScwSignEthTransactionCallback() {

            override fun onSuccess(signedTransaction: ByteArray?) {
                transaction.signedData = signedTransaction
                TDLog.i("WALLET - TX: " + signedTransaction?.let { HexUtil.toHexString(it) })
                listener.onSignedETHTransaction(transaction, null)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                TDLog.w("signETHTransaction error: Missing TX")
                listener.onSignedETHTransaction(null, RequestError.OnRequestSignedTransactionError(errorCode))
            }
        }, unsignedTx, hdPath)

    }

    override fun isConnected(): Boolean {
        return scwService != null
    }

    override fun isAvailable(context: Context): Boolean {
        return isSupported()
    }

    override fun isWalletSetupFinished(context: Context): Boolean {
        return isWalletSetUp()
    }

    /**
     * Opens nothing; it only reports whether the service instance could be obtained.
     */
    override fun connect(context: Context, listener: ConnectedListener) {
        val isSupported = isSupported()
        if (!isSupported) {
            listener.onConnected(isSupported, RequestError.CouldNotAccessService("Not Supported"))
            return
        }
        listener.onConnected(isSupported, null)
    }

    /**
     * Shuts down the shared Infura connector used for nonce and gas price lookups. This has the
     * same API 24 guard, with no callback below it.
     */
    override fun disconnect(context: Context, listener: ConnectedListener) {
        if (Build.VERSION.SDK_INT < 24) {
            return
        }
        InfuraWebSocketConnector.shutDown()
        listener.onDisconnected(true, null)
    }

    override fun openWalletSetup(context: Context) {
        launchDeeplink("coldwallet://launch?action=main", context)
    }

    override fun openWalletUpdate(context: Context) {
        launchDeeplink("samsungapps://ProductDetail/com.samsung.android.coldwalletservice", context)
    }

    /**
     * A missing level, meaning the service is unavailable, counts as needing an update. Otherwise
     * a level of 4 or more defers to the service's mandatory-update check, e.g. level 5 asks the
     * service.
     */
    override fun walletNeedsUpdate(completion: (Boolean) -> Unit) {
        val apiLevel = keystoreApiLevel()
        if (apiLevel != null) {
            if (requiredApiLevel > apiLevel) {
                completion(true)
            } else {
                checkMandatoryUpdateRequired {
                    completion(it)
                }
            }
        } else {
            completion(true)
        }
    }

    override fun fetchETHWalletAddresses(context: Context, listener: FetchETHAddressesListener) {
        if (!isWalletSetupFinished(context)) {
            listener.onFetchedDeviceEthereumWalletAddresses(null, RequestError.UnknownError("Wallet not ready"))
            return
        }

        // Builds paths for indices 0 through 9, ten in total. convertToCryptoAddresses pairs each
        // returned address with hdPath(index), so the paths only match while addresses come back
        // in request order.
        val hdPaths = arrayListOf<String>()
        var i = 0
        do {
            val hdPath = hdPath(i)
            hdPaths.add(hdPath)
            i++
        } while (i <= 9)

        fetchPublicAddresses(hdPaths, object : ScwService.ScwGetAddressListCallback() {
            override fun onSuccess(addresses: MutableList<String>?) {
                // Only a null list is an error; an empty list yields an empty result.
                if (addresses == null) {
                    listener.onFetchedDeviceEthereumWalletAddresses(null, RequestError.UnknownError("Address list empty"))
                    return
                }
                val cryptoAddresses = convertToCryptoAddresses(addresses)
                listener.onFetchedDeviceEthereumWalletAddresses(cryptoAddresses, null)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                listener.onFetchedDeviceEthereumWalletAddresses(null, RequestError.UnknownError("$errorCode: $errorMessage"))
            }
        })

    }
    //endregion

    //region Private Methods
    private fun keystoreApiLevel(): Int? {
        if (!isSupported()) {
            return null
        }

        return scwService?.keystoreApiLevel
    }

    /**
     * When the service is unsupported, this returns without invoking the callback.
     */
    private fun fetchPublicAddresses(hdPathList: ArrayList<String>, callback: ScwService.ScwGetAddressListCallback) {
        TDLog.i("Init SBK to read address with $hdPathList")
        if (!isSupported()) {
            return
        }

        scwService?.getAddressList(callback, hdPathList)
    }

    private fun checkMandatoryUpdateRequired(completion: (Boolean) -> Unit) {
        // With no service, the answer is false, meaning no mandatory update.
        if (!isSupported()) {
            completion(false)
            return
        }

        val scwCheckForMandatoryAppUpdateCallback = object : ScwService.ScwCheckForMandatoryAppUpdateCallback() {
            override fun onMandatoryAppUpdateNeeded(isUpdateMandatory: Boolean) {
                TDLog.i("Mandatory Update Required:$isUpdateMandatory")
                completion(isUpdateMandatory)
            }
        }
        scwService?.checkForMandatoryAppUpdate(scwCheckForMandatoryAppUpdateCallback)
    }

    private fun isSupported(): Boolean {
        return scwService != null
    }

    private fun initScwService(): ScwService? {
        return try {
            ScwService.getInstance()
        } catch (e: Exception) {
            TDLog.e("Cannot init ScwService for Samsung Wallet")
            null
        }
    }

    private fun launchDeeplink(deepLink: String, context: Context) {
        val uri = Uri.parse(deepLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun hdPath(index: Int): String {
        return hdPathEth + index
    }

    private fun seedHashFromSBK(): String? {
        if (!isSupported()) {
            return null
        }

        return scwService?.seedHash
    }

    /**
     * Setup counts as finished only when the service returns a seed hash that is non-null and
     * non-empty.
     */
    private fun isWalletSetUp(): Boolean {
        if (!isSupported()) {
            return false
        }

        val result = seedHashFromSBK()
        val seedHash = result ?: return false
        return if (seedHash.isEmpty()) {
            false
        } else {
            true
        }
    }

    /**
     * Each string is parsed as hex. The public key is those bytes re-encoded as hex, or "" when
     * the parse yields no bytes. Index 0 gets path "m/44'/60'/0'/0/0".
     */
    internal fun convertToCryptoAddresses(addressStrings: List<String>): List<CryptoAddress> {
        val addresses = ArrayList<CryptoAddress>(addressStrings.size)

        addressStrings.forEachIndexed { index, s ->
            val hash = HexUtil.toBytes(s)
            val publicKey = ethPublicKeyFromData(hash)
            addresses.add(CryptoAddress(s, publicKey, hdPath(index), CryptoAddress.Type.Ethereum))
        }

        return addresses
    }

    private fun ethPublicKeyFromData(data: ByteArray): String {
        if (!isValidEncryptedEthAddressData(data)) {
            return ""
        }

        return HexUtil.toHexString(data)
    }

    private fun isValidEncryptedEthAddressData(value: ByteArray): Boolean {
        if (value.isEmpty()) {
            return false
        }
        return true
    }

    //endregion

    //region RAW TX

    internal suspend fun safeGasPrice(): BigInteger? {
        // Adds 10% headroom. BigDecimal(1.1) is built from a double, so the factor is slightly
        // above 1.1, and toBigInteger truncates the result; e.g. 20000000000 wei becomes
        // 22000000000.
        return withContext(Dispatchers.IO) {
            val multiplier = BigDecimal(1.1)
            val gasPriceBigDecimal = currentGasPrice() ?: return@withContext null
            return@withContext gasPriceBigDecimal.multiply(multiplier).toBigInteger()
        }
    }

    suspend fun currentGasPrice(): BigDecimal? {
        // Waits at most one second for the node's reply. A timeout exception surfaces through
        // await, and inside createUnsignedEthTx it is caught and turned into null.
        val deferred = CoroutineScope(Dispatchers.IO).async {
            InfuraWebSocketConnector.web3jNode.ethGasPrice().sendAsync().get(1L, TimeUnit.SECONDS)
        }
        val result = deferred.await()
        return result.gasPrice?.let { BigDecimal(it) }
    }

    private suspend fun createUnsignedEthTx(ethAmount: Double, nonce: BigInteger, address: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                // valueOf uses the double's string form, so 0.1 becomes exactly 0.1 and converts
                // to 100000000000000000 wei. toBigInteger drops any fraction below one wei.
                val value = BigDecimal.valueOf(ethAmount)
                val wei = Convert.toWei(value, Convert.Unit.ETHER).toBigInteger()
                val gasPrice = safeGasPrice()
                if (gasPrice == null) {
                    TDLog.e("Could not get ETH Gas Price")
                    return@withContext null
                }
                // The gas limit is fixed and does not depend on the destination or amount.
                val gasLimit = BigInteger("210000")
                val etherTransaction = RawTransaction.createEtherTransaction(
                    nonce,
                    gasPrice,
                    gasLimit,
                    address,
                    wei
                )

                // The bytes are encoded without a signature; the cold wallet service signs them.
                return@withContext TransactionEncoder.encode(etherTransaction)
            } catch (e: Exception) {
                // Any failure, including a gas price timeout, is logged and ends in a null result.
                TDLog.e("Exception found $e")
            }

            return@withContext null
        }

    }

    //endregion
}
