/*
 * Holds a reward campaign read from JSON and shares one clock offset with all of its rewards.
 * Setting serverTimestamp stores server time minus local time as serverTimeDifference, and that
 * setter copies the offset to each RewardItem. Setting rewards copies the stored offset too, so
 * the items get it whichever of the two is set first.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class RewardCampaignDetails {

    var availability: FeatureAvailability? = null

    var campaignId: String? = null

    @JsonIgnore
    private var serverTimeDifference: Long? = null
    set(value) {
        field = value
        applyServerTimeDifference()
    }

    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    private var serverTimestamp: Date? = null
        set(value) {
            field = value
            if (value != null) serverTimeDifference = timeDifference(value)
        }

    var rewards: List<RewardItem> = mutableListOf()
        set(value) {
            field = value
            applyServerTimeDifference()
        }

    private fun applyServerTimeDifference() {
        // Until a server timestamp has been set, there is no offset and the items are left
        // unchanged.
        val difference = serverTimeDifference ?: return

        rewards.forEach { it.serverTimeDifference = difference }
    }

    private fun timeDifference(serverDate: Date): Long {
        val date = Date()
        // Positive when the server clock is ahead: a server time of 12:00:10 read at a local
        // 12:00:00 gives 10000 ms.
        return serverDate.time - date.time
    }
}
