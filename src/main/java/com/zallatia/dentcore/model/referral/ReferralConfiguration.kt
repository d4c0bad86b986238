/*
 * Holds a referral setup that Jackson reads from JSON. It says whether referrals are on, which
 * message template and campaign apply, and the reward amounts for referrer and referee in one
 * currency. Unknown JSON keys are dropped. The two amount keys use snake_case names, while the
 * other keys use camelCase.
 */
package com.zallatia.dentcore.model.referral

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ReferralConfiguration {

    @JsonProperty("enabled")
    var isEnabled: Boolean = false

    @JsonProperty("messageTemplateType")
    var messageTemplateType: ReferralMessageTemplateType? = null

    @JsonProperty("campaignName")
    var campaignName: String? = null

    // rewards

    @JsonProperty("referrer_amount")
    var referrerAmount: Double = 0.toDouble()

    /**
     * Both amounts default to 0.0 when the JSON leaves them out, so a missing amount cannot be
     * told apart from an explicit zero.
     */
    @JsonProperty("referee_amount")
    var refereeAmount: Double = 0.toDouble()

    @JsonProperty("currency")
    var currency: String? = null

    /**
     * Two configurations are equal only when all six properties match. hashCode below folds the
     * same six with the multiplier 31, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReferralConfiguration

        if (isEnabled != other.isEnabled) return false
        if (referrerAmount != other.referrerAmount) return false
        if (refereeAmount != other.refereeAmount) return false
        if (currency != other.currency) return false
        if (messageTemplateType != other.messageTemplateType) return false
        if (campaignName != other.campaignName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + referrerAmount.hashCode()
        result = 31 * result + refereeAmount.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (messageTemplateType?.hashCode() ?: 0)
        result = 31 * result + (campaignName?.hashCode() ?: 0)
        return result
    }
}
