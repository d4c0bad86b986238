/*
 * Holds one token offer purchase read from JSON, ignoring unknown keys, and works out its dates,
 * time left and pending state from the raw fields each time they are read. The validity strings
 * are parsed into dates, and the end date is compared with the current clock to give the
 * milliseconds left. That figure drives both the pending check and the time-left text. Equality
 * and hashing use the same eight stored fields.
 */
package com.zallatia.dentapp.model

import android.content.Context
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.DateFormats
import com.zallatia.dentapp.util.DurationFormatter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Calendar
import java.util.Date
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPurchaseMetadata {
    /**
     * The JSON uses lowercase values, so "pending" reads as PENDING.
     */
    enum class Status {
        @JsonProperty("pending")
        PENDING,

        @JsonProperty("completed")
        COMPLETED,

        @JsonProperty("cancelled")
        CANCELLED
    }

    @JsonProperty("description")
    var productDescription: String? = null

    @JsonProperty("payment_token")
    var paymentToken: String? = null

    @JsonProperty("tokenset_sku")
    var sku: String? = null

    @JsonProperty("route")
    var apiRoute: String? = null

    @JsonProperty("offer")
    var price: Price? = null

    @JsonProperty("validity_start")
    var rawStartDate: String? = null

    @JsonProperty("validity_end")
    var rawEndDate: String? = null

    /**
     * Never read from or written to JSON.
     */
    @JsonIgnore
    var offer: TokenOffer? = null

    var currency: Currency? = null
    var id: Int = 0
    var status: Status? = null

    /**
     * Parsed again from rawStartDate on each read, and null when that string is null.
     */
    var startDate: Date? = null
        get() = rawStartDate?.let {
            DateFormats.parse(it)
        }

    var endDate: Date? = null
        get() = rawEndDate?.let {
            DateFormats.parse(it)
        }

    /**
     * Milliseconds from now until endDate, worked out again on each read. The value goes negative
     * once the end has passed, so an end one hour ago gives -3600000.
     */
    var remainingDuration: Long? = null
        get() = endDate?.let {
            val startTime = Calendar.getInstance(Locale.getDefault()).timeInMillis
            it.time - startTime
        }

    /**
     * True only when there is an end date, it is still in the future and status is PENDING. A
     * missing end date counts as not pending.
     */
    var isPending: Boolean? = null
        get() {
            val remainingDuration = remainingDuration ?: return false

            if (remainingDuration <= 0) {
                return false
            }

            if (status == null || status != Status.PENDING) {
                return false
            }

            return true
        }

    /**
     * Turns the time left into display text. It falls back to the expired string when there is no
     * end date or the end date has passed.
     */
    fun remainingDurationString(context: Context): String {
        val remainingDuration = remainingDuration

        if (remainingDuration == null) {
            return context.getString(R.string.transaction_history_payment_expired)
        }

        if (remainingDuration <= 0) {
            return context.getString(R.string.transaction_history_payment_expired)
        }

        val duration = DurationFormatter.format(remainingDuration, context)
        val secondary = duration.secondary()
        val value = duration.value()
        val unit = duration.unit()

        // With a secondary part the text reads as "value:secondary unit", otherwise as "value
        // unit".
        return if (secondary != null) {
            "$value:$secondary $unit"
        } else {
            "$value $unit"
        }
    }

    override fun toString(): String {
        val price = price?.shortDescription()
        // Needs the application context, because the time-left text comes from string resources.
        val remainingDuration = remainingDurationString(DentApplication.appContext())

        return "<TokenOfferPurchaseMetadata: $id, $sku, $apiRoute, $status, $productDescription, " +
            "$paymentToken, $rawStartDate, $rawEndDate, $price, $remainingDuration>"
    }

    /**
     * Compares only the stored JSON fields. Offer, price, currency and the derived values are left
     * out, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val that = other as? TokenOfferPurchaseMetadata ?: return false

        return that.id == this.id &&
            that.sku == this.sku &&
            that.apiRoute == this.apiRoute &&
            that.status == this.status &&
            that.productDescription == this.productDescription &&
            that.paymentToken == this.paymentToken &&
            that.rawStartDate == this.rawStartDate &&
            that.rawEndDate == this.rawEndDate
    }

    override fun hashCode(): Int {
        return listOf(
            id, sku, apiRoute, status, productDescription,
            paymentToken, rawStartDate, rawEndDate
        ).hashCode()
    }
}
