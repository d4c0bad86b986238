/*
 * Turns the repository's callback-style withdrawal calls into BaseResult values, with error first,
 * then the expected payload type, else ErrorResult.unexpectedPayLoad. The observe methods create a
 * ValueObserver, fetch, update a cache, call completion, and then notify registered observers only
 * when the fetched value differs from the cache. Only after that do they register the new
 * observer, and only if a receiver was given. The confirm, inquire and limit-check calls wrap the
 * amount in a Price and hand the result straight to completion without caching. clearCache resets
 * the four cached fields, which makes the next fetch count as a change.
 */
package app.withdrawal2

import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.state.BaseStateHolder
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.ConfirmWithdrawalResult
import com.zallatia.dentcore.model.withdrawal.InquireWithdrawalConfirmationResult
import com.zallatia.dentcore.model.withdrawal.IsAmountWithinWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.PendingWithdrawal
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
import util.ListEquality

object WithdrawalManager : BaseStateHolder() {
    /**
     * Decimal scale given to every Price built in this object.
     */
    const val PRICE_SCALE = 8

    var cachedSettings: WithdrawalSettings? = null
        private set
    var cachedLimit: WithdrawalLimit? = null
        private set
    var cachedTransactions: List<WithdrawalTransaction>? = null
        private set
    var processingTransactions: List<WithdrawalTransaction>? = null
        private set
    /**
     * Unlike the other cached fields, this has a public setter and clearCache leaves it untouched.
     */
    var pendingWithdrawal: PendingWithdrawal? = null

    /**
     * After this, any non-null fetched value differs from the null cache, so the next observe call
     * always notifies.
     */
    override fun clearCache() {
        cachedSettings = null
        cachedLimit = null
        cachedTransactions = null
        processingTransactions = null
    }

    /**
     * Fetches the wallet's withdrawal limit, caches it, and reports it through completion and,
     * when it changed, to registered observers of WITHDRAWAL_LIMIT_CHANGED.
     */
    fun observeWithdrawalLimit(
        wallet: Wallet?,
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null
    ): ValueObserver {
        val type = AppEvent.EventType.WITHDRAWAL_LIMIT_CHANGED

        val valueObserver = createValueObserver(type, keepNotifiedForReceiver, completion)

        DentRepository.fetchWalletDetails(wallet) { payload, error ->
            var shouldNotify = false
            // An error takes precedence even if a payload also arrived; a payload that is not a
            // WithdrawalLimit yields unexpectedPayLoad and leaves the cache as it was.
            val result: BaseResult = error?.let {
                ErrorResult(it)
            } ?: (payload as? WithdrawalLimit)?.let { limit ->
                shouldNotify = limit != cachedLimit
                cachedLimit = limit
                UpdateWithdrawalLimitResult(value = limit)
            } ?: ErrorResult.unexpectedPayLoad

            completion?.invoke(result)

            if (shouldNotify) notifyValueObservers(type, result, keepNotifiedForReceiver)

            // Without a receiver the returned observer is never registered; with one, it is added
            // even when the fetch failed.
            if (keepNotifiedForReceiver != null)
                addValueObserver(valueObserver)
        }

        return valueObserver
    }

    /**
     * Sends the confirmation code for an existing withdrawal and reports the WithdrawalResult;
     * nothing is cached.
     */
    fun confirmWithdrawal(
        amount: Double,
        wallet: Wallet,
        withdrawalId: Int,
        confirmationCode: String,
        currency: String = "DENT",
        completion: (BaseResult) -> Unit
    ) {

        val price = Price(amount, currency, PRICE_SCALE)

        DentRepository.confirmWithdrawal(price, wallet, withdrawalId, confirmationCode) { payload, error ->

            val result = error?.let { ErrorResult(error) }
                ?: (payload as? WithdrawalResult)?.let { withResult ->
                    ConfirmWithdrawalResult(withResult)
                } ?: ErrorResult.unexpectedPayLoad

            completion(result)
        }
    }

    /**
     * Asks the repository to request a withdrawal for the amount; withdrawalId is passed through
     * as given, null by default.
     */
    fun inquireWithdrawalConfirmation(
        amount: Double,
        wallet: Wallet,
        currency: String = "DENT",
        withdrawalId: Int? = null,
        completion: (BaseResult) -> Unit
    ) {

        val price = Price(amount, currency, PRICE_SCALE)

        DentRepository.requestWithdrawal(price, wallet, withdrawalId) { payload, error ->

            val result = error?.let { ErrorResult(error) }
                ?: (payload as? WithdrawalConfirmation)?.let { confirmation ->
                    InquireWithdrawalConfirmationResult(confirmation)
                } ?: ErrorResult.unexpectedPayLoad

            completion(result)
        }
    }

