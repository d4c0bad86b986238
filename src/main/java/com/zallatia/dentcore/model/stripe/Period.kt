/*
 * Describes the billing period of a Stripe price as a mutable object. Jackson annotations map its
 * properties and enum values to JSON names. A period is either one-time or recurring, with an
 * optional interval count and unit and optional start, end and next recurrence dates. Equality and
 * hashing use the same six properties, so an unchanged instance can serve as a map key or set
 * member.
 */
package com.zallatia.dentcore.model.stripe

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

/**
 * The empty primary constructor gives a one-time period with every optional property null, ready
 * for its properties to be set afterwards.
 */
class Period() {

    /**
     * This defines the period type for a stripe price.
     */
    enum class PeriodType(val rawValue: String) {
        @JsonProperty("once")
        Once("once"),

        @JsonProperty("recurring")
        Recurring("recurring")
    }

    /**
     * This defines an optional interval unit for a reoccurring price or subscription.
     */
    enum class IntervalUnit(val rawValue: String) {
        @JsonProperty("hours")
        Hours("hours"),

        @JsonProperty("days")
        Days("days"),

        @JsonProperty("weeks")
        Weeks("weeks"),

        @JsonProperty("month")
        Month("month"),

        @JsonProperty("quarters")
        Quarters("quarters"),

        @JsonProperty("years")
        Years("years")
    }

    /**
     * Defaults to Once, so calling the secondary constructor as Period(1, IntervalUnit.Month)
     * still gives a one-time period unless a type is passed.
     */
    @JsonProperty("type")
    var type: PeriodType = PeriodType.Once

    /** Reoccurring pricing and subscription interval value */
    @JsonProperty("interval")
    var interval: Int? = null

    /** Reoccurring pricing and subscription interval unit */
    @JsonProperty("intervalUnit")
    var intervalUnit: IntervalUnit? = null

    /** Period start date */
    @JsonProperty("startDate")
    var startDate: Date? = null

    /** Period end date */
    @JsonProperty("endDate")
    var endDate: Date? = null

    /** Next reoccurring date */
    @JsonProperty("nextRecurrenceDate")
    var nextRecurrenceDate: Date? = null


    /**
     * Requires a non-null interval and unit; the three dates stay null unless given.
     */
    public constructor(
        interval: Int,
        intervalUnit: IntervalUnit,
        type: PeriodType = PeriodType.Once,
        startDate: Date? = null,
        endDate: Date? = null,
        nextRecurrenceDate: Date? = null,
    ) : this() {
        this.interval = interval
        this.intervalUnit = intervalUnit
        this.type = type
        this.startDate = startDate
        this.endDate = endDate
        this.nextRecurrenceDate = nextRecurrenceDate
    }

    /**
     * Compares all six properties; Date values compare by their millisecond time.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Period) return false

        if (interval != other.interval) return false
        if (intervalUnit != other.intervalUnit) return false
        if(type != other.type) return false
        if(startDate != other.startDate) return false
        if(endDate != other.endDate) return false
        if(nextRecurrenceDate != other.nextRecurrenceDate) return false

        return true
    }

    override fun hashCode(): Int =
        java.util.Objects.hash(interval, intervalUnit, type, startDate, endDate, nextRecurrenceDate)

}
