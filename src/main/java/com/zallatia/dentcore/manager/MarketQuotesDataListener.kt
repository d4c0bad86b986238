package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.MarketQuoteHistoryData
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.network.MarketQuotesDataRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class MarketQuotesDataListener(private val request: MarketQuotesDataRequest) : BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        // A null result or one of another type stores nothing, but the error is still set and the
        // request finished.
        if (retVal is MarketQuotesData) {
            val historyDataList = mutableListOf<MarketQuoteHistoryData>()
            retVal.historyDataRaw?.let {
                // Each key becomes one MarketQuoteHistoryData even when none of its items has a
                // price, so its list can be empty. For example, three items with one null
                // averagePrice leave two.
                for ((key, value) in it) {
                    val marketQuoteHistoryItemList = mutableListOf<MarketQuoteHistoryItem>()

                    // add history items only if there is a price available
                    // for this point in time
                    for (currencyData in value) {
                        if (currencyData.averagePrice != null) {
                            marketQuoteHistoryItemList.add(currencyData)
                        }
                    }

                    val currencyHistoryData = MarketQuoteHistoryData(key, marketQuoteHistoryItemList)
                    historyDataList.add(currencyHistoryData)
                }
            }

            // update currently available history data
            retVal.historyData = historyDataList

            // mock the last 24h change if screenshot mode is enabled
            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                // In screenshot mode only the last exchange market gets the fixed 24h change. A
                // null or empty market list is left as it is.
                val lastPrice = retVal.exchangeMarkets?.lastOrNull()
                lastPrice?.priceChange24hInPercent = 1.337
            }

            APIManager.setMarketQuotesData(retVal)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
