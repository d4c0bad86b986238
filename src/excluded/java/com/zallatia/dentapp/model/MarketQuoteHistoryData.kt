/*
 * Pairs a symbol with its list of history items; the no-argument constructor leaves both null.
 */
package com.zallatia.dentapp.model

class MarketQuoteHistoryData {

    var symbol: String? = null
    var historyItems: List<MarketQuoteHistoryItem>? = null


    constructor()

    constructor(symbol: String, items: List<MarketQuoteHistoryItem>) : this() {
        this.symbol = symbol
        this.historyItems = items
    }

}
