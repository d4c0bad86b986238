/*
 * Moments when an interstitial may be shown, keyed by the raw trigger string used in both JSON and
 * news card extras. createFromRawTrigger returns null for an unmatched or differently cased
 * string.
 */
package com.zallatia.dentcore.model.advertising

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class InterstitialTrigger(val rawTrigger: String) {
    @JsonProperty("onItemTapped")
    OnItemTapped("onItemTapped"),
    @JsonProperty("onCategoryOpen")
    OnCategoryOpen("onCategoryOpen");

    companion object {
        fun createFromRawTrigger(rawTrigger: String): InterstitialTrigger? {
            for (trigger in values()) {
                if (trigger.rawTrigger == rawTrigger)
                    return trigger
            }
            return null
        }
    }
}
