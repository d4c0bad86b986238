/*
 * Models one reward slot of a campaign as read from JSON, with its status, the reward it grants
 * and an optional assignment to complete for it. The timestamps from the server are stored raw and
 * read back only through correctDate, which shifts them into the local clock by
 * serverTimeDifference. That offset is ignored by JSON and must be assigned from outside, so every
 * timestamp reads as null until it is set. The equals methods here compare more fields than their
 * hashCode methods hash, which keeps equal objects hashing alike.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.packageitem.PackageItem
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class RewardItem {

    enum class Status {
        @JsonProperty("available") Available,
        @JsonProperty("unavailable") Unavailable,
        @JsonProperty("processing") Processing,
        @JsonProperty("claimed") Claimed,
        @JsonProperty("subsequent") Subsequent
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Assignment {
        enum class AssignmentType {
            @JsonProperty("video") Video,
            @JsonProperty("web") Web
        }

        enum class FraudAssessmentType {
            @JsonProperty("reCaptcha") ReCaptcha
        }

        enum class AssignmentResult {
            @JsonProperty("completed") Completed,
            @JsonProperty("failedToLoad") FailedToLoad,
            @JsonProperty("noAssignment") NoAssignment
        }

        var id: Int = -1

        var type: AssignmentType? = null

        var name: String? = null

        var url: String? = null

        var payload: String? = null

        var supplier: String? = null

        var supplierAdId: String? = null

        var fraudAssessment: FraudAssessmentType? = null

        var fraudAssessmentResult: String? = null

        /**
         * Leaves out name and url, so two assignments that differ only in those fields are equal.
         * hashCode hashes only fields that are compared here, so it stays consistent with this
         * method.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Assignment) return false

            if (id != other.id) return false
            if (type != other.type) return false
            if (supplier != other.supplier) return false
            if (supplierAdId != other.supplierAdId) return false
            if (payload != other.payload) return false
            if (fraudAssessment != other.fraudAssessment) return false
            return fraudAssessmentResult == other.fraudAssessmentResult
        }

        override fun hashCode(): Int = java.util.Objects.hash(id, type, supplier, supplierAdId)

        override fun toString(): String {
            return "$id $type $supplier $supplierAdId $fraudAssessment"
        }

        enum class AssignmentSupplier(val supplier: String) {
            AdMob("adMobMobileAds"),
            TapJoy("tapjoy");
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Reward {
        var name: String? = null

        var displaySize: String? = null

        var displayUnit: String? = null

        var caption: String? = null

        var packages: List<PackageItem>? = emptyList()

        /**
         * Compares everything except name. hashCode omits packages, but it still hashes only
         * fields that are compared here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reward) return false

            if (displaySize != other.displaySize) return false
            if (displayUnit != other.displayUnit) return false
            if (caption != other.caption) return false
            return packages == other.packages
        }

        override fun hashCode(): Int = java.util.Objects.hash(displaySize, displayUnit, caption)

        override fun toString(): String {
            return "$displaySize $displayUnit $caption"
        }
    }

    var id: Int = -1

    var status: Status? = null

    @field:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    /**
     * Returns the parsed date shifted to local time, or null when either the date or the offset is
     * missing.
     */
    var availabilityTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    @field:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    var claimTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    @field:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    var expiryTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    var day: Int? = null

    @JsonProperty("day_override")
    var dayOverride: String? = null

    /**
     * Assigned by RewardCampaignDetails rather than parsed from JSON; all three timestamp getters
     * depend on it.
     */
    @JsonIgnore
    var serverTimeDifference: Long? = null

    var reward: Reward? = null

    var assignment: Assignment? = null

    /**
     * Subtracts the offset because serverTimeDifference is server time minus local time: with
     * 10000 ms, a server date of 12:05:10 reads as 12:05:00 locally.
     */
    private fun correctDate(dateToCorrect: Date?, timeDifference: Long?): Date? {
        dateToCorrect ?: return null

        // A missing offset yields null, not the uncorrected date.
        timeDifference ?: return null

        val corrected = dateToCorrect.time - timeDifference
        return Date(corrected)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardItem) return false

        if (id != other.id) return false
        if (status != other.status) return false
        // The offset counts toward equality but the timestamps do not. Items whose offsets differ
        // are unequal, while items that differ only in their dates are still equal.
        if (serverTimeDifference != other.serverTimeDifference) return false
        if (day != other.day) return false
        if (dayOverride != other.dayOverride) return false
        if (reward != other.reward) return false
        return assignment == other.assignment
    }

    override fun hashCode(): Int = java.util.Objects.hash(id, status, day, dayOverride)

    override fun toString(): String {
        // Shows the claim date if set, otherwise the expiry date, otherwise the availability date,
        // each already corrected to local time.
        return "$id $status ${claimTimestamp ?: expiryTimestamp ?: availabilityTimestamp} $day $dayOverride $reward " +
            "$assignment"
    }
}
