/*
 * Helpers for opening the account area and for formatting an account balance summary. Navigation
 * uses a hook from AppConfiguration when one is set; otherwise it picks onboarding or the account
 * screen by login state. All formatting functions read only the first AccountBalanceSum in the
 * list, so the list's order decides which sum is shown. totalBalanceAndPercentageValue joins the
 * balance string and the 24h percentage string produced by the two functions below it.
 */
package com.zallatia.dentapp.util

import android.app.Activity
import android.content.Intent
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.util.NumberFormatterUtil
import com.zallatia.dentcore.util.TextUtil
import app.base.BaseActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity

object AccountUtil {
    fun showAccountOrLogin(
        activity: Activity,
        showReferralLoadingIndicator : Boolean = true
    ) {
        val showAccountOrLoginAction = AppConfiguration.showAccountOrLoginAction
        // A configured action takes over completely, and the login check and intents below are
        // skipped.
        if (showAccountOrLoginAction == null) {
            // Logged-out users go to onboarding, with the referral flag passed through
            // createIntent; logged-in users get a plain intent to AccountActivity.
            val intent = if (!AuthenticationManager.isLoggedIn()) {
                BaseActivity.createIntent(
                    activity,
                    OnboardingRootActivity::class.java,
                    showReferralLoadingIndicator
                )
            } else {
                Intent(activity, AccountActivity::class.java)
            }

            activity.startActivity(intent)
        } else {
            showAccountOrLoginAction.invoke(activity)
        }
    }

    fun totalBalanceAndPercentageValue(balancesSums: List<AccountBalanceSum>?): String {
        val value = totalBalanceValue(balancesSums)
        val percent = totalPercentageValue(balancesSums)

        // Joins only the parts that are not blank. For a null list, the value is "0" and the
        // percentage is "", so the result is "0". When both parts are present, they are joined as
        // "value / percent".
        return when {
            value.isBlank() && percent.isBlank() -> ""
            value.isBlank() && !percent.isBlank() -> percent
            !value.isBlank() && percent.isBlank() -> value
            else -> "$value / $percent"
        }
    }

    fun totalBalanceValue(balancesSums: List<AccountBalanceSum>?, addCurrency: Boolean = true): String {
        // A null or empty list gives "0" rather than a blank string.
        val dentAccountBalanceSum= dentAccountBalanceSumFromList(balancesSums) ?: return "0"
        val balanceValue = NumberFormatterUtil.numberFilter(dentAccountBalanceSum.amount) ?: "0"
        val currency = dentAccountBalanceSum.requestedCurrencyCode ?: ""
        // The currency is appended only when it is present and requested. For example, an amount
        // formatted as "5" with code "USD" gives "5 USD", or just "5" when addCurrency is false.
        return if (currency.isNotBlank() && addCurrency)
            "$balanceValue $currency"
        else
            balanceValue
    }

    fun totalPercentageValue(balancesSums: List<AccountBalanceSum>?): String {
        val dentAccountBalanceSum = dentAccountBalanceSumFromList(balancesSums) ?: return ""
        // Returns an empty string when there is no sum or no 24h change, and the combined
        // formatter treats that as absent.
        val amountChangeInPercents = dentAccountBalanceSum.amountChange24hInPercent ?: return ""
        return TextUtil.formatPercent(amountChangeInPercents)
    }

    /**
     * Only the first element is used; a null or empty list gives null.
     */
    fun dentAccountBalanceSumFromList(balancesSums: List<AccountBalanceSum>?): AccountBalanceSum? =
        balancesSums?.firstOrNull()
}
