/*
 * Describes one payment method deserialized by Jackson and decides from its route string whether
 * the app can offer it. isSupported accepts a route found in supportedRoutes, or else any route
 * starting with the web prefix. supportedRoutes is rebuilt on every read from the enum's route
 * strings, minus those the device wallet and Stripe state rule out and minus the always-disabled
 * ones. Equality and hashing use only id, type, default currency code and route, so options that
 * differ only in name, icon, currencies, sort order or merchant compare equal.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.signing.WalletManager
import payment.StripePayments

@JsonIgnoreProperties(ignoreUnknown = true)
class PaymentOption {
    @JsonIgnoreProperties(ignoreUnknown = true)
    enum class SupportedRoutes(val value: String) {
        PAYPAL("paypal"),
        CRYPTO("crypto"),
        WEB("web"),
        SAMSUNG_CRYPTO_WALLET("samsung-crypto-wallet"),
        BALANCE("balance"),
        STRIPE_GOOGLE_PAY("stripe-google-pay"),
        BINANCE("binance-pay"),

        STRIPE_APPLE_PAY("stripe-apple-pay"),
    }

    // multiple = show all currencies
    // single = show default currency
    @JsonIgnoreProperties(ignoreUnknown = true)
    enum class CurrencyDisplayMode {
        @JsonProperty("multiple") SHOW_ALL_CURRENCIES,
        @JsonProperty("single") SHOW_DEFAULT_CURRENCY
    }

    /**
     * Stays -1 when the JSON carries no id, since Jackson fills this instance through its setters.
     */
    var id = -1
    var type: Currency.CurrencyType = Currency.CurrencyType.UNKNOWN

    @JsonProperty("icon")
    var imageUrlString: String? = null

    var name: String? = null
    var currencies: List<Currency>? = null

    @JsonProperty("route")
    var apiRoute: String? = null

    @JsonProperty("index")
    var sortIndex : Int = 0

    @JsonProperty("default_currency")
    var defaultCurrencyCode: String? = null

    @JsonProperty("currency_mode")
    var displayMode = CurrencyDisplayMode.SHOW_ALL_CURRENCIES

    @JsonProperty("dentBalanceDeductible")
    var dentBalanceDeductible : Boolean? = null

    @JsonProperty
    var merchant : Merchant? = null

    /**
     * Only these four fields take part, matching hashCode below, so equal options always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        val otherPaymentOption = other as? PaymentOption ?: return false

        if (id != otherPaymentOption.id) return false
        if (type != otherPaymentOption.type)  return false
        if (defaultCurrencyCode != otherPaymentOption.defaultCurrencyCode) return false
        if (apiRoute != otherPaymentOption.apiRoute) return false

        return true
    }

    override fun hashCode(): Int = java.util.Objects.hash(id, type, defaultCurrencyCode, apiRoute)

    // Native Samsung device wallet transactions
    fun isDeviceWalletPayment(): Boolean {
        val route = apiRoute ?: return false
        return route == SupportedRoutes.SAMSUNG_CRYPTO_WALLET.value
    }

    fun isSupported(): Boolean {
        val route = apiRoute ?: return false

        // For example, "crypto" passes here, while "paypal" fails because the getter always
        // removes it.
        val isRouteSupported = supportedRoutes.contains(route)
        if (isRouteSupported) return true

        // A route such as "web-card" is not in the list but still counts as supported through the
        // prefix check.
        val isWebPayment = isWebPayment()
        if (isWebPayment) return true

        return false
    }

    // Routes prefixed with "web-" are web payments.
    fun isWebPayment(): Boolean {
        val route = apiRoute ?: return false
        return route.startsWith("web-")
    }

    fun isCryptoPaymentProvider(): Boolean {
        // A null route compares unequal, so options without a route are never crypto providers.
        return apiRoute == SupportedRoutes.BINANCE.value
    }

    companion object {
        // Filter for supported routes.
        val supportedRoutes: List<String>
            get() {

                // Copied into a mutable list so the device and Stripe checks below can remove
                // entries.
                val routes = SupportedRoutes.values().map { route ->
                    route.value
                }.toMutableList()

                // Samsung wallet route only where the device wallet is available
                if (!WalletManager.isConnected()) {
                    // Without a connected wallet, isDeviceWalletPayment can still be true while
                    // isSupported is false for the same option.
                    routes.remove(SupportedRoutes.SAMSUNG_CRYPTO_WALLET.value)
                }

                // Drop Stripe routes where Stripe is not supported.
                val stripePayments = StripePayments.instance
                // The prefix match drops both stripe-google-pay and stripe-apple-pay in one step.
                if (!stripePayments.isStripeSupported()) {
                    routes.removeAll { route ->
                        route.startsWith("stripe")
                    }
                } else if (!stripePayments.isGooglePaySupported()) {
                    // Reached only when Stripe itself is supported, so stripe-apple-pay survives
                    // this branch and is removed below.
                    routes.remove(SupportedRoutes.STRIPE_GOOGLE_PAY.value)
                }

                // PayPal & Stripe Apple Pay are always disabled
                routes.remove(SupportedRoutes.PAYPAL.value)
                routes.remove(SupportedRoutes.STRIPE_APPLE_PAY.value)

                // Recomputed on each access, so the result follows the current wallet connection
                // and Stripe support.
                return routes.toList()
            }
    }
}
