/*
 * Wraps the withdrawal calls of APIManager and turns each (payload, error) callback into a
 * BaseResult subclass for the caller. It also caches withdrawal settings, the limit, and the
 * pending and processing transaction lists. The update methods share one pattern. They create a
 * ValueObserver before the request and return it at once. When the reply arrives they replace the
 * cache and call the completion. They call handleValueChanged only when the new value differs from
 * the cached one, and they register the observer only when a receiver was passed.
 */
package com.zallatia.dentcore.manager.withdrawal

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.base.BaseManager
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.ConfirmWithdrawalResult
import com.zallatia.dentcore.model.withdrawal.InquireWithdrawalConfirmationResult
import com.zallatia.dentcore.model.withdrawal.IsAmountWithinWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.PendingWithdrawal
import com.zallatia.dentcore.model.withdrawal.UpdatePendingTransactionsResult
import com.zallatia.dentcore.model.withdrawal.UpdateProcessingWithdrawalResult
import com.zallatia.dentcore.model.withdrawal.UpdateTransactionsResult
import com.zallatia.dentcore.model.withdrawal.UpdateWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.UpdateWithdrawalSettingsResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalAmountWithinLimits
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit
import com.zallatia.dentcore.model.withdrawal.WithdrawalResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalSettings
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.util.extensions.deepEquals

/**
 * this class is a singleton which manages everything related to a customers withdrawals.
 */
object WithdrawalManager: BaseManager() {

    /** Settings for withdrawals */
    var withdrawalSettings: WithdrawalSettings? = null
        /**
         * Written only inside this object; replaced by updateWithdrawalSettings and reset to null
         * by clearAllUserData.
         */
        private set

    /** Withdrawal limit */
    var withdrawalLimit: WithdrawalLimit? = null
        /**
         * Written only by updateWithdrawalLimit and clearAllUserData; null until the first
         * successful fetch.
         */
        private set

    /** This list contains all pending withdrawal transactions for this account */
    var pendingTransactions: List<WithdrawalTransaction>? = null
        /**
         * Replaced by updatePendingTransactions on each successful reply, even when the contents
         * are unchanged.
         */
        private set

    /** This list contains all processing withdrawal transactions for this account */
    var processingTransactions: List<WithdrawalTransaction>? = null
        /**
         * Replaced by updateProcessingTransactions on each successful reply; null before the first
         * one and after clearAllUserData.
         */
        private set

    /** pending withdrawal */
    var pendingWithdrawal: PendingWithdrawal? = null

    /**
     * Resets the four cached server values, so the next update of each one counts as a change
     * against null; pendingWithdrawal keeps its value across this reset.
     */
    override fun clearAllUserData() {
        withdrawalSettings = null
        withdrawalLimit = null
        pendingTransactions = null
        processingTransactions = null
    }

    //********* withdrawal requests *********//

    fun confirmWithdrawal(amount: Double, wallet: Wallet, withdrawalId: Int, confirmationCode: String, currency: String = "DENT", completion: (BaseResult) -> Unit) {

        // Every request in this object wraps the raw amount this way, with the given currency
        // (default DENT) and the fixed third argument 8.
        val priceAmount = Price(amount, currency, 8)

        APIManager.confirmWithdrawal(priceAmount, wallet, withdrawalId, confirmationCode) { payload, error ->
            val val_result = when {
                // The error is tested first, so a reply that carries both an error and a payload
                // yields ErrorResult.
                error != null -> ErrorResult(error)
                // Any payload of another type, including null with no error, becomes
                // ErrorResult.unexpectedPayLoad.
                payload is WithdrawalResult -> ConfirmWithdrawalResult(payload)
                else -> ErrorResult.unexpectedPayLoad
            }

            // The completion runs once per API callback and gets either the typed result or an
            // ErrorResult.
            completion(val_result)
        }
    }

