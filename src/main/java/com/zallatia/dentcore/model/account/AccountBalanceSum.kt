package com.zallatia.dentcore.model.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The summed value of the account's holdings in one currency, with its change over 24 hours.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AccountBalanceSum {
    var amount: Double? = null
    var requestedCurrencyCode: String? = null
    var amountChange24hInPercent: Double? = null
}
