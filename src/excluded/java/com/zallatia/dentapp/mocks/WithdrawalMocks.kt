/*
 * Fakes the server side of the withdrawal API so the withdrawal flow can run against canned data.
 * Each private factory wraps a lambda in a CodeMock keyed by a request class. The lambda gets the
 * request and returns a SuccessResult, or ErrorResult.unexpectedPayLoad when the request or the
 * data it needs is missing. injectMocks registers all factories with MockManager and stops at the
 * first failure. The limits, balance and transaction mocks read state held in WithdrawalManager
 * and APIManager, so their answers depend on what those objects hold when a request arrives.
 */
package com.zallatia.dentapp.mocks

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.mocks.MockManager
import com.zallatia.dentcore.manager.withdrawal.WithdrawalManager
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.blockchain.BlockchainNetworkType
import com.zallatia.dentcore.model.kyc.KYCProvider
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalAmountWithinLimits
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetailInformation
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetailInformationType
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit
import com.zallatia.dentcore.model.withdrawal.WithdrawalResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalResultType
import com.zallatia.dentcore.model.withdrawal.WithdrawalSettings
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.network.WithdrawalConfirmationRequest
import com.zallatia.dentcore.network.WithdrawalLimitRequest
import com.zallatia.dentcore.network.WithdrawalRequest
import com.zallatia.dentcore.network.WithdrawalSettingsRequest
import com.zallatia.dentcore.network.WithdrawalTransactionRequest
import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.WithdrawalWithinLimitsRequest
import com.zallatia.dentcore.util.NumberFormatterUtil
import java.util.Date
import kotlin.math.max

class WithdrawalMocks {
    companion object {
        /**
         * The only code the WithdrawalRequest mock treats as correct; any other non-null code
         * yields ValidationCodeWrong.
         */
        val confirmationCode = "123456"
        /**
         * Id returned by the confirmation-inquiry mock; the WithdrawalRequest mock echoes the id
         * from the request instead of this value.
         */
        val withdrawalId = 78910
    }

    /**
     * Ignores the request and payload and always succeeds with a confirmation carrying
     * withdrawalId.
     */
    private fun createInquireWithdrawalConfirmationMock(): BaseMock {

        return CodeMock(WithdrawalConfirmationRequest::class) { request: BaseAPIRequest?, payload: Any? ->
            val confirmation = WithdrawalConfirmation()
            confirmation.id = withdrawalId

            val result: BaseResult = SuccessResult(confirmation)
            result
        }
    }

    /**
     * Builds a fake transaction in the given state, stamped with the current time, with DENT
     * details for the given amount (200 by default).
     */
    private fun createTransactionForState(
        state: WithdrawalTransactionState,
        amount: Double = 200.0,
        id: Int? = null
    ): WithdrawalTransaction {
        val transaction = WithdrawalTransaction()
        // Without an explicit id a random one in 0 until 1,000,000 is drawn, so every call gives a
        // different id and two generated transactions can still collide.
        transaction.id = id ?: (Math.random() * 1_000_000).toInt()
        transaction.inquiredAt = Date()
        transaction.state = state
        transaction.details = createWithdrawalDetails("DENT", amount)
        return transaction
    }

