/*
 * Holds one package order history entry read from JSON: its time, a duration with a traffic unit,
 * a phone number, a status and the package. It also carries a name and an import flag that JSON
 * never fills. Helpers turn it into a short date, a Contact holding only the phone number, or the
 * carrier name, and each gives an empty string when its source is missing.
 */
package com.zallatia.dentcore.model

import app.duration.DateUtils
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageOrderHistoryItem {
    @JsonProperty("time")
    var date: Date? = null

    var dateString: String? = null

    fun shortDateString(): String {
        return if(date != null) DateUtils.formatLocalDate(date!!) else ""
    }

    @JsonProperty("duration")
    var duration: Double? = null
    @JsonProperty("duration_unit")
    var durationUnit: DataPlan.TrafficUnit? = null

    @JsonProperty("msisdn")
    var phoneNumber: String? = null

    @JsonProperty("status")
    var status: Status? = null

    @JsonIgnore
    var fullName: String? = null

    @JsonIgnore
    var contactImported: Boolean? = false

    @JsonProperty("package")
    var packageItem: PackageItem? = null

    fun contact(): Contact {
        val contact = Contact()
        contact.phoneNumber = phoneNumber
        return contact
    }

    override fun toString(): String {
        // Returns an empty string unless both dateString and phoneNumber are set.
        if (dateString == null) return ""
        if (phoneNumber == null) return ""
        return "$dateString: $phoneNumber"
    }

    /**
     * Maps lowercase JSON strings such as "noanswer" to these constants.
     */
    enum class Status {
        @JsonProperty("answered") ANSWERED,
        @JsonProperty("busy") BUSY,
        @JsonProperty("noanswer") NO_ANSWER,
        @JsonProperty("failed") FAILED,
        @JsonProperty("unknown") UNKNOWN
    }

    fun carrierName(): String {
        return packageItem?.carrier?.name ?: ""
    }
}
