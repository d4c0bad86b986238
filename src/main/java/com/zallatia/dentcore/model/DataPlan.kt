/*
 * Models a data plan read from JSON. It keeps the raw product and unit strings and derives the
 * typed product and unit from them on every read: type goes through ProductType.fromString, and
 * unit goes through the companion's unit function. Equality and hashing use only amount and that
 * derived unit. The companion also tests whether a set of product types is exactly one given type.
 */
package com.zallatia.dentcore.model

import android.os.Parcel
import android.os.Parcelable
import app.balance.DataPlanUnits
import com.zallatia.dentcore.extensions.ProductTypeDeserializer
import com.zallatia.dentcore.model.stripe.Period
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
open class DataPlan {
    @JsonProperty("product")
    var rawType: String? = null

    @JsonProperty("unit")
    var rawUnit: String? = null
    /**
     * Each read parses rawType again, so the value depends only on rawType.
     */
    var type: ProductType = ProductType.UNKNOWN
        get() = ProductType.fromString(rawType)

    /**
     * Recomputed on every read: rawUnit "GB" gives GIGABYTES, while "gb" or "seconds" give OTHER.
     */
    @JsonIgnore
    var unit: TrafficUnit = TrafficUnit.OTHER
        get() = Companion.unit(type, rawUnit)

    @JsonProperty("unit_override")
    var unitOverride: String? = null

    @JsonProperty("size_caption_override")
    var amountCaptionOverride: String? = null

    @JsonProperty("size")
    var amount: Double = 0.0

    @JsonProperty("size_override")
    var amountOverride: String? = null

    /**
     * Concatenates with no separator, so "5" and "GB" give "5GB"; the result is null only when
     * both overrides are null.
     */
    fun fullAmountOverride(): String? {
        return when {
            amountOverride != null && unitOverride != null -> amountOverride+unitOverride
            amountOverride != null -> amountOverride
            unitOverride != null -> unitOverride
            else -> null
        }
    }

    @JsonProperty("subtitle")
    var subtitle: String? = null

    @JsonProperty("speed")
    var networkSpeed: NetworkSpeed? = null

    @JsonProperty("tnc_url")
    var termsAndConditionsUrlString: String? = null

    @JsonProperty("information")
    var information: String? = null

    @JsonProperty("expiry_type")
    var expiryType: ExpiryType = ExpiryType.Fixed

    @JsonProperty("volume_type")
    var volumeType: VolumeType = VolumeType.FIXED

    @JsonProperty("expiry")
    var expireInMinutes: Int? = null

    @JsonProperty("conversions")
    var conversions: List<UnitConversion>? = null

    @JsonProperty("period")
    var period: Period? = null

    /**
     * Passes this plan, its amount and the target unit to DataPlanUnits.convertAmount; callers
     * must handle a null result.
     */
    fun amountInGB(): Double? = DataPlanUnits.convertAmount(this,amount,DataPlan.TrafficUnit.GIGABYTES)

    fun amountInMB(): Double? = DataPlanUnits.convertAmount(this,amount,DataPlan.TrafficUnit.MEGABYTES)

    override fun toString(): String {
        // For example, 5.0 with GIGABYTES prints "5.0 GB".
        return "$amount ${unit.value}"
    }

    override fun equals(other: Any?): Boolean {
        // Products, overrides and periods are ignored, so plans of different products but the same
        // size and unit compare equal.
        val other = other as? DataPlan ?: return false

        return when {
            amount != other.amount -> false

            unit != other.unit -> false

            else -> {
                true
            }
        }
    }

    override fun hashCode(): Int {
        // Maps -0.0 to 0.0: equals treats them as equal, but their hash codes differ.
        val normalizedAmount = if (amount == 0.0) 0.0 else amount
        return 31 * normalizedAmount.hashCode() + unit.hashCode()
    }

    enum class ExpiryType {
        @JsonProperty("fixed") Fixed,

        @JsonProperty("unlimited") Unlimited
    }

    enum class VolumeType {
        @JsonProperty("fixed") FIXED,

        @JsonProperty("unlimited") UNLIMITED
    }

    enum class TrafficUnit(val value: String) {
        MEGABYTES("MB"),
        GIGABYTES("GB"),
        SECONDS("seconds"),
        MINUTES("min"),
        CURRENCY("currency"),
        OTHER("other");

        /**
         * Jackson serialises each unit as its label, such as "MB", rather than the enum name.
         */
        @get:JsonValue
        val unit: String
            get() = value
    }

    @JsonDeserialize(using = ProductTypeDeserializer::class)
    enum class ProductType(val rawValue: String) : Parcelable {
        @JsonProperty("voip")
        VOIP("voip"),

        @JsonProperty("afterburner")
        AFTERBURNER("afterburner"),

        @JsonProperty("esim_data_plan")
        ESIM_DATA_PLAN("esim_data_plan"),

        @JsonProperty("esim_data_balance")
        ESIM_DATA_BALANCE("esim_data_balance"),

        @JsonProperty("affiliate_commission")
        AFFILIATE_COMMISSION("affiliate_commission"),

        @JsonProperty("unknown")
        UNKNOWN("unknown");

        override fun describeContents(): Int =  0


        /**
         * Only the ordinal is written, so reordering or inserting entries changes what parcelled
         * values mean.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(this.ordinal)

        }

        companion object CREATOR : Parcelable.Creator<ProductType> {
            /**
             * An int outside 0..5 throws ArrayIndexOutOfBoundsException.
             */
            override fun createFromParcel(parcel: Parcel): ProductType = values()[parcel.readInt()]


            override fun newArray(size: Int): Array<ProductType?> = arrayOfNulls(size)

            /**
             * Trims and lowercases with Locale.ENGLISH, so " VoIP " gives VOIP; null or unmatched
             * input gives UNKNOWN.
             */
            fun fromString(value: String?): ProductType {
                val cleanedString = value?.trim()?.lowercase(Locale.ENGLISH)
                for (t in values()) {
                    if (t.rawValue.equals(cleanedString)) {
                        return t
                    }
                }
                return UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Only a null productType changes the result; otherwise rawUnit must equal "MB", "GB" or
         * "min" exactly.
         */
        fun unit(productType: ProductType?, rawUnit: String?): TrafficUnit {
            if (productType == null) {
                return TrafficUnit.OTHER
            }

            // Only these units are recognised from the raw unit string
            val unitList = arrayListOf(TrafficUnit.MEGABYTES, TrafficUnit.GIGABYTES, TrafficUnit.MINUTES)

            val unit: TrafficUnit? = unitList.find {
                it.value == rawUnit
            }

            return unit ?: TrafficUnit.OTHER
        }

        private fun isProductTypeOnly(products: Set<ProductType>?, type: ProductType): Boolean {
            // True only for a one-element set holding type, so {VOIP, ESIM_DATA_PLAN} is not
            // voip-only, and null or empty sets give false.
            if (products == null || products.size != 1) return false

            return products.contains(type)
        }

        fun isVoipOnly(products: Set<ProductType>?): Boolean {
            return isProductTypeOnly(products, ProductType.VOIP)
        }

        fun isEsimDataPlanOnly(products: Set<ProductType>?): Boolean {
            return isProductTypeOnly(products, ProductType.ESIM_DATA_PLAN)
        }

        /**
         * A set holding both eSIM types gives false, since each check needs a set of size 1.
         */
        fun isEsimType(products: Set<ProductType>?): Boolean {
            if (products == null) return false
            return isProductTypeOnly(products, ProductType.ESIM_DATA_PLAN) ||
                    isProductTypeOnly(products, ProductType.ESIM_DATA_BALANCE)
        }
    }
}
