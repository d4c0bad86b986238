/*
 * Models a sell offer for a package item, parsed from JSON with snake_case names mapped by
 * JsonProperty and unknown fields ignored. The raw lot fields (lotSize, lotSizeRemaining,
 * lotPrice) and the item's data plan feed derived getters for sold lots, sell progress, sold data
 * size, total size, total price and the traffic amount for a chosen lot count. Each getter returns
 * null as soon as an input it needs is missing. equals compares stored fields, hashCode uses a
 * subset of them, and copy duplicates the sale through a JSON round trip.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.packageitem.PackageItem
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageSale {

    enum class Type {
        @JsonProperty("sell")
        SELL
    }

    enum class Status {
        @JsonProperty("open")
        OPEN,

        @JsonProperty("cancelled")
        CANCELLED
    }

    /**
     * Serialised through the unit getter, so JSON carries "plan" or "package" rather than the
     * constant names.
     */
    enum class SaleMode(val value: String) {
        Plan("plan"),
        Package("package");

        @get:JsonValue
        val unit: String
            get() = value
    }

    var type: Type? = null
    var id: Int = -1
    var status: Status? = null
    var createdAt: Date? = null
    var expiresAt: Date? = null

    var priceRecommendation: PackageSalePriceRecommendation? = null

    /**
     * Stays Plan when the JSON has no sale_mode.
     */
    @JsonProperty("sale_mode")
    var saleMode: SaleMode = SaleMode.Plan

    @JsonProperty("price")
    var lotPrice: Double? = null

    @JsonProperty("remaining_lot")
    var lotSizeRemaining: Double? = null

    @JsonProperty("package")
    var packageItem: PackageItem? = null

    @JsonProperty("lotsize")
    var lotSize: Double? = null

    @JsonProperty("display_size")
    var displaySize: Double? = null

    @JsonProperty("display_unit")
    var rawDisplaySizeUnit: String? = null

    @JsonProperty("trading_fee")
    var tradingFeeInPercent: Double? = null

    // Always derived from the data plan type and the raw display unit.
    @JsonIgnore
    var displaySizeUnit: DataPlan.TrafficUnit? = null
        get() = DataPlan.unit(packageItem?.dataPlan?.type, rawDisplaySizeUnit)

    @JsonProperty("effective_size_sort")
    var sortIndex = 0

    var totalPriceRounding: RoundingOption? = null
    var priceRounding: RoundingOption? = null

    val hasValidPriceRecommendation : Boolean
        get() = priceRecommendation != null

    val amountPerLot: Double?
        get() = packageItem?.dataPlan?.amount

    val amountUnitPerLot: DataPlan.TrafficUnit?
        get() {
            return packageItem?.dataPlan?.unit
        }

    // This is the precise total size. It may have fractional parts to it and is unrounded
    val totalSize: Double?
        get() {
            val customLotSize = lotSize
            return if (customLotSize != null) {
                customLotSize * (packageItem?.dataPlan?.amount ?: return null)
            }
            else null
        }

    /**
     * Returns null for a missing or oversized lot count or missing plan data; e.g. 3 lots of a
     * 5-unit plan with 10 remaining give Amount(15, unit), then converted with the plan's
     * conversions.
     */
    fun amountForLot(customLotSize: Double?): Amount? {
        if (customLotSize == null) {
            return null
        }

        // Check if we have sufficient amount
        val remainingLotSize = lotSizeRemaining ?: return null
        if (customLotSize > remainingLotSize) {
            return null
        }

        val lotProductSize = amountPerLot ?: return null
        val tradedUnit = amountUnitPerLot ?: return null
        // Convert from the traded unit to the display unit, if one is set.
        val soldUnit = displaySizeUnit ?: tradedUnit
        val traffic = Amount(lotProductSize * customLotSize, tradedUnit)
        return traffic.convert(soldUnit, packageItem?.dataPlan?.conversions)
    }

    /**
     * The difference is truncated toward zero, e.g. lotSize 10 and remaining 2.5 give 7.
     */
    val soldLots: Int?
        get() {
            val customLotSize = lotSize
            if (customLotSize != null) {
                val remainingLotSize = lotSizeRemaining ?: return null
                return (customLotSize - remainingLotSize).toInt()
            }
            return null
        }

    /**
     * Yields a fraction, not a percentage: 7 sold of lotSize 10 gives 0.7, and a lotSize of 0 or
     * less gives 0.0.
     */
    val sellProgressPercentage: Double?
        get() {
            val customLotSize = lotSize
            val customRemainingLotSize = soldLots

            if (customLotSize != null &&
                customRemainingLotSize != null) {
                return if (customLotSize > 0) {
                    customRemainingLotSize / customLotSize
                } else {
                    0.0
                }
            }
            return null
        }

    /**
     * Builds a fresh DataPlan whose amount is the per-lot amount times sold lots, keeping the
     * original raw unit and type.
     */
    val soldDataSize: DataPlan?
        get() {
            val dataSize = packageItem?.dataPlan?.amount ?: return null
            val lots = soldLots ?: return null
            val unit = packageItem?.dataPlan?.rawUnit ?: return null
            val type = packageItem?.dataPlan?.rawType ?: return null
            val plan = DataPlan()
            plan.amount = dataSize * lots
            plan.rawUnit = unit
            plan.rawType = type
            return plan
        }

    // Always computed from lot size and lot price.
    var totalPrice: Double? = null
        get() {
            // For example, lotSize 4 and lotPrice 2.5 return 10.0.
            return if (lotSize != null && lotPrice != null) {
                lotSize!!.toDouble() * lotPrice!!.toDouble()
            } else {
                null
            }
        }

    /**
     * createdAt, expiresAt, price recommendation, trading fee, sort index and rounding options are
     * not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        val otherItem = other as? PackageSale ?: return false

        return if (type != otherItem.type) {
            false
        } else if (id != otherItem.id) {
            false
        } else if (type != otherItem.type) {
            false
        } else if (status != otherItem.status) {
            false
        } else if (lotPrice != otherItem.lotPrice) {
            false
        } else if (lotSizeRemaining != otherItem.lotSizeRemaining) {
            false
        } else if (packageItem != otherItem.packageItem) {
            false
        } else if (lotSize != otherItem.lotSize) {
            false
        } else if (displaySize != otherItem.displaySize) {
            false
        } else if (displaySizeUnit != otherItem.displaySizeUnit) {
            false
        } else if (saleMode != otherItem.saleMode) {
            false
        }
        else {
            true
        }
    }

    /**
     * Hashes only fields that equals also compares, so sales that are equal always hash alike.
     */
    override fun hashCode(): Int = java.util.Objects.hash(type, id, status)

    /**
     * Serialises with a new ObjectMapper and parses the string back; a JsonProcessingException
     * propagates if either step fails.
     */
    @Throws(JsonProcessingException::class)
    fun copy(): PackageSale {
        val objectMapper = ObjectMapper()
        val str = objectMapper.writeValueAsString(this)
        return objectMapper.readValue(str)
    }
}
