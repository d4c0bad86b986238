/*
 * Holds one package entry from a paged response, mapped from JSON by Jackson, which skips unknown
 * fields. Equality and hashing look only at the identity, plan, activation options, lot counts and
 * offer. getSoldLots works out how many lots have already been taken from the two lot counts.
 */
package com.zallatia.dentcore.model.packageitem

import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.carrier.Carrier
import com.zallatia.dentcore.network.base.paging.PageResponseContentItem
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageItem : PageResponseContentItem() {

    @JsonProperty("ticker")
    var ticker: String? = null

    @JsonProperty("plan")
    var dataPlan: DataPlan? = null

    @JsonProperty("activation_options")
    var activationOptions: PackageItemActivationOptions? = null

    @JsonProperty("carrier")
    var carrier: Carrier? = null

    @JsonProperty("country")
    var country: Country? = null

    var offer: PackagePriceOffer? = null

    @JsonProperty("style")
    var style: Style? = null

    @JsonProperty("lotsize")
    var lotSize: Int? = null

    @JsonProperty("remaining_lot")
    var lotSizeRemaining: Int? = null

    @JsonProperty("sortIndex")
    var sortIndex: Int? = null

    /**
     * Ticker, carrier, country, style and sortIndex are not compared, so two items that differ
     * only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PackageItem) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.dataPlan != other.dataPlan) {
            return false
        }
        if (this.activationOptions != other.activationOptions) {
            return false
        }
        if (this.lotSize != other.lotSize) {
            return false
        }
        if (this.lotSizeRemaining != other.lotSizeRemaining) {
            return false
        }
        if (this.offer != other.offer) {
            return false
        }
        return true
    }

    /**
     * Hashes only fields that equals also compares, so equal items always get equal hash codes.
     */
    override fun hashCode(): Int = java.util.Objects.hash(id, lotSize, lotSizeRemaining)

    /**
     * Returns lotSize minus lotSizeRemaining, so 100 and 30 give 70; if either count is null the
     * result is null.
     */
    fun getSoldLots(): Int? {
        if (lotSize != null && lotSizeRemaining != null) {
            return lotSize!! - lotSizeRemaining!!
        }
        return null
    }

    override fun toString(): String {
        // Offer and activationOptions are left out of this text.
        return "$id $ticker $dataPlan $carrier $country $style $lotSize $lotSizeRemaining"
    }
}
