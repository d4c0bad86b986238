/*
 * Builds display strings for account balances and opens the account or login screen. Only the
 * first AccountBalanceSum of a list is ever read, through getFirstSum, so formatBalance and
 * formatChange24h read the same entry. formatBalanceSummary joins their two results into one line.
 */
package app.offerwall

import android.app.Activity
import android.content.Intent
import app.balance.PriceFormatter
import app.balance.TextFormatter
import app.base.BaseActivity
import app.flags.AuthenticationManager
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity

internal object AccountBalanceFormatter {
    val instance: AccountBalanceFormatter get() = this

    /**
     * A null or empty list gives "0". Otherwise, if the formatter yields "12.50" and the requested
     * currency code is "EUR", the result is "12.50 EUR", or just "12.50" when addCurrency is false
     * or the code is blank.
     */
    fun formatBalance(accountBalances: List<AccountBalanceSum>?, addCurrency: Boolean = true): String {
        val accountBalanceSum = getFirstSum(accountBalances)
        if (accountBalanceSum != null) {
            val value =
                PriceFormatter.formatNumberValue(accountBalanceSum.amount) ?: ZERO_VALUE_STRING
            val currencyCode = accountBalanceSum.requestedCurrencyCode ?: ""
            return if (currencyCode.isNotBlank() && addCurrency) {
                "$value $currencyCode"
            } else {
                value
            }
        }
        return ZERO_VALUE_STRING
    }

    fun formatChange24h(accountBalances: List<AccountBalanceSum>?): String {
        // Returns an empty string when there is no first sum or it has no 24h change, so callers
        // can test with isBlank.
        val amountChange = getFirstSum(accountBalances)?.amountChange24hInPercent ?: return ""

        return TextFormatter.formatPercentage(amountChange)
    }

    fun formatBalanceSummary(accountBalances: List<AccountBalanceSum>?): String {
        val balance = formatBalance(accountBalances)
        val changePercent = formatChange24h(accountBalances)

        // Cases are checked in order. Both parts filled gives "balance / change". Otherwise the
        // result is whichever part is non-blank, or "" when both are blank.
        return when {
            balance.isBlank() && changePercent.isBlank() -> ""
            balance.isBlank() && !changePercent.isBlank() -> changePercent
            balance.isBlank() || changePercent.isBlank() -> balance
            else -> "$balance / $changePercent"
        }
    }

    fun openAccountOrLogin(activity: Activity, showReferralLoadingIndicator: Boolean) {
        // A configured action takes precedence. The fallback runs only when that action is null,
        // and it then picks the account screen or onboarding by login state.
        AppConfiguration.showAccountOrLoginAction?.invoke(activity) ?: run {
            if (AuthenticationManager.isLoggedIn()) {
                activity.startActivity(Intent(activity, AccountActivity::class.java))
            } else {
                activity.startActivity(
                    BaseActivity.createIntent(activity, OnboardingRootActivity::class.java, showReferralLoadingIndicator)
                )
            }
        }
    }

    fun getFirstSum(accountBalances: List<AccountBalanceSum>?): AccountBalanceSum? =
        accountBalances?.firstOrNull()

    /**
     * Shown whenever there is no usable balance value.
     */
    private const val ZERO_VALUE_STRING = "0"
}
