/*
 * Models one reward slot of a campaign read from JSON, with its status, reward content and an
 * optional video or web assignment. Its three timestamps are stored as the server sent them but
 * read back shifted into device time by serverTimeDifference, which RewardCampaignDetails assigns.
 * Until that value is set, every timestamp reads as null. The nested enums map lowercase JSON
 * strings to constants.
 */
package com.zallatia.dentcore.model.rewards

import com.zallatia.dentcore.model.packageitem.PackageItem
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class RewardItem {

    /**
     * Not read from JSON. It takes part in equals but not in hashCode.
     */
    @JsonIgnore
    var serverTimeDifference: Long? = null

    /**
     * Stays -1 when the JSON has no id.
     */
    var id: Int = -1

    var status: Status? = null

    /**
     * Each timestamp getter returns a corrected copy: with a difference of 5000, a stored 12:00:05
     * reads as 12:00:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    var claimTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    var availabilityTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    var expiryTimestamp: Date? = null
        get() = correctDate(field, serverTimeDifference)

    var day: Int? = null

    @JsonProperty("day_override")
    var dayOverride: String? = null

    var reward: Reward? = null

    var assignment: Assignment? = null

    enum class Status {
        @JsonProperty("available") Available,
        @JsonProperty("unavailable") Unavailable,
        @JsonProperty("processing") Processing,
        @JsonProperty("claimed") Claimed,
        @JsonProperty("subsequent") Subsequent
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Reward {

        var displaySize: String? = null

        var caption: String? = null

        var displayUnit: String? = null

        var name: String? = null

        /**
         * Starts as an empty list but is nullable, so callers must handle null as well as empty.
         */
        var packages: List<PackageItem>? = emptyList()

        /**
         * Joins size, unit and caption with spaces; a missing part prints as the text "null".
         */
        override fun toString(): String {
            return "$displaySize $displayUnit $caption"
        }

        /**
         * Compares packages and ignores name. hashCode uses only size, unit and caption, all of
         * which are also compared, so equal rewards hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reward) return false

            return if (displaySize != other.displaySize) false
            else if (displayUnit != other.displayUnit) false
            else if (caption != other.caption) false
            else packages == other.packages
        }

        override fun hashCode(): Int = java.util.Objects.hash(displaySize, displayUnit, caption)
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Assignment {

        var id: Int = -1

        var type: AssignmentType? = null

        var supplier: String? = null

        var supplierAdId: String? = null

        var payload: String? = null

        var url: String? = null

        var name: String? = null

        var fraudAssessment: FraudAssessmentType? = null

        var fraudAssessmentResult: String? = null

        enum class AssignmentType {
            @JsonProperty("video") Video,
            @JsonProperty("web") Web
        }

        /**
         * Each constant carries its own string in supplier. Assignment.supplier itself is a plain
         * String and is not tied to this enum.
         */
        enum class AssignmentSupplier constructor(val supplier: String) {
            AdMob("adMobMobileAds"),
            TapJoy("tapjoy")
        }

        enum class FraudAssessmentType {
            @JsonProperty("reCaptcha") ReCaptcha
        }

        enum class AssignmentResult {
            @JsonProperty("completed") Completed,
            @JsonProperty("failedToLoad") FailedToLoad,
            @JsonProperty("noAssignment") NoAssignment
        }

        override fun toString(): String {
            return "$id $type $supplier $supplierAdId $fraudAssessment"
        }

        /**
         * Ignores url and name. hashCode uses id, type, supplier and supplierAdId, all of which
         * are compared here, so equal assignments hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Assignment) return false

            return if (id != other.id) false
            else if (type != other.type) false
            else if (supplier != other.supplier) false
            else if (supplierAdId != other.supplierAdId) false
            else if (payload != other.payload) false
            else if (fraudAssessment != other.fraudAssessment) false
            else fraudAssessmentResult == other.fraudAssessmentResult
        }

        override fun hashCode(): Int = java.util.Objects.hash(id, type, supplier, supplierAdId)
    }

    /**
     * Returns null when either input is null, so a timestamp getter never hands out an uncorrected
     * server date. Otherwise it subtracts the difference and builds a new Date.
     */
    private fun correctDate(dateToCorrect: Date?, timeDifference: Long?): Date? {
        if (dateToCorrect == null) return null

        return if (timeDifference == null) null else Date(dateToCorrect.time - timeDifference)

    }

    /**
     * Compares the stored difference but not the three timestamps. hashCode uses id, status, day
     * and dayOverride, all of which are compared here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardItem) return false

        return if (id != other.id) false
        else if (status != other.status) false
        else if (serverTimeDifference != other.serverTimeDifference) false
        else if (day != other.day) false
        else if (dayOverride != other.dayOverride) false
        else if (reward != other.reward) false
        else assignment == other.assignment
    }

    override fun hashCode(): Int = java.util.Objects.hash(id, status, day, dayOverride)

    override fun toString(): String {
        // Shows the claim time if set, else the expiry time, else the availability time, each
        // after correction, so all three print as null before the difference is known.
        return "$id $status ${claimTimestamp ?: (expiryTimestamp ?: availabilityTimestamp)} $day $dayOverride $reward $assignment"
    }
}
