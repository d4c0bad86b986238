/*
 * Pairs an optional value with an optional traffic unit and converts it through
 * DataPlanUnits.convertValue.
 */
package com.zallatia.dentcore.model

import app.balance.DataPlanUnits

class Amount(var value: Double?, var unit: DataPlan.TrafficUnit?) {
	fun convert(unit: DataPlan.TrafficUnit?, sourceConversions: List<UnitConversion>? = null): Amount? {
		val fromUnit = this.unit
		// Returns null, with no conversion, when either the source or the target unit is missing.
		if (fromUnit == null) {
			return null
		}
		if (unit == null) {
			return null
		}

		return Amount(DataPlanUnits.convertValue(value, fromUnit, unit, sourceConversions), unit)
	}
}
