/*
 * Builds a fake withdrawal limit from the user's DENT balance, or from a fixed balance when no
 * token amount is available. Ten percent is held back as non-withdrawable. The monthly, daily and
 * overall caps are then derived from the withdrawable remainder. Every result is wrapped in a
 * success result.
 */
package app.withdrawal

import app.balance.PriceFormatter
import app.core.DentRepository
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit
import com.zallatia.dentcore.network.base.JsonNetworkRequest

internal object LimitMock : Function2<JsonNetworkRequest?, Any?, BaseResult> {

    override fun invoke(request: JsonNetworkRequest?, parameters: Any?): BaseResult {
        val limit = WithdrawalLimit()

        // With the fallback 123,445: non-withdrawable 12,344.5, withdrawable 111,100.5, monthly
        // cap 9,258.375 with 4,629.1875 left, daily cap about 308.61 with about 77.15 left.
        val dentTotal = DentRepository.getDentToken()?.amount ?: 123_445.00
        val dentNonWithdrawable = dentTotal * 0.1
        val dentWithdrawable = dentTotal - dentNonWithdrawable

        val format = PriceFormat(Currency.CurrencyType.CRYPTO_CURRENCY, "DENT", 8, 0, true)

        limit.balanceTotal = dentTotal
        limit.balanceWithdrawable = PriceFormatter.round(dentWithdrawable)
        limit.balanceNonWithdrawable = PriceFormatter.round(dentNonWithdrawable)

        // Half of the monthly cap is reported as still available this month.
        val monthlyMax = dentWithdrawable / 12
        val monthlyLeft = monthlyMax * 0.5

        limit.monthlyLimit = PriceFormatter.round(monthlyMax)
        limit.monthlyLeftToWithdraw = PriceFormatter.round(monthlyLeft)

        val dailyMax = monthlyMax / 30
        limit.dailyLimit = PriceFormatter.round(dailyMax)

        // Daily remaining is half of a thirtieth of the monthly remaining, not of the daily cap.
        limit.dailyLeftToWithdraw = PriceFormatter.round(monthlyLeft / 30 * 0.5)

        limit.priceFormat = format

        // For a non-negative balance, withdrawable ≥ monthly ≥ daily, so this picks the
        // withdrawable amount.
        val maxAmount = Math.max(Math.max(dailyMax, monthlyMax), dentWithdrawable)
        limit.maximumAmount = PriceFormatter.round(maxAmount)
        limit.minimumAmount = 1000.0

        return SuccessResult(limit)
    }
}
