/*
 * Fakes the whole withdrawal API by registering code-driven mocks with MockManager for settings,
 * limits, limit checks, confirmation, submission and transaction listing. The settings, limit and
 * confirmation responses come from the separate mock objects. The limit-check and transaction
 * mocks read state that WithdrawalManager cached from earlier responses, so the limits must be
 * fetched before any amount is checked. The submission mock accepts only the shared verification
 * code. The helpers fabricate transactions and fee breakdowns in DENT, with a flat fee and a fixed
 * Ethereum wallet.
 */
package app.withdrawal

import app.api.WithdrawalConfirmationRequest
import app.api.WithdrawalLimitRequest
import app.api.WithdrawalRequest
import app.api.WithdrawalSettingsRequest
import app.api.WithdrawalTransactionsRequest
import app.auth.gate.ConditionalGate
import app.log.Logger
import app.mock.MockManager
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.blockchain.BlockchainNetworkType
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalAmountWithinLimits
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetailInformation
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetailInformationType
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails
import com.zallatia.dentcore.model.withdrawal.WithdrawalResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalResultType
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.network.base.WithdrawalLimitsRequest
import java.util.Date

/**
 * A conditional gate whose support check works by installing all six mocks.
 */
@Suppress("unused")
class WithdrawalMocks(isEnabled: Boolean) : ConditionalGate(isEnabled) {

    /**
     * confirmationId is read by ConfirmationMock. verificationCode is the only code that the
     * submission mock treats as correct.
     */
    companion object MocksConstants {
        val confirmationId = 78910
        val verificationCode = "123456"
    }

    /**
     * When no id is given, a random one is drawn. The timestamp is the moment of creation, and the
     * details always use DENT with the given amount.
     */
    private fun createTransaction(state: WithdrawalTransactionState, amount: Double = 200.0, id: Int? = null): WithdrawalTransaction {
        return WithdrawalTransaction().apply {
            // The random value lies in [0, 1), so ids fall in 0..999,999 and may repeat across
            // calls.
            this.id = id ?: (Math.random() * 1000000).toInt()
            this.inquiredAt = Date()
            this.state = state
            details = createDetails("DENT", amount)
        }
    }

    /**
     * Produces one non-refundable notice, three price rows ordered by sortIndex 0 to 2, and a
     * fixed wallet. For example, amount 20,000 yields 15,000 received, −5,000 in fees and a total
     * of 20,000.
     */
    private fun createDetails(currency: String, amount: Double): WithdrawalDetails {
        val details = WithdrawalDetails()

        details.additionalInformation = listOf(
                WithdrawalDetailInformation().apply {
                    type = WithdrawalDetailInformationType.Info
                    headline = "Transaction Non-refundable"
                    description = "Please double check, whether your wallet is compatible with the currency you are about to withdraw. Refunds are technically not feasible."
                }
        )
        details.prices = ArrayList<TokenOfferPriceDetail>().apply {
            // A flat fee that is independent of the amount and the currency.
            val fee = 5_000.0 // This gets subtracted from the amount

            add(TokenOfferPriceDetail().apply {
                this.name = "Withdrawal Amount"
                this.detail = "Wallet Receives"
                this.category = TokenOfferPriceDetail.Category.MultiHeadlineDetailed
                this.usage = TokenOfferPriceDetail.Usage.Amount
                this.sortIndex = 0
                this.prices = listOf(Price().apply {
                    this.currencyName = currency
                    this.type = Currency.CurrencyType.CRYPTO_CURRENCY
                    this.decimals = 8
                    // The received amount is the gross amount minus the fee.
                    this.amount = amount - fee
                    this.currencyCode = currency
                    this.sortIndex = 0
                })


            })

            add(TokenOfferPriceDetail().apply {
                this.sortIndex = 1
                this.name = "Fees"
                this.detail = "Gas and Withdrawal fees"
                this.category = TokenOfferPriceDetail.Category.MultiHeadlineDetailed
                this.usage = TokenOfferPriceDetail.Usage.Fee
                this.prices = listOf(Price().apply {
                    this.currencyName = currency
                    this.type = Currency.CurrencyType.CRYPTO_CURRENCY
                    this.decimals = 8
                    // The fee is shown as a negative amount.
                    this.amount = -fee
                    this.currencyCode = currency
                    this.sortIndex = 0
                })
            })

            add(TokenOfferPriceDetail().apply {
                this.sortIndex = 2
                this.name = "Total Withdrawn"
                this.category = TokenOfferPriceDetail.Category.SingleLineRed
                this.usage = TokenOfferPriceDetail.Usage.Total
                this.prices = listOf(Price().apply {
                    this.currencyName = currency
                    this.type = Currency.CurrencyType.CRYPTO_CURRENCY
                    this.decimals = 8
                    // The total row shows the gross amount as requested, before the fee.
                    this.amount = amount
                    this.currencyCode = currency
                    this.sortIndex = 0
                })

            })

        }

        // Every detail object points at the same Ethereum wallet, whatever currency was requested.
        val network = BlockchainNetwork(BlockchainNetworkType.Ethereum)
        details.wallet = Wallet("0xC02aaA39b223FE8D0A0e5C4F27eAD9083C756Cc1", network, "Mock Wallet 1")

        return details
    }