    /**
     * Answers whether the requested amount lies within the limits cached in WithdrawalManager, not
     * limits sent with the request.
     */
    private fun createWithdrawaWithinLimitsMock(): BaseMock {
        return CodeMock(WithdrawalWithinLimitsRequest::class) { request: BaseAPIRequest?, payload: Any? ->
            val limits = WithdrawalManager.withdrawalLimit
            // Until a limit has been stored in WithdrawalManager this mock can only return an
            // error, so the limit data must be in place before amounts are checked.
            if (limits == null) {
                TDLog.w("Unable to perform mock for WithdrawalWithinLimitsRequest, withdrawal limits need to be updated")
                ErrorResult.unexpectedPayLoad
            } else {
                val limitMax = limits.maximumAmount
                val limitMin = limits.minimumAmount
                if (limitMax == null || limitMin == null) {
                    TDLog.w("Unable to perform mock for WithdrawalWithinLimitsRequest, maximum and/or mimimum amount is null")
                    ErrorResult.unexpectedPayLoad
                } else {
                    // A request of the wrong type or without an amount is rejected as an
                    // unexpected payload rather than as out of limits.
                    val withdrawalWithinLimitsRequest =
                        request as? WithdrawalWithinLimitsRequest ?: return@CodeMock ErrorResult.unexpectedPayLoad
                    val amount =
                        withdrawalWithinLimitsRequest.amount ?: return@CodeMock ErrorResult.unexpectedPayLoad
                    val amountValue = amount.amount
                    val currency = amount.currencyCode
                    val withinLimits = WithdrawalAmountWithinLimits()
                    // Both bounds are inclusive. With minimum 1000 and maximum 111100.5, an amount
                    // of 999 is out of limits while 1000 and 111100.5 are within.
                    if (amountValue < limitMin || amountValue > limitMax) {
                        withinLimits.withinLimits = false
                        withinLimits.reason = "Not within limits"
                        // An out-of-limits answer is still a SuccessResult, and it carries a
                        // reason but no details.
                        val result: BaseResult = SuccessResult(withinLimits)
                        return@CodeMock result
                    }
                    // Details are attached only when the amount is within limits, using the
                    // request's own currency code.
                    withinLimits.withinLimits = true
                    withinLimits.details = createWithdrawalDetails(currency, amountValue)
                    val result: BaseResult = SuccessResult(withinLimits)
                    return@CodeMock result
                }
            }
        }
    }

    private fun createWithdrawalConfirmationMock(): BaseMock  {

        // A missing code or withdrawal id gives an error. A wrong code still gives a
        // SuccessResult, so callers must read the result type to see the failure.
        return CodeMock(WithdrawalRequest::class) { request: BaseAPIRequest?, payload: Any? ->
            val withdrawalRequest = request as? WithdrawalRequest ?: return@CodeMock ErrorResult.unexpectedPayLoad
            val code =  withdrawalRequest.code ?: return@CodeMock ErrorResult.unexpectedPayLoad
            val id = withdrawalRequest.withdrawalId ?: return@CodeMock ErrorResult.unexpectedPayLoad
            val withdrawal = WithdrawalResult()
            withdrawal.id = id
            withdrawal.type = if (code == confirmationCode) WithdrawalResultType.Success else WithdrawalResultType.ValidationCodeWrong
            val result: BaseResult = SuccessResult(withdrawal)
            result
        }
    }

