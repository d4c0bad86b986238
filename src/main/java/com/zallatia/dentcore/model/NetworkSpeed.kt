/*
 * Reads a speed value and its unit from JSON and renders them as localised text. toString loads a
 * format string from the app resources and swaps its #speed-value and #speed-unit placeholders for
 * the formatted number and the unit label. Every one of these calls goes through CoreProvider's
 * app context, so that context must be ready before any text is built.
 */
package com.zallatia.dentcore.model

import android.content.Context
import app.balance.DataPlanUnits
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NetworkSpeed {

    enum class Unit {
        @JsonProperty("kbps") KILOBYTES_PER_SECOND,
        @JsonProperty("mbps") MEGABYTES_PER_SECOND,
        @JsonProperty("gbps") GIGABYTES_PER_SECOND,
    }

    @JsonProperty("speed_value")
    var speedValue: Double = 0.0

    @JsonProperty("speed_unit")
    var speedUnit: Unit = Unit.MEGABYTES_PER_SECOND

    fun speedUnitString(): String {
        val context: Context = CoreProvider.Companion.appContext()
        // The when is exhaustive over Unit, so adding a new unit forces a new branch here.
        return when (speedUnit) {
            Unit.KILOBYTES_PER_SECOND -> context.getString(R.string.data_plan_speed_unit_kilobits_per_second)
            Unit.MEGABYTES_PER_SECOND -> context.getString(R.string.data_plan_speed_unit_megabits_per_second)
            Unit.GIGABYTES_PER_SECOND -> context.getString(R.string.data_plan_speed_unit_gigabits_per_second)
        }
    }

    fun speedValueString(): String {
        return DataPlanUnits.formatPlainAmount(speedValue)
    }

    override fun toString(): String {
        val basicString = CoreProvider.Companion.appContext().getString(R.string.data_plan_speed_format)

        // Every occurrence of each placeholder is replaced. With the format "#speed-value
        // #speed-unit", a value of 50.0 becomes whatever formatPlainAmount gives, followed by the
        // megabits label.
        return basicString
            .replace("#speed-value", speedValueString())
            .replace("#speed-unit", speedUnitString())
    }
}
