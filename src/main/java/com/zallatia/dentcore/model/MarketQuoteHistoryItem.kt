/*
 * Maps one JSON price-history point and parses its timestamp text into a Date.
 */
package com.zallatia.dentcore.model

import app.duration.DateUtils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class MarketQuoteHistoryItem {

    @JsonProperty("average_price")
    var averagePrice: Double? = null

    @JsonProperty("change")
    var priceChange: Double? = null

    @JsonProperty("timestamp")
    var timestamp: String? = null

    /**
     * The getter ignores the backing field and parses the text on every read. A missing timestamp
     * is passed on as an empty string.
     */
    var time: Date? = null
        get() = DateUtils.parseUtcDate(timestamp ?: "")
}