    /**
     * Builds a three-row breakdown ordered by sortIndex 0, 1 and 2: amount received, fees and
     * total. For amount 20000 the rows are 15000, -5000 and 20000, so received plus fee equals the
     * total.
     */
    private fun createWithdrawalDetails(currency: String, amount: Double ): WithdrawalDetails {
        val setails = WithdrawalDetails()

        val nonRefundable = WithdrawalDetailInformation()
        nonRefundable.type = WithdrawalDetailInformationType.Info
        nonRefundable.headline = "Transaction Non-refundable"
        nonRefundable.description =  "Please double check, whether your wallet is compatible with the currency you are about to withdraw. Refunds are technically not feasible."
        // Holds a single informational notice shown alongside the price rows.
        setails.additionalInformation = listOf(nonRefundable)

        val prices = mutableListOf<TokenOfferPriceDetail>()

        val walletAmount = TokenOfferPriceDetail()
        walletAmount.name = "Withdrawal Amount"
        walletAmount.detail = "Wallet Receives"
        walletAmount.category = TokenOfferPriceDetail.Category.MultiHeadlineDetailed
        walletAmount.usage = TokenOfferPriceDetail.Usage.Amount
        walletAmount.sortIndex = 0

        // Each row gets a new Price object, so the three rows never share one instance even though
        // the variable is reused.
        var price = Price()
        price.currencyName = currency
        price.type = Currency.CurrencyType.CRYPTO_CURRENCY
        // All rows use 8 decimals and the crypto type, with the caller's currency as both name and
        // code.
        price.decimals = 8
        price.amount = amount - 5000.0
        price.currencyCode = currency
        price.sortIndex = 0
        walletAmount.prices = listOf(price)
        prices.add(walletAmount)

        val fees = TokenOfferPriceDetail()
        fees.sortIndex = 1
        fees.name = "Fees"
        fees.detail = "Gas and Withdrawal fees"
        fees.category =  TokenOfferPriceDetail.Category.MultiHeadlineDetailed
        fees.usage = TokenOfferPriceDetail.Usage.Fee

        price = Price()
        price.currencyName = currency
        price.type = Currency.CurrencyType.CRYPTO_CURRENCY
        price.decimals = 8
        price.amount = -5000.0
        price.currencyCode = currency
        price.sortIndex = 0
        fees.prices = listOf(price)
        prices.add(fees)


        val total = TokenOfferPriceDetail()
        total.sortIndex = 2
        total.name = "Total Withdrawn"
        total.category = TokenOfferPriceDetail.Category.SingleLineRed
        total.usage = TokenOfferPriceDetail.Usage.Total

        price = Price()
        price.currencyName = currency
        price.type = Currency.CurrencyType.CRYPTO_CURRENCY
        price.decimals = 8
        price.amount = amount
        price.currencyCode = currency
        price.sortIndex = 0
        total.prices = listOf(price)
        prices.add(total)
        setails.prices = prices

        // Every details object points at the same fixed Ethereum wallet.
        setails.wallet = Wallet(address = "0xC02aaA39b223FE8D0A0e5C4F27eAD9083C756Cc1", blockchainNetwork = BlockchainNetwork(blockchainNetworkType = BlockchainNetworkType.Ethereum), title = "Mock Wallet 1")

        return setails
    }

    private fun createWithdrawalLimitMock(): BaseMock  {

        // Derives all limits from the account balance and ignores the request and payload.
        return CodeMock(WithdrawalLimitRequest::class) { request: BaseAPIRequest?, payload: Any? ->
            val limit = WithdrawalLimit()
            val accountBalance = APIManager.accountBalance

            // Falls back to 123445 when no balance is known. Traced: non-withdrawable 12344.5,
            // withdrawable 111100.5, monthly 9258.375, monthly left 4629.1875, daily 308.6125,
            // daily left 77.153125.
            val totalAmount = accountBalance?.amount ?: 123445.0
            val nonWithdrawable =  totalAmount * 0.1
            val withdrawableBalance = totalAmount - nonWithdrawable

            val format = PriceFormat(
                type = Currency.CurrencyType.CRYPTO_CURRENCY,
                "DENT",
                decimals = 8,
                widthAccuracy = 0,
                displaySymbol = true
            )
            // The total balance is stored unrounded, while every derived value goes through
            // roundValueWithOption.
            limit.balanceTotal = totalAmount
            limit.balanceWithdrawable = NumberFormatterUtil.roundValueWithOption(withdrawableBalance)
            limit.balanceNonWithdrawable = NumberFormatterUtil.roundValueWithOption(nonWithdrawable)
            val monthLimit = withdrawableBalance / 12
            val leftOverMonth = monthLimit * 0.5
            limit.monthlyLimit = NumberFormatterUtil.roundValueWithOption(monthLimit)
            limit.monthlyLeftToWithdraw = NumberFormatterUtil.roundValueWithOption(leftOverMonth)
            // The daily limit is a thirtieth of the monthly one, so it is one 360th of the
            // withdrawable balance.
            val dayLimit = monthLimit / 30.0
            // Daily left works out to a quarter of the daily limit: half the monthly remainder,
            // spread over 30 days, halved again.
            val leftOverDay = leftOverMonth / 30.0 * 0.5
            limit.dailyLimit = NumberFormatterUtil.roundValueWithOption(dayLimit)
            limit.dailyLeftToWithdraw = NumberFormatterUtil.roundValueWithOption(leftOverDay)

            limit.priceFormat = format

            // For a non-negative balance the withdrawable balance is always the largest of the
            // three, so the maximum equals it (111100.5 in the fallback case).
            val maxLimit = max(max(dayLimit, monthLimit), withdrawableBalance)
            limit.maximumAmount = NumberFormatterUtil.roundValueWithOption(maxLimit)
            // The minimum is fixed at 1000. Once the total balance is below about 1111.11 the
            // maximum falls under the minimum, and the within-limits mock then rejects every
            // amount.
            limit.minimumAmount = 1000.0

            val result: BaseResult = SuccessResult(limit)
            result
        }
    }


