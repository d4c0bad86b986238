/*
 * Holds one payment method from JSON, with its route, currencies, icon URL, sort order and
 * currency display mode. Whether the app can handle the method depends only on apiRoute, which is
 * checked against the SupportedRoutes strings or a "web-" prefix.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PaymentOption {
    enum class CurrencyDisplayMode {
        @JsonProperty("multiple")
        SHOW_ALL_CURRENCIES,
        @JsonProperty("single")
        SHOW_DEFAULT_CURRENCY
    }

    enum class SupportedRoutes(val value: String) {
        PAYPAL("paypal"),
        CRYPTO("crypto"),
        WEB("web")
    }

    @JsonProperty("route")
    var apiRoute : String? = null

    var currencies : List<Currency>? = null

    @JsonProperty("default_currency")
    var defaultCurrencyCode : String? = null

    @JsonProperty("icon")
    var imageUrlString : String? = null

    var id : Int = -1

    var name : String? = null

    @JsonProperty("index")
    var sortIndex : Int = 0

    /**
     * Stays UNKNOWN when the JSON has no type.
     */
    var type: Currency.CurrencyType = Currency.CurrencyType.UNKNOWN

    @JsonProperty("currency_mode")
    var displayMode: CurrencyDisplayMode = CurrencyDisplayMode.SHOW_ALL_CURRENCIES

    fun isSupported() : Boolean {
        // An exact, case-sensitive match is needed, so "paypal" passes and "PayPal" fails.
        // "web-card" passes through isWebPayment, and a null route gives false.
        return apiRoute?.let {
            SupportedRoutes.values().find { route -> route.value == it } != null || isWebPayment()
        } ?: false
    }

    fun isWebPayment() : Boolean {
        return apiRoute?.startsWith("web-") ?: false
    }

    /**
     * Equality looks only at id, type, defaultCurrencyCode and apiRoute.
     */
    override fun equals(other: Any?): Boolean {
        if (other!is PaymentOption) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (defaultCurrencyCode != other.defaultCurrencyCode) return false
        if (apiRoute != other.apiRoute) return false

        return true
    }
}