    /**
     * withdrawalId defaults to null and is passed to APIManager unchanged; its parameter order
     * differs from confirmWithdrawal, where currency comes last.
     */
    fun inquireWithdrawalConfirmation(amount: Double, wallet: Wallet, currency: String = "DENT", withdrawalId: Int? = null, completion: (BaseResult) -> Unit) {

        val priceAmount = Price(amount, currency, 8)

        APIManager.inquireWithdrawalConfirmation(priceAmount, wallet, withdrawalId) { payload, error ->
            val val_result = when {
                error != null -> ErrorResult(error)
                payload is WithdrawalConfirmation -> InquireWithdrawalConfirmationResult(payload)
                else -> ErrorResult.unexpectedPayLoad
            }

            completion(val_result)
        }
    }

    fun isAmountWithinWithdrawalLimit(amount: Double, currency: String = "DENT", completion: (BaseResult) -> Unit) {
        val priceAmount = Price(amount, currency, 8)
        // Only the amount and currency are sent; no wallet or withdrawal id takes part in the
        // limit check.
        APIManager.isAmountWithinWithdrawalLimit(priceAmount) { payload, error ->
            val val_result = when {
                error != null -> ErrorResult(error)
                payload is WithdrawalAmountWithinLimits -> IsAmountWithinWithdrawalLimitResult(payload)
                else -> ErrorResult.unexpectedPayLoad
            }

            completion(val_result)
        }
    }

    //********* process withdrawal handling *********//

    private fun updateTransactions(states: List<WithdrawalTransactionState>, completion: (BaseResult) -> Unit) {
        // Shared by the pending and processing updates, and the requested states travel into
        // UpdateTransactionsResult alongside the list.
        APIManager.updateWithdrawalTransactions(states) { payload_raw, error ->
            val value = payload_raw as? ArrayList<*>
            // Only the outer ArrayList type is tested by the as? cast; the elements are taken to
            // be WithdrawalTransaction without inspection.
            val result = when {
                error != null -> ErrorResult(error)
                value != null -> UpdateTransactionsResult(value as ArrayList<WithdrawalTransaction>, states)
                else -> ErrorResult.unexpectedPayLoad
            }

            completion(result)
        }
    }

    /**
     * Returns the observer synchronously, before any reply; the caller only receives later change
     * broadcasts if keepNotifiedForReceiver is non-null and the first request succeeds.
     */
    fun updatePendingTransactions(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null): ValueObserver {
        val notification = APIManager.NetworkNotification.Name.PENDING_WITHDRAWAL_TRANSACTIONS_CHANGED
        // The observer is built before the request so it can be returned now and registered later
        // inside the callback.
        val observer = prepareValueObserverFor(notification, keepNotifiedForReceiver, completion)

        val state = WithdrawalTransactionState.Pending

        updateTransactions(listOf(state)) { result_raw ->
            (result_raw as? ErrorResult)?.let {
                // On error the cache stays as it was, no change is broadcast and the observer is
                // never added.
                completion?.invoke(it)
                return@updateTransactions
            }

            val result = result_raw as? UpdateTransactionsResult ?: run {
                // Reached if updateTransactions hands back anything other than ErrorResult or
                // UpdateTransactionsResult.
                completion?.invoke(ErrorResult.unexpectedPayLoad)
                return@updateTransactions
            }

            @Suppress("UNCHECKED_CAST")
            val transactions = result.value as ArrayList<WithdrawalTransaction>
            // Compared against the old cache before overwriting it, since afterwards both would be
            // the same list.
            val hasChanged = !pendingTransactions.deepEquals(transactions)
            pendingTransactions = transactions

            val payload = UpdatePendingTransactionsResult(transactions)

            // Order matters: the caller's completion gets the fresh result first, then listeners
            // are notified, and only then is the new observer added.
            completion?.invoke(payload)
            if (hasChanged) handleValueChanged(notification, payload, keepNotifiedForReceiver)
            if (keepNotifiedForReceiver != null) addValueObserver(observer)
        }
        return observer
    }