    /**
     * Checks the amount through requestTransfer and wraps a WithdrawalAmountWithinLimits payload;
     * there is no caching and no observer.
     */
    fun isAmountWithinWithdrawalLimit(
        amount: Double,
        currency: String = "DENT",
        wallet: Wallet?,
        completion: (BaseResult) -> Unit
    ) {

        val price = Price(amount, currency, PRICE_SCALE)

        DentRepository.requestTransfer(price, wallet) { payload, error ->

            val result = error?.let { ErrorResult(error) }
                ?: (payload as? WithdrawalAmountWithinLimits)?.let { withinLimits ->
                    IsAmountWithinWithdrawalLimitResult(withinLimits)
                } ?: ErrorResult.unexpectedPayLoad

            completion(result)
        }
    }

    fun observeWithdrawalSettings(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null
    ): ValueObserver {
        val type = AppEvent.EventType.WITHDRAWAL_SETTINGS_CHANGED

    val valueObserver = createValueObserver(type, keepNotifiedForReceiver, completion)

        // Follows the same error-then-payload, compare, cache, notify and register order as
        // observeWithdrawalLimit, using WithdrawalSettings.
        DentRepository.fetchKickbackRewards { payload, error ->
            var shouldNotify = false
            val result: BaseResult = error?.let {
                ErrorResult(it)
            } ?: (payload as? WithdrawalSettings)?.let { settings ->
                shouldNotify = settings != cachedSettings
                cachedSettings = settings
                UpdateWithdrawalSettingsResult(value = settings)
            } ?: ErrorResult.unexpectedPayLoad

            completion?.invoke(result)

            if (shouldNotify) notifyValueObservers(type, result, keepNotifiedForReceiver)

            if (keepNotifiedForReceiver != null)
                addValueObserver(valueObserver)
        }

        return valueObserver
    }

    fun observeProcessingWithdrawalTransactions(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null
    ): ValueObserver {
        val type = AppEvent.EventType.PROCESSING_WITHDRAWAL_TRANSACTIONS_CHANGED

        val valueObserver = createValueObserver(type, keepNotifiedForReceiver, completion)

        // Requests only Processing transactions; the flow otherwise mirrors the other observe
        // methods.
        subscribeTransactions(listOf(WithdrawalTransactionState.Processing)) { resultRaw ->

            if (resultRaw is ErrorResult) {
                completion?.invoke(resultRaw)
                return@subscribeTransactions
            }

            val result = resultRaw as? UpdateTransactionsResult
            if (result == null) {
                completion?.invoke(ErrorResult.unexpectedPayLoad)
                return@subscribeTransactions
            }

            @Suppress("UNCHECKED_CAST")
            val arrayList = result.value as ArrayList<WithdrawalTransaction>

            // On the first call the cache is null, so any list received counts as a change and
            // triggers notification.
            val shouldNotify = !ListEquality.isEqual(processingTransactions, arrayList)
            processingTransactions = arrayList

            val mappedResult = UpdateProcessingWithdrawalResult(
                arrayList
            )

            completion?.invoke(mappedResult)

            if (shouldNotify) notifyValueObservers(type, mappedResult, keepNotifiedForReceiver)

            /**
             * Add added ValueObservers after notification.
             */
            if (keepNotifiedForReceiver != null)
                addValueObserver(valueObserver)
        }

        return valueObserver
    }

    /**
     * Fetches transactions in the given states and passes the repository's answer on as a
     * BaseResult, echoing the requested states in UpdateTransactionsResult.
     */
    private fun subscribeTransactions(
        states: List<WithdrawalTransactionState>,
        completion: (BaseResult) -> Unit
    ) {
        DentRepository.fetchWithdrawalTransactions(states) { payload, error ->

            val result = (payload as? ArrayList<WithdrawalTransaction>).let { arrayList ->
                error?.let {
                    ErrorResult(it)
                } ?: arrayList?.let {
                    UpdateTransactionsResult(
                        value = arrayList,
                        states = states
                    )
                } ?: ErrorResult.unexpectedPayLoad
            }

            completion(result)
        }
    }


}
