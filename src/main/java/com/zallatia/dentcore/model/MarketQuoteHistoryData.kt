/*
 * A mutable holder for a symbol and its history items. Both stay null when the empty constructor
 * is used.
 */
package com.zallatia.dentcore.model

class MarketQuoteHistoryData {
    var symbol: String? = null
    var historyItems: List<MarketQuoteHistoryItem>? = null

    constructor() {
    }

    constructor(symbol: String, items: List<MarketQuoteHistoryItem>) {
        this.symbol = symbol
        this.historyItems = items
    }
}
