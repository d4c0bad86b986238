/*
 * Holds one past package order as read from JSON through Jackson, with unknown keys skipped and
 * contactImported and fullName never bound from JSON. The helper methods turn the bound fields
 * into display strings or a Contact, and return an empty string when the data they need is
 * missing.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.util.DateFormats
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageOrderHistoryItem {

    enum class Status {
        @JsonProperty("answered")
        ANSWERED,
        @JsonProperty("busy")
        BUSY,
        @JsonProperty("no_answer")
        NO_ANSWER,
        @JsonProperty("failed")
        FAILED,
        @JsonProperty("unknown")
        UNKNOWN
    }

    @JsonIgnore
    var contactImported : Boolean? = false

    @JsonProperty("time")
    var date : Date? = null
    /**
     * Has no annotation, so it binds from a "dateString" key; toString reads this field, not date.
     */
    var dateString : String? = null

    @JsonProperty("duration")
    var duration : Double? = null

    @JsonProperty("duration_unit")
    var durationUnit : DataPlan.TrafficUnit? = null

    @JsonIgnore
    var fullName: String? = null

    @JsonProperty("package")
    var packageItem : PackageItem? = null

    @JsonProperty("msisdn")
    var phoneNumber: String? = null

    @JsonProperty("status")
    var status : Status? = null

    /**
     * Only the phone number is copied into the new Contact.
     */
    fun contact() : Contact {
        val contact = Contact()
        contact.phoneNumber = phoneNumber
        return contact
    }

    /**
     * Returns "" unless both values are present; otherwise it gives "<dateString>: <phoneNumber>".
     */
    override fun toString() : String {
        if (dateString == null) {
            return ""
        }
        if (phoneNumber == null) {
            return ""
        }
        return dateString+ ": "+ phoneNumber
    }

    fun carrierName(): String {
        // Returns "" if the package, its carrier or the carrier name is null.
        return packageItem?.carrier?.name ?: ""
    }

    fun shortDateString() : String {
        return if (date != null) DateFormats.formatShortDate(date!!) else ""
    }
}
