/*
 * Turns the status field of a PayPal validation response into a PaymentStatus.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPayPalValidation {

    @field:JsonProperty("status")
    var statusString: String? = null

    fun paymentStatus(): PaymentStatus {

        if (statusString == null || statusString!!.isEmpty()) {
            return PaymentStatus.UNKNOWN
        }

        // Only the exact, case-sensitive string "crdited" gives CREDITED; any other value gives
        // UNKNOWN.
        when (statusString) {
            "crdited" -> return PaymentStatus.CREDITED
            else -> return PaymentStatus.UNKNOWN
        }
    }

    enum class PaymentStatus {
        CREDITED,
        UNKNOWN
    }

}
