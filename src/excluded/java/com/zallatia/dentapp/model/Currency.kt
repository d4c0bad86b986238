/*
 * Holds a currency read from JSON by Jackson, with unknown keys ignored and the JSON keys code,
 * icon and index mapped onto renamed properties. Two instances are equal when code, type and
 * payment option all match, and hashCode uses the same three fields so equal currencies hash
 * alike.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Currency {
    var name: String? = null
    @JsonProperty("code")
    var currencyCode: String? = null
    var paymentOption: PaymentOption? = null
    @JsonProperty("icon")
    var imageUrlString: String? = null
    var decimals: Int? = null
    @JsonProperty("index")
    var sortIndex: Int = 0
    var type: CurrencyType = CurrencyType.UNKNOWN
    var debugName: String? = null

    override fun equals(other: Any?): Boolean {
        return (other as? Currency)?.let {
            when {
                currencyCode != it.currencyCode -> false
                type != it.type -> false
                paymentOption != it.paymentOption -> false
                else -> true
            }
        } ?: false
    }

    override fun hashCode(): Int = java.util.Objects.hash(currencyCode, type, paymentOption)

    /**
     * A null debugName prints as the text "null".
     */
    override fun toString(): String = debugName.toString()

    /**
     * The JSON strings fiat, crypto and unknown select these constants.
     */
    enum class CurrencyType {
        @JsonProperty("fiat")
        FIAT_MONEY,
        @JsonProperty("crypto")
        CRYPTO_CURRENCY,
        @JsonProperty("unknown")
        UNKNOWN
    }
}
