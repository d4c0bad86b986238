/*
 * Holds an optional numeric range that Jackson can read. It answers membership and overlap
 * questions through a Kotlin closed range.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlin.ranges.ClosedFloatingPointRange

@JsonIgnoreProperties(ignoreUnknown = true)
open class AmountRange
{
	var minimum: Double? = null
	var maximum: Double? = null

	operator fun contains(value: Double): Boolean
	{
		// An empty range contains nothing.
		return toRange()?.contains(value) ?: false
	}

	infix fun intersects(other: AmountRange?): Boolean
	{
		if (other == null)
		{
			return false
		}

		if (isEmpty())
		{
			return false
		}

		if (other.isEmpty())
		{
			return false
		}

		val range = this.toRange()
		val otherRange = other.toRange()
		val min = minimum
		val max = maximum
		val otherMin = other.minimum
		val otherMax = other.maximum
		if (min == null || max == null || otherMin == null || otherMax == null)
		{
			return false
		}

		val minIsInRange = range?.contains(otherMin) ?: false
		val maxIsInRange = range?.contains(otherMax) ?: false
		val otherMinIsInRange = otherRange?.contains(min) ?: false
		val otherMaxIsInRange = otherRange?.contains(max) ?: false
		// Overlap is true when any endpoint of one range lies in the other. For example, 0..10 and
		// 5..20 overlap because 5 is in 0..10, and 2..3 inside 0..10 overlaps too. If a minimum
		// exceeds its maximum, that Kotlin range is empty and never contains anything.
		return minIsInRange || maxIsInRange || otherMinIsInRange || otherMaxIsInRange
	}

	fun toRange(): ClosedFloatingPointRange<Double>?
	{
		if (isEmpty())
		{
			return null
		}
		return (minimum ?: 0.0)..(maximum ?: 0.0)
	}

	fun isEmpty(): Boolean
	{
		// A missing bound on either side makes the range empty.
		return minimum == null || maximum == null
	}
}
