/*
 * Holds one price point read from JSON, keeping the timestamp as text and turning it into a Date
 * only on demand.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.util.DateFormats
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class MarketQuoteHistoryItem {

    @JsonProperty("timestamp")
    var timestamp: String? = null

    @JsonProperty("average_price")
    var averagePrice: Double? = null

    @JsonProperty("change")
    var priceChange: Double? = null


    /**
     * Parsed anew from timestamp on every read, with null passed to the parser as an empty string;
     * assigned values are ignored.
     */
    var time: Date? = null
        get() = DateFormats.parser.parse(timestamp ?: "")

}