    private fun createWithdrawalSettingsMock(): BaseMock  {

        // Returns the same fixed settings and provider every time, ignoring the request.
        return CodeMock(WithdrawalSettingsRequest::class) { request: BaseAPIRequest?, payload: Any? ->
            val provider = KYCProvider()
            provider.level = 1
            provider.name = "Paypal"
            val settings = WithdrawalSettings(true, 1, 1, provider)

            val result: BaseResult = SuccessResult(settings)
            result
        }
    }

    private fun createWithdrawalTransactionsMock(): BaseMock {

        return CodeMock(WithdrawalTransactionRequest::class) { request: BaseAPIRequest?, payload: Any? ->


            val  withdrawalRequest = request as? WithdrawalTransactionRequest ?: return@CodeMock ErrorResult.unexpectedPayLoad

            // Pending entries come before processing ones. A request that asks for neither state
            // gets an empty list as a success.
            val transactions = mutableListOf<WithdrawalTransaction>()
            if (withdrawalRequest.containsState(WithdrawalTransactionState.Pending)) {
                val pendingTransactions = WithdrawalManager.pendingTransactions
               // A non-null cached list is used as it is, even when empty. Only a null list is
               // replaced by one generated transaction of 200 with a random id.
               if (pendingTransactions != null) {
                   transactions.addAll(pendingTransactions)
               } else {
                   transactions.add(createTransactionForState(WithdrawalTransactionState.Pending))
               }
            }

            if (withdrawalRequest.containsState(WithdrawalTransactionState.Processing)) {
                val processingTransactions = WithdrawalManager.processingTransactions
                // Works the same way as the pending branch, but for processing transactions.
                if (processingTransactions != null) {
                    transactions.addAll(processingTransactions)
                } else {
                    transactions.add(createTransactionForState(WithdrawalTransactionState.Processing))
                }
            }
            val result: BaseResult = SuccessResult(transactions)
            result
        }
    }

    /**
     * Returns false when mocks are disabled or when any registration fails. Registrations made
     * before the failure are not undone here.
     */
    fun injectMocks(): Boolean {
        if (!MockManager.mocksEnabled) {
            return false
        }
        // Only this registration passes false as the third argument; the others rely on the
        // parameter's default.
        if (!MockManager.injectMockForRequest(WithdrawalSettingsRequest::class, createWithdrawalSettingsMock(), false)) {
            return false
        }
        if (!MockManager.injectMockForRequest(WithdrawalLimitRequest::class, createWithdrawalLimitMock())) {
            return false
        }
        if (!MockManager.injectMockForRequest(WithdrawalWithinLimitsRequest::class, createWithdrawaWithinLimitsMock())) {
            return false
        }
        if (!MockManager.injectMockForRequest(WithdrawalConfirmationRequest::class, createInquireWithdrawalConfirmationMock())) {
            return false
        }
        if (!MockManager.injectMockForRequest(WithdrawalRequest::class, createWithdrawalConfirmationMock())) {
            return false
        }
        if (!MockManager.injectMockForRequest(WithdrawalTransactionRequest::class, createWithdrawalTransactionsMock())) {
            return false
        }
        return true
    }
}
