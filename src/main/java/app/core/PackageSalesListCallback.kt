/*
 * Replaces the repository's news items with the list returned for a news card request, then
 * records any error and completes the request.
 */
package app.core

import app.api.NewsCardRequest
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageSalesListCallback(val request: NewsCardRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                // Throws if the result is not a MutableList. Element types are unchecked.
                DentRepository.setNewsItems(it as MutableList<NewsItem>)
            }

            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
