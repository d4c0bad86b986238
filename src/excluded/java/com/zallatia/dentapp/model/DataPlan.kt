/*
 * Models a plan read from JSON, keeping the raw product and unit strings and deriving typed values
 * from them on each read. The type getter maps the raw product name to ProductType, the unit
 * getter depends on that type, and amountInMB, equals and toString all build on the derived unit,
 * so changing rawType or rawUnit changes all of them. amountInMB passes MB amounts through and
 * multiplies every other unit by 1024, so 2.5 GB gives 2560.0.
 */
package com.zallatia.dentapp.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
open class DataPlan {

    // -- Products we support
    @JsonProperty("product")
    var rawType: String? = null
    var type: ProductType = ProductType.UNKNOWN
        get() =
            rawType?.run {
                // Matching is by uppercased constant name, so "voip" gives VOIP, and an unmatched
                // or null product gives UNKNOWN.
                ProductType.values().firstOrNull { it.name == this.toUpperCase(Locale.ENGLISH) }
            } ?: ProductType.UNKNOWN


    enum class ProductType : Parcelable {
        @JsonProperty("airtime")
        AIRTIME,
        @JsonProperty("credit")
        CREDIT,
        @JsonProperty("data")
        DATA,
        @JsonProperty("voip")
        VOIP,
        @JsonProperty("unknown")
        UNKNOWN;


        /**
         * Parcels carry only the ordinal, so reordering these constants changes how parceled
         * values are read back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(ordinal)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ProductType> {
            override fun createFromParcel(parcel: Parcel): ProductType {
                return values()[parcel.readInt()]
            }

            override fun newArray(size: Int): Array<ProductType?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * True only for a set holding exactly VOIP: {VOIP} gives true, while {VOIP, DATA} or null
         * gives false.
         */
        fun isVoipOnly(products: Set<DataPlan.ProductType>?) =
                when {
                    products == null -> false
                    products.size != 1 -> false
                    products.contains(DataPlan.ProductType.VOIP) -> true
                    else -> false
                }
    }

    // -- Traffic data offered by the plan
    @JsonProperty("size")
    var amount = 0.0 // Can be fractional
    @JsonProperty("unit")
    var rawUnit: String? = null
    @JsonProperty("size_override")
    var amountOverride: String? = null
    @JsonProperty("unit_override")
    var unitOverride: String? = null
    @JsonProperty("size_caption_override")
    var amountCaptionOverride: String? = null

    @JsonProperty("volume_type")
    var volumeType: VolumeType = VolumeType.FIXED
    enum class VolumeType {
        @JsonProperty("fixed") FIXED,
        @JsonProperty("unlimited") UNLIMITED
    }

    @JsonProperty("speed")
    var networkSpeed: NetworkSpeed? = null
    @JsonProperty("expiry")
    var expireInMinutes: Int? = null
    @JsonProperty("tnc_url")
    var termsAndConditionsUrlString: String? = null
    @JsonProperty("information")
    var details: String? = null


    // -- Traffic units
    enum class TrafficUnit(val value: String) {
        MEGABYTES("MB"),
        GIGABYTES("GB"),
        SECONDS("seconds"),
        MINUTES("min"),
        CURRENCY("currency"),
        OTHER("other");

        @JsonValue
        fun getUnit(): String = value
    }

    @JsonIgnore
    public var unit: TrafficUnit = TrafficUnit.OTHER
        get() =
            when (type) {
                ProductType.CREDIT -> TrafficUnit.CURRENCY
                else -> {
                    arrayListOf(TrafficUnit.MEGABYTES, TrafficUnit.GIGABYTES, TrafficUnit.MINUTES).forEach {
                        when (rawUnit) {
                            // This return leaves the getter itself, because forEach is inline.
                            it.value -> return it
                            else -> {
                                // Nothing
                            }
                        }
                    }
                    TrafficUnit.OTHER
                }
            }


    // -- Utils
    val amountInMB: Double
        get() = if (unit.value == "MB") amount else amount * 1024


    /**
     * Joins both overrides when both are set, so "10" and "GB" give "10GB"; otherwise it returns
     * whichever one is set, or null when neither is.
     */
    fun fullAmountOverride(): String? {
        return amountOverride?.let {
            unitOverride?.let {
                "$amountOverride$unitOverride"
            } ?: amountOverride
        } ?: unitOverride?.let { unitOverride }
    }

    /**
     * Only amount and derived unit are compared, so plans that differ in overrides, expiry or
     * speed still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? DataPlan)?.let {
            when {
                amount != it.amount -> false
                unit != it.unit -> false
                else -> true
            }
        } ?: false
    }

    override fun toString(): String = "$amount ${unit.value}"
}
