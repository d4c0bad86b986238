package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Currency {

    /**
     * The JSON values "fiat", "crypto" and "unknown" map here; type stays UNKNOWN when the field
     * is absent.
     */
    enum class CurrencyType {
        @JsonProperty("fiat") FIAT_MONEY,
        @JsonProperty("crypto") CRYPTO_CURRENCY,
        @JsonProperty("unknown") UNKNOWN,
    }

    /** The currency code, e.g. "GBP" */
    @JsonProperty("code")
    var currencyCode: String? = null

    /** The currency system full name */
    var name: String? = null

    /** The number of decimals for the currency */
    var decimals: Int? = null

    /** The currency type */
    var type: CurrencyType = CurrencyType.UNKNOWN

    /** The payment option (i.e. provider) for the currency */
    var paymentOption: PaymentOption? = null

    /** The payment option reference */
    val paymentOptionReference: String?
    get() {
        return paymentOption?.apiRoute
    }

    /** The currency index as defined by the API */
    @JsonProperty("index")
    var sortIndex: Int = 0

    /** URL of image (icon) for the currency */
    @JsonProperty("icon")
    var imageUrlString: String? = null

    /** The Android resource ID for the icon image for this currency */
    var localImageResourceID: Int? = null

    /** Debugging name */
    var debugName: String? = null

    override fun equals(other: Any?): Boolean {
        // Only type, code and payment option decide equality; name, decimals, sortIndex, icon and
        // debugName are ignored.
        val otherCurrency = other as? Currency ?: return false

        if (this.type != otherCurrency.type) { return false }
        if (this.currencyCode != otherCurrency.currencyCode) { return false }
        if (this.paymentOption != otherCurrency.paymentOption) { return false }
        if (this.paymentOptionReference != otherCurrency.paymentOptionReference) { return false }

        return true
    }

    override fun hashCode(): Int = java.util.Objects.hash(type, currencyCode, paymentOptionReference)

    /** Return true if this payment option is a balance payment */
    fun isBalancePayment(): Boolean {
        // Both the crypto type and the balance route are required; a fiat currency on the balance
        // route returns false.
        if (type == CurrencyType.CRYPTO_CURRENCY &&
            paymentOption?.apiRoute == PaymentOption.SupportedRoutes.BALANCE.value) {
            return true
        }
        return false
    }

    /** Return true if this payment option is a Google Pay payment */
    fun isGooglePayPayment(): Boolean {
        // Requires the fiat type together with the Stripe Google Pay route; either alone returns
        // false.
        if (type == CurrencyType.FIAT_MONEY &&
            paymentOption?.apiRoute == PaymentOption.SupportedRoutes.STRIPE_GOOGLE_PAY.value) {
            return true
        }
        return false
    }

    override fun toString(): String {
        // A null debugName prints as "null".
        return debugName.toString()
    }
}
