/*
 * Declares the contract a signing backend implements: setup, address lookup, readiness and
 * connection checks, teardown, and sending a transaction for signing. Outcomes come back through
 * listener callbacks that carry a nullable result beside a nullable SigningError, while
 * checkConnected reports through a plain Boolean callback.
 */
package app.signing

import android.content.Context
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction

abstract class TransactionSigner {

    abstract fun initialize(context: Context, listener: SuccessListener)

    abstract fun fetchAddresses(context: Context, listener: AddressListener)

    abstract fun isSupported(): Boolean
    abstract fun isReady(context: Context): Boolean
    abstract fun release(context: Context)
    abstract fun disconnect(context: Context)
    /**
     * Although suspending, it delivers its outcome through the listener rather than a return
     * value.
     */
    abstract suspend fun sendSignedTransaction(
        transaction: CryptoTransaction,
        context: Context,
        listener: TransactionListener
    )
    abstract fun checkConnected(completion: (Boolean) -> Unit)

    interface TransactionListener {
        fun onResult(result: CryptoTransaction?, error: SigningError?)
    }

    interface AddressListener {
        fun onResult(result: List<CryptoAddress?>?, error: SigningError?)
    }

    // the listener that is passed to initialize()
    interface SuccessListener {
        fun onResult(success: Boolean, error: SigningError?)
    }
}
