/*
 * Models an amount in a currency, filled either by Jackson from JSON or by the three-argument
 * constructor, which also sets the currency type. Value equality covers every field, and
 * shortDescription passes the object to PriceTextFormatter to turn it into text.
 */
package com.zallatia.dentcore.model.price

import app.balance.CountryNames
import app.balance.PriceTextFormatter

import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.stripe.Period
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Price {
    var currencyName: String? = null

    /**
     * Stays UNKNOWN for objects built by the no-argument constructor, as Jackson does, unless it
     * is set afterwards.
     */
    var type: Currency.CurrencyType = Currency.CurrencyType.UNKNOWN

    @JsonProperty("period")
    var period: Period? = null

    @JsonProperty("sortIndex")
    var sortIndex: Int? = null

    constructor() {}

    /**
     * Property initializers run before this body, so the defaults of currencyCode and amount are
     * overwritten here and not the other way round.
     */
    constructor(amount: Double, currency: String, decimals: Int) : this() {
        this.amount = amount
        this.currencyCode = currency
        this.decimals = decimals

        // A code that CountryNames recognises as a currency makes the price fiat; any other code
        // is treated as a cryptocurrency.
        type = if (CountryNames.isKnownCurrency(currency)) Currency.CurrencyType.FIAT_MONEY else Currency.CurrencyType.CRYPTO_CURRENCY
    }

    @JsonProperty("currency")
    var currencyCode = ""

    @JsonProperty("price")
    var amount = 0.0

    var decimals: Int? = null

    fun shortDescription(addCurrency: Boolean = true): String {
        return PriceTextFormatter.formatPriceText(this, addCurrency = addCurrency)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Price) {
            return false
        }
        if (this.currencyName != other.currencyName) {
            return false
        }
        if (this.type != other.type) {
            return false
        }
        if (this.amount != other.amount) {
            return false
        }
        if (this.currencyCode != other.currencyCode) {
            return false
        }
        if (this.decimals != other.decimals) {
            return false
        }
        if (this.period != other.period) {
            return false
        }
        if (this.sortIndex != other.sortIndex) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = currencyName?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        // Adding 0.0 folds -0.0 into 0.0, which equals treats as the same amount.
        result = 31 * result + (amount + 0.0).hashCode()
        result = 31 * result + currencyCode.hashCode()
        // A null decimals hashes like 0 while equals still tells the two apart, which is allowed
        // because only equal objects need equal hashes.
        result = 31 * result + (decimals ?: 0)
        result = 31 * result + (period?.hashCode() ?: 0)
        result = 31 * result + (sortIndex ?: 0)
        return result
    }
}
