/*
 * Holds an interstitial ad's settings, either mapped by Jackson from backend JSON or built from
 * news card extras by createFromNewsCard. Supplier and ad id identify the ad, while trigger, daily
 * display cap and minimum click count govern when it shows. Equality and hashing cover the same
 * fields.
 */
package com.zallatia.dentcore.model.advertising

import com.appboy.models.cards.CaptionedImageCard
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Interstitial {
    @JsonProperty("supplier")
    var supplier: InterstitialSupplier? = null
    @JsonProperty("adId")
    var adId: String? = null
    @JsonProperty("interstitialTrigger")
    var trigger: InterstitialTrigger = InterstitialTrigger.OnItemTapped
    @JsonProperty("maximumDisplayCountPerDay")
    var maximumDisplayCountPerDay: Int? = null
    @JsonProperty("minimumClickCount")
    var minimumClickCount: Int? = null

    companion object {
        /**
         * Returns null if the supplier extra is missing or a count extra is not a valid integer,
         * because toInt throws and the catch below turns that into null. An unknown supplier id
         * does not fail; it leaves supplier null.
         */
        fun createFromNewsCard(card: CaptionedImageCard): Interstitial? {
            val interstitial = Interstitial()

            try {
                interstitial.adId = card.extras["interstitialAdId"]
                val supplierString = card.extras["interstitialSupplier"] ?: run {
                    throw Exception("interstitialSupplier must be defined for correct usage of an interstitial")
                }

                interstitial.supplier = InterstitialSupplier.createFromId(supplierString)

                val rawInterstitialTrigger = card.extras["interstitialTrigger"]
                if (rawInterstitialTrigger != null) {
                    // An unrecognised trigger string keeps the default OnItemTapped.
                    interstitial.trigger = InterstitialTrigger.createFromRawTrigger(rawInterstitialTrigger) ?: interstitial.trigger
                }

                interstitial.maximumDisplayCountPerDay = card.extras["interstitialMaximumDisplayCountPerDay"]?.toInt()
                interstitial.minimumClickCount = card.extras["interstitialMinimumClickCount"]?.toInt()
            } catch (exception: Exception) {
                return null
            }

            return interstitial
        }
    }

    /**
     * False when the supplier id was unknown or adId is absent.
     */
    val hasValidAdProperties: Boolean
        get() {
            return supplier != null && this.adId != null
        }

    /**
     * Joins supplier id and ad id, so Fyber with adId 123 gives fyber_123; null parts appear as
     * the text null.
     */
    val uniqueId: String
        get() = "${this.supplier?.id}_${this.adId}"

    // Equals override
    override fun equals(other: Any?): Boolean {
        if (other !is Interstitial) {
            return false
        } else {
            if (uniqueId != other.uniqueId)
                return false
            if (supplier != other.supplier)
                return false
            if (adId != other.adId)
                return false
            if (minimumClickCount != other.minimumClickCount)
                return false
            if (maximumDisplayCountPerDay != other.maximumDisplayCountPerDay)
                return false
            if (trigger != other.trigger)
                return false

            return true
        }
    }

    /**
     * Combines the same fields that equals compares, counting null as 0, so equal objects hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = supplier?.hashCode() ?: 0
        result = 31 * result + (adId?.hashCode() ?: 0)
        result = 31 * result + trigger.hashCode()
        result = 31 * result + (maximumDisplayCountPerDay ?: 0)
        result = 31 * result + (minimumClickCount ?: 0)
        return result
    }
}
