/*
 * Holds one price offered for a package, always in the unit "DENT". Both descriptions come from a
 * single formatting step, and the long form adds the unit after a space.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.text.NumberFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class PackagePriceOffer {

    @JsonProperty("package_id")
    var packageId : Int = 0

    var price : Double = 0.toDouble()

    val unit : String = "DENT"

    fun shortDescription() : String {
        // Uses the default locale's format with grouping off, so in an English locale 12345.5
        // prints "12345.5" rather than "12,345.5".
        val formatter = NumberFormat.getInstance()
        formatter.isGroupingUsed = false
        return formatter.format(price)
    }

    fun longDescription() : String {
        return shortDescription() + " " + unit
    }

    /**
     * Only packageId and price decide equality, since unit never changes.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PackagePriceOffer) return false

        if (packageId != other.packageId) return false
        if (price != other.price) return false

        return true
    }

    override fun toString() : String {
        return "$packageId $price $unit"
    }
}
