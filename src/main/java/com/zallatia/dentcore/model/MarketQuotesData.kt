/*
 * Holds a market quotes response read from JSON: a timestamp, the requested currency, exchange
 * markets and raw history lists keyed by string.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MarketQuotesData {

    @JsonProperty("timestamp")
    var timestamp: String? = null

    @JsonProperty("currency")
    var requestedCurrency: Currency? = null

    @JsonProperty("markets")
    var exchangeMarkets: List<MarketQuoteCurrency>? = null

    @JsonProperty("quotes")
    var historyDataRaw: Map<String, List<MarketQuoteHistoryItem>>? = null

    /**
     * Carries no JSON annotation, so Jackson fills it only from a key named historyData.
     */
    var historyData: List<MarketQuoteHistoryData>? = null

}