    /**
     * Same flow as updatePendingTransactions, but requesting the Processing state and caching into
     * processingTransactions.
     */
    fun updateProcessingTransactions(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null): ValueObserver {
        val notification = APIManager.NetworkNotification.Name.PROCESSING_WITHDRAWAL_TRANSACTIONS_CHANGED
        val observer = prepareValueObserverFor(notification, keepNotifiedForReceiver, completion)

        val state = WithdrawalTransactionState.Processing

        updateTransactions(listOf(state)) { result_raw ->
            (result_raw as? ErrorResult)?.let {
                completion?.invoke(it)
                return@updateTransactions
            }

            val result = result_raw as? UpdateTransactionsResult ?: run {
                completion?.invoke(ErrorResult.unexpectedPayLoad)
                return@updateTransactions
            }

            @Suppress("UNCHECKED_CAST")
            val transactions = result.value as ArrayList<WithdrawalTransaction>
            val hasChanged = !processingTransactions.deepEquals(transactions)
            processingTransactions = transactions

            val payload = UpdateProcessingWithdrawalResult(transactions)

            completion?.invoke(payload)
            if (hasChanged) handleValueChanged(notification, payload, keepNotifiedForReceiver)
            if (keepNotifiedForReceiver != null) addValueObserver(observer)
        }
        return observer
    }

    //********* withdrawal settings and limit *********//

    fun updateWithdrawalLimit(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null): ValueObserver {
        val notification = APIManager.NetworkNotification.Name.WITHDRAWAL_LIMIT_CHANGED
        // Created up front, like in the transaction updates, so the returned observer exists even
        // if the request fails.
        val observer = prepareValueObserverFor(notification, keepNotifiedForReceiver, completion)

        APIManager.updateWithdrawalLimit {
            payload_raw, error ->

            var hasChanged = false
            val result = when {
                error != null -> ErrorResult(error)
                payload_raw is WithdrawalLimit -> {
                    // Change detection uses WithdrawalLimit's equals. An error or an unexpected
                    // payload leaves hasChanged false and withdrawalLimit untouched.
                    hasChanged = payload_raw != withdrawalLimit
                    withdrawalLimit = payload_raw

                    UpdateWithdrawalLimitResult(payload_raw)
                }
                else -> ErrorResult.unexpectedPayLoad
            }

            // Unlike the transaction updates, an error result still flows on past this point, so
            // the observer is added for a non-null receiver even when the request failed.
            completion?.invoke(result)
            if (hasChanged) handleValueChanged(notification, result, keepNotifiedForReceiver)
            if (keepNotifiedForReceiver != null) addValueObserver(observer)
        }
        return observer
    }

    /**
     * Mirrors updateWithdrawalLimit for WithdrawalSettings, with its own notification name and
     * cache field.
     */
    fun updateWithdrawalSettings(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null): ValueObserver {
        val notification = APIManager.NetworkNotification.Name.WITHDRAWAL_SETTINGS_CHANGED
        val observer = prepareValueObserverFor(notification, keepNotifiedForReceiver, completion)

        APIManager.updateWithdrawalSettings {
            payload_raw, error ->

            var hasChanged = false
            val result = when {
                error != null -> ErrorResult(error)
                payload_raw is WithdrawalSettings -> {
                    // For example, if withdrawalSettings is null before the first fetch, any
                    // non-null reply makes hasChanged true and triggers the broadcast.
                    hasChanged = payload_raw != withdrawalSettings
                    withdrawalSettings = payload_raw

                    UpdateWithdrawalSettingsResult(payload_raw)
                }

                else -> ErrorResult.unexpectedPayLoad
            }

            completion?.invoke(result)
            // Listeners get the same UpdateWithdrawalSettingsResult object that was just passed to
            // the completion.
            if (hasChanged) handleValueChanged(notification, result, keepNotifiedForReceiver)
            if (keepNotifiedForReceiver != null) addValueObserver(observer)
        }
        return observer
    }
}
