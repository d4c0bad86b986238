/*
 * Holds a reward campaign read from JSON and keeps each reward's dates in line with the device
 * clock. When serverTimestamp is set, the gap between it and the device clock at that moment goes
 * into serverTimeDifference, whose setter pushes it to every RewardItem. Setting rewards pushes
 * the stored gap again, so the order in which the two fields are filled does not matter.
 * isRestricted scans the availability reasons for a restricted account.
 */
package com.zallatia.dentcore.model.rewards

import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.ArrayList
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class RewardCampaignDetails {

    /**
     * Milliseconds by which the server clock is ahead of the device. It stays null until a
     * non-null server timestamp arrives.
     */
    @JsonIgnore
    private var serverTimeDifference: Long? = null
        set(value) {
            field = value
            applyServerTimeDifference()
        }

    var campaignId: String? = null

    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
    private var serverTimestamp: Date? = null
        set(value) {
            field = value
            // A null timestamp leaves any earlier difference in place.
            value?.let {
                serverTimeDifference = timeDifference(serverDate = value)
            }
        }

    var availability: FeatureAvailability? = null

    /**
     * Replacing the list pushes the known difference into the new items. While none is known, the
     * items keep whatever value they already hold.
     */
    var rewards: List<RewardItem> = ArrayList()
        set(value) {
            field = value
            applyServerTimeDifference()
        }

    val hasRewards: Boolean
        get() = !rewards.isEmpty()

    val isRestricted: Boolean
        get() {
            var isRestricted = false
            // Null availability or null reasons mean not restricted. A single reason with the
            // Account property in the Restricted state is enough.
            availability?.let {
                it.reasons?.forEach { statusItem ->
                    if (statusItem.property == AccountStatusItem.AccountProperty.Account &&
                        statusItem.state == AccountStatusItem.AccountPropertyStatus.Restricted) {
                        isRestricted = true
                    }
                }
            }

            return isRestricted
        }

    private fun applyServerTimeDifference() {
        serverTimeDifference?.let {
            rewards.forEach { item ->
                item.serverTimeDifference = it
            }
        }
    }

    private fun timeDifference(serverDate: Date): Long {
        val phoneDate = Date()

        // Positive when the server is ahead: a server time of 10:00:05 read at device time
        // 10:00:00 gives 5000.
        return serverDate.time - phoneDate.time
    }
}
