/*
 * Declares what a device wallet integration must provide: fetching Ethereum addresses, connecting
 * and disconnecting, signing Ethereum transactions, and checking or opening wallet setup and
 * updates. Asynchronous operations report back through listener interfaces whose callbacks carry a
 * nullable result together with a nullable RequestError, while most availability and setup checks
 * return directly.
 */
package com.zallatia.dentcore.crypto.wallet

import android.content.Context
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction

/**
 * The Abstract class all wallet access objects have to override.
 */
abstract class AbstractDeviceWalletAccess {

    // region Fetching addresses from device wallet
    interface FetchETHAddressesListener {
        /**
         * Both arguments are nullable, so callers must check error and result rather than assume
         * either is set.
         */
        fun onFetchedDeviceEthereumWalletAddresses(result: List<CryptoAddress>?, error: DeviceWalletDefines.RequestError?)
    }

    abstract fun fetchETHWalletAddresses(context: Context, listener: FetchETHAddressesListener)
    // endregion

    // region Connect/ disconnect
    interface ConnectedListener {
        fun onConnected(success: Boolean, error: DeviceWalletDefines.RequestError?)
        fun onDisconnected(success: Boolean, error: DeviceWalletDefines.RequestError?)
    }

    abstract fun connect(context: Context, listener: ConnectedListener)
    abstract fun disconnect(context: Context, listener: ConnectedListener)
    abstract fun isConnected(): Boolean
    // endregion

    // region sign transactions
    interface SignETHTransactionListener {
        fun onSignedETHTransaction(result: CryptoTransaction?, error: DeviceWalletDefines.RequestError?)
    }

    /**
     * Although suspending, it delivers the signed result through the listener rather than
     * returning it.
     */
    abstract suspend fun signETHTransaction(transaction: CryptoTransaction, context: Context, listener: SignETHTransactionListener)
    // endregion

    // region wallet availability and setup
    abstract fun isAvailable(context: Context): Boolean
    /**
     * Answers through the completion callback instead of a return value, unlike the neighbouring
     * checks.
     */
    abstract fun walletNeedsUpdate(completion: (Boolean) -> Unit)
    abstract fun isWalletSetupFinished(context: Context): Boolean
    abstract fun openWalletUpdate(context: Context)
    abstract fun openWalletSetup(context: Context)
    // endregion
}
