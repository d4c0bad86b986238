/*
 * Describes a purchasable package parsed from JSON, with its plan, carrier, country, activation
 * options and style. Equality depends only on id, dataPlan and activationOptions, so items that
 * differ only in ticker, carrier, country or style compare equal.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageItem {

    @JsonProperty("id")
    var id: Int = -1

    @JsonProperty("ticker")
    var ticker: String? = null

    @JsonProperty("plan")
    var dataPlan: DataPlan? = null

    @JsonProperty("carrier")
    var carrier: Carrier? = null

    @JsonProperty("country")
    var country: Country? = null

    @JsonProperty("activation_options")
    var activationOptions: PackageItemActivationOptions? = null

    @JsonProperty("style")
    var style: Style? = null

    override fun toString(): String {
        // Nulls print as "null", so a fresh item gives "-1 null null null null null".
        return "$id $ticker $dataPlan $carrier $country $style"
    }

    override fun equals(other: Any?): Boolean {
        val otherPackageItem = other as? PackageItem ?: return false
        if (this.id != otherPackageItem.id) return false
        if (this.dataPlan != otherPackageItem.dataPlan) return false
        if (this.activationOptions != otherPackageItem.activationOptions) return false
        return true
    }
}