    /**
     * The injections run in a fixed order and the first failure returns false. Mocks injected
     * before the failure are not undone here.
     */
    override fun isSupportedNow(): Boolean {
        if (!MockManager.injectMock(WithdrawalSettingsRequest::class, createSettingsMock(), false)) {
            return false
        }

        if (!MockManager.injectMock(WithdrawalLimitRequest::class, createLimitMock())) {
            return false
        }

        if (!MockManager.injectMock(WithdrawalLimitsRequest::class, createWithinLimitsMock())) {
            return false
        }

        if (!MockManager.injectMock(WithdrawalConfirmationRequest::class, createConfirmationMock())) {
            return false
        }

        if (!MockManager.injectMock(WithdrawalRequest::class, createWithdrawalResultMock())) {
            return false
        }

        if (!MockManager.injectMock(WithdrawalTransactionsRequest::class, createTransactionsMock())) {
            return false
        }

        return true
    }


    /**
     * Delegates to ConfirmationMock with the request and parameters unchanged.
     */
    private fun createConfirmationMock(): BaseMock {
        return CodeMock(WithdrawalConfirmationRequest::class) { request, parameters -> ConfirmationMock(request, parameters) }
    }

    /**
     * Checks the requested amount against WithdrawalManager.cachedLimit, which must already be
     * filled in. Without it, or without both bounds, the result is an unexpected-payload error.
     * For example, with min 1,000 and max 111,100.5, an amount of 500 fails with a reason, while
     * 20,000 passes and gets full details.
     */
    private fun createWithinLimitsMock(): BaseMock {
        return CodeMock(WithdrawalLimitsRequest::class) { request, _ ->
            val limit = WithdrawalManager.cachedLimit

            if (limit == null) {
                Logger.logWarning("Unable to perform mock for WithdrawalWithinLimitsRequest, withdrawal limits need to be updated")
                return@CodeMock ErrorResult.unexpectedPayLoad
            }

            val max = limit.maximumAmount
            val min = limit.minimumAmount
            if (max == null || min == null) {
                Logger.logWarning("Unable to perform mock for WithdrawalWithinLimitsRequest, maximum and/or mimimum amount is null")
                return@CodeMock ErrorResult.unexpectedPayLoad
            }

            // The request must be a WithdrawalLimitsRequest that carries a price. Otherwise an
            // error is returned.
            val price = (request as? WithdrawalLimitsRequest)?.price ?: return@CodeMock ErrorResult.unexpectedPayLoad

            val amount = price.amount
            val code = price.currencyCode

            val limits = WithdrawalAmountWithinLimits()

            // Both bounds are inclusive, so an amount equal to min or max counts as within limits.
            if (amount < min || amount > max) {
                limits.withinLimits = false
                limits.reason = "Not within limits"
                return@CodeMock SuccessResult(limits)
            }

            limits.withinLimits = true
            // The details use the requested currency code, so the fee and totals are shown in that
            // currency.
            limits.details = createDetails(code, amount)
            return@CodeMock SuccessResult(limits)
        }
    }

    /**
     * Resolves a withdrawal submission by the verification code alone. The returned result echoes
     * the request's withdrawal id.
     */
    private fun createWithdrawalResultMock(): BaseMock {
        return CodeMock(WithdrawalRequest::class) { request, _ ->
            val request = (request as? WithdrawalRequest) ?: return@CodeMock ErrorResult.unexpectedPayLoad

            // A missing code or id is a payload error, not a wrong-code result.
            val code = request.code ?: return@CodeMock ErrorResult.unexpectedPayLoad
            val id = request.withdrawalId ?: return@CodeMock ErrorResult.unexpectedPayLoad

            val result = WithdrawalResult()
            result.id = id

            result.type = when (code) {
                // An exact string match is required, and any other code is reported as wrong
                // rather than as an error.
                verificationCode -> WithdrawalResultType.Success
                else -> WithdrawalResultType.ValidationCodeWrong
            }

            return@CodeMock SuccessResult(result)
        }
    }

    /**
     * Delegates to LimitMock, which computes the limits from the current token balance.
     */
    private fun createLimitMock(): BaseMock {
        return CodeMock(WithdrawalLimitRequest::class) { request, parameters -> LimitMock(request, parameters) }
    }

    private fun createSettingsMock(): BaseMock {
        // Delegates to SettingsMock, which always returns the same settings.
        return CodeMock(WithdrawalSettingsRequest::class) { request, parameters -> SettingsMock(request, parameters) }
    }

    /**
     * Lists transactions for the requested states, pending first and then processing. For each
     * state, WithdrawalManager's cached list is used when present, and otherwise a single
     * fabricated transaction. If neither state is requested, the result is an empty list.
     */
    private fun createTransactionsMock(): BaseMock {
        return CodeMock(WithdrawalTransactionsRequest::class) { request, _ ->
            val request = (request as? WithdrawalTransactionsRequest) ?: return@CodeMock ErrorResult.unexpectedPayLoad

            val transactions = ArrayList<WithdrawalTransaction>()

            if (request.containsState(WithdrawalTransactionState.Pending)) {
                val pending = WithdrawalManager.cachedTransactions
                // A cached but empty list adds nothing, and no transaction is fabricated in that
                // case.
                if (pending != null) {
                    transactions.addAll(pending)
                } else {
                    transactions.add(createTransaction(WithdrawalTransactionState.Pending))
                }
            }

            if (request.containsState(WithdrawalTransactionState.Processing)) {
                val processing = WithdrawalManager.processingTransactions
                if (processing != null) {
                    transactions.addAll(processing)
                } else {
                    transactions.add(createTransaction(WithdrawalTransactionState.Processing))
                }
            }

            // The list is returned as a success even when it is empty.
            return@CodeMock SuccessResult(transactions)
        }
    }

}
