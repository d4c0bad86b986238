/*
 * Holds one token offer purchase as read from JSON by Jackson, and works out its timing from the
 * raw validity strings. The end date gives the time left, the time left and the status give the
 * pending flag, and that time left is also turned into display text. The date and time values are
 * recomputed on every read and are never cached. Equality and hashing use the identifying and raw
 * string fields, not the derived or nested objects.
 */
package com.zallatia.dentcore.model.tokenoffer

import android.content.Context
import com.zallatia.dentapp.R
import app.duration.DateUtils
import app.duration.DurationFormatter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * JSON fields with no matching property are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPurchaseMetadata {

    /**
     * Each constant is read from and written as the lowercase string in its annotation.
     */
    enum class Status {
        @JsonProperty("pending")
        PENDING,
        @JsonProperty("completed")
        COMPLETED,
        @JsonProperty("cancelled")
        CANCELLED
    }

    @JsonProperty("payment_token")
    var paymentToken: String? = null
    @JsonProperty("paymentIntentId")
    var paymentIntentId: String? = null
    @JsonProperty("transactionHint")
    var transactionHint: String? = null
    @JsonProperty("tokenset_sku")
    var sku: String? = null
    @JsonProperty("offer")
    var price: TokenOfferPrice? = null
    @JsonProperty("validity_start")
    var rawStartDate: String? = null
    @JsonProperty("validity_end")
    var rawEndDate: String? = null
    // Always parsed from rawStartDate; the stored value is not read back
    var startDate: Date? = null
        get() {
            return rawStartDate?.let { DateUtils.parseUtcDate(it) }
        }
    // Always parsed from rawEndDate; the stored value is not read back
    var endDate: Date? = null
        get() {
            return rawEndDate?.let { DateUtils.parseUtcDate(it) }
        }
    // Milliseconds from now until endDate, negative once it has passed
    var remainingDuration: Long? = null
        get() {
            return endDate?.let {
                // The epoch millisecond value does not depend on the locale, so the result is a
                // plain difference of two instants.
                val now = Calendar.getInstance(Locale.getDefault()).timeInMillis
                it.time - now
            }
        }
    var status: Status? = null
    @JsonProperty("route")
    var apiRoute: String? = null
    var currency: Currency? = null
    /**
     * Jackson neither reads nor writes these two fields, so they stay null until code in the app
     * sets them.
     */
    @JsonIgnore var offer: TokenOffer? = null
    @JsonIgnore var cryptoTransaction: CryptoTransaction? = null
    var id: Int = 0
    @JsonProperty("description")
    var productDescription: String? = null
    @JsonProperty("metadata")
    var metaData: PaymentMetadata? = null
    @JsonProperty("asset")
    var asset: String? = null

    var isPending: Boolean? = null
        get() {
            // The result is true only when the end date lies in the future and the status is
            // PENDING. For example, an end date five minutes ahead with a PENDING status gives
            // true, while any end date that has passed gives false whatever the status. A missing
            // end date also gives false.
            return remainingDuration?.let {
                if (it <= 0) {
                    false
                } else {
                    status?.let {
                        it == Status.PENDING
                    } ?: false
                }
            } ?: false
        }

    fun remainingDurationString(context: Context): String {
        val remainingDuration = remainingDuration
        // A missing end date and a passed one both show the same expired text.
        return if (remainingDuration == null) {
            context.getString(R.string.history_payment_expired)
        } else if (remainingDuration <= 0) {
            context.getString(R.string.history_payment_expired)
        } else {
            DurationFormatter.instance.formatMillis(remainingDuration, context).toDisplayString()
        }
    }

    override fun toString(): String {
        val billingPriceS = billingPrice?.shortDescription()
        // This needs CoreProvider.context to be available whenever the object is printed.
        val remainingDuration = remainingDurationString(CoreProvider.context)

        return "<TokenOfferPurchaseMetadata: $id, $sku, $apiRoute, $status, $productDescription, $paymentToken, $rawStartDate, $rawEndDate, $billingPriceS, $remainingDuration>"
    }

    /**
     * Any object that is not a TokenOfferPurchaseMetadata falls through to false.
     */
    override fun equals(other: Any?): Boolean {
        (other as? TokenOfferPurchaseMetadata)?.also {
            return when {
                id != it.id -> false
                sku != it.sku -> false
                apiRoute != it.apiRoute -> false
                status != it.status -> false
                productDescription != it.productDescription -> false
                paymentToken != it.paymentToken -> false
                rawStartDate != it.rawStartDate -> false
                rawEndDate != it.rawEndDate -> false
                transactionHint != it.transactionHint -> false
                else -> true
            }
        }

        return false
    }

    /**
     * These fields are a subset of the ones equals compares, so equal objects always get equal
     * hashes.
     */
    override fun hashCode(): Int =
        java.util.Objects.hash(id, sku, apiRoute, status, productDescription, paymentToken, rawStartDate, rawEndDate)

    val billingPrice: Price?
        get() {
            // Only the first price detail counts, and a missing or empty list gives null.
            return price?.details?.firstOrNull()?.billingPrice
        }
}
