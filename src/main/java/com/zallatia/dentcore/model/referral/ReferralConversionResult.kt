package com.zallatia.dentcore.model.referral

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored. status stays null when omitted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReferralConversionResult {

    /**
     * The API returns a string describing the status of the referral code.
     */
    @JsonProperty("status") var statusString: String? = null
        set(value) = run { field = value }
}
