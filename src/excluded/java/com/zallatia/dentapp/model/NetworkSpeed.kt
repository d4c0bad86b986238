/*
 * Holds a parsed speed value and unit and renders them as localized text through the application
 * context. toString fills the speed format's #speed-value and #speed-unit placeholders with the
 * number formatted by CurrencyFormats and the unit's string resource. Missing JSON fields default
 * to 0.0 and MEGABYTES_PER_SECOND.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.CurrencyFormats
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NetworkSpeed {

    @JsonProperty("speed_value")
    var speedValue: Double = 0.0
        get() {
            return field
        }

    @JsonProperty("speed_unit")
    var speedUnit: Unit = NetworkSpeed.Unit.MEGABYTES_PER_SECOND
        get() {
            return field
        }

    override fun toString(): String {
        var format = DentApplication.appContext().getString(R.string.data_plan_speed_format)
        // replace swaps every occurrence, and a format without a placeholder simply omits that
        // part.
        format = format.replace("#speed-value", speedValueString())
        format = format.replace("#speed-unit", speedUnitString())
        return format
    }

    fun speedValueString(): String {
        return CurrencyFormats.shared.formatNumber(speedValue)
    }

    fun speedUnitString(): String {
        val context = DentApplication.appContext()

        // The when covers every Unit constant, so a new constant needs its own branch here.
        return when (speedUnit) {
            Unit.KILOBYTES_PER_SECOND -> {
                context.getString(R.string.data_rate_unit_kilobits_per_second)
            }
            Unit.MEGABYTES_PER_SECOND -> {
                context.getString(R.string.data_rate_unit_megabits_per_second)
            }
            Unit.GIGABYTES_PER_SECOND -> {
                context.getString(R.string.data_rate_unit_gigabits_per_second)
            }
        }
    }

    /**
     * Jackson maps the JSON strings kbps, mbps and gbps to these constants.
     */
    enum class Unit {
        @JsonProperty("kbps") KILOBYTES_PER_SECOND,
        @JsonProperty("mbps") MEGABYTES_PER_SECOND,
        @JsonProperty("gbps") GIGABYTES_PER_SECOND
    }
}
