/*
 * Routes a price offer response by search mode. For Owned searches, the offers are stored in
 * DentRepository, or mock samples are stored instead when debugging is on. Any other mode posts
 * them as PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED together with the phone number. Errors are
 * recorded and the request is completed either way.
 */
package app.core

import app.api.PackagePriceOfferRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageSearchCallback(
         val searchMode: PackageSearchMode,
         val phoneNumber: String,
         val request: PackagePriceOfferRequest
    ) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                when {
                    searchMode == PackageSearchMode.Owned -> {
                        // Unchecked cast of the raw result. Element types are not verified.
                        var matchedSaleOffers: MutableList<PackagePriceOffer> = it as MutableList<PackagePriceOffer>
                        val mockDataProvider = MockDataProvider.instance
                        if (mockDataProvider.debugEnabled) {
                            // pickSampleOffers receives the full server list, and its output
                            // replaces that list entirely.
                            matchedSaleOffers = mockDataProvider.pickSampleOffers(it).toMutableList()
                        }
                        DentRepository.setPackagePriceOffers(matchedSaleOffers)
                    }

                    else -> DentRepository.postEvent(PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED, result as MutableList<PackagePriceOffer>, phoneNumber)
                }
            }
            // Runs independently of the result branch, so a response carrying both data and an
            // error is handled on both paths.
            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
