/*
 * Holds a sell order for a package, bound from JSON. The derived values all start from the lot
 * fields: totalPrice multiplies size by price, getSoldLots subtracts the remaining lots, and both
 * the progress fraction and getSoldDataSize build on getSoldLots. Each derived value is null when
 * any of its inputs is missing.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageSale {

    enum class Status {
        @JsonProperty("open")
        OPEN,
        @JsonProperty("cancelled")
        CANCELLED
    }

    enum class Type {
        @JsonProperty("sell")
        SELL
    }

    @JsonProperty("display_size")
    var displaySize: Double? = null

    @JsonProperty("display_unit")
    var displaySizeUnit: DataPlan.TrafficUnit? = null

    /**
     * Stays 0 when the key is absent.
     */
    @JsonProperty("effective_size_sort")
    var sortIndex: Int = 0

    @JsonProperty("expires_at")
    var expiresAt : Date? = null

    /**
     * The getter works the value out on every read and never returns the backing field, so 4 lots
     * at 2.5 give 10.0, and a missing lotSize or lotPrice gives null.
     */
    var totalPrice: Double? = null
        get() {
            val lotSize = this.lotSize
            val lotPrice = this.lotPrice
            return if (lotSize != null && lotPrice != null) lotSize * lotPrice else null
        }

    @JsonProperty("price")
    var lotPrice: Double? = null

    @JsonProperty("lotsize")
    var lotSize: Int? = null

    @JsonProperty("remaining_lot")
    var lotSizeRemaining: Int? = null

    /**
     * Stays -1 when the JSON has no id.
     */
    var id: Int = -1
    var type: Type? = null
    var status: Status? = null

    @JsonProperty("package")
    var packageItem : PackageItem? = null
    var priceRecommendation : PackageSalePriceRecommendation? = null

    /**
     * expiresAt, sortIndex and priceRecommendation are left out of the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PackageSale) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (status != other.status) return false
        if (lotPrice != other.lotPrice) return false
        if (lotSizeRemaining != other.lotSizeRemaining) return false
        if (packageItem != other.packageItem) return false
        if (lotSize != other.lotSize) return false
        if (displaySize != other.displaySize) return false
        if (displaySizeUnit != other.displaySizeUnit) return false

        return true
    }

    // Fraction between [0;1] that indicates how much of the current lot is sold
    fun getSellProgressPercentage() : Double? {
        // With lotSize 10 and lotSizeRemaining 4, six lots are sold, giving 0.6. A lotSize of 0
        // returns 0.0 and skips the division.
        val lotSize = this.lotSize
        val soldLots = this.getSoldLots()
        return if (lotSize == null || soldLots == null)
            null
        else
            if (lotSize > 0) soldLots.toDouble() / lotSize else 0.0
    }

    // Number of lots that is sold
    fun getSoldLots() : Int? {
        val lotSize = this.lotSize
        val lotSizeRemaining = this.lotSizeRemaining

        return if (lotSize == null || lotSizeRemaining == null) null else lotSize - lotSizeRemaining
    }

    /**
     * Scales the package's plan amount by the lots sold, keeping the plan's unit and type. For
     * example, an amount of 500 with 6 lots sold gives 3000. Returns null if the plan or any of
     * these values is missing.
     */
    fun getSoldDataSize() : DataPlan? {
        val amount = packageItem?.dataPlan?.amount
        val lots = getSoldLots()
        val units = packageItem?.dataPlan?.rawUnit
        val type = packageItem?.dataPlan?.rawType

        if (amount == null || lots == null || units == null || type == null) return null

        val dataPlan = DataPlan()
        dataPlan.amount = amount * lots
        dataPlan.rawUnit = units
        dataPlan.rawType = type

        return dataPlan
    }

    /**
     * Only checks that a recommendation object is present, not what its prices hold.
     */
    val hasValidPriceRecommendation : Boolean
        get() {
            return priceRecommendation != null
        }
}
