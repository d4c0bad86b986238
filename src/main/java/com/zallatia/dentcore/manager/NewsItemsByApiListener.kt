/*
 * Handles the news items response from the API by storing a non-null result as the news list in
 * APIManager, reporting any error, then finishing the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.network.NewsItemRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class NewsItemsByApiListener(private val request: NewsItemRequest) :  BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        if (retVal != null) {
            APIManager.setNewsItems(retVal as MutableList<NewsItem>)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
