/*
 * Routes the price offers for a package search by search mode. Offers for owned packages are
 * stored in APIManager, replaced by screenshot-mode data when that mode is on. Offers for any
 * other search are broadcast together with the searched phone number.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.network.PackagePriceOfferRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class PackagePriceOffersListener(
    private val searchMode: PackageSearchMode,
    private val phoneNumber: String?,
    private val request: PackagePriceOfferRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            val packagePriceOffers = result as MutableList<PackagePriceOffer>

            if (searchMode == PackageSearchMode.Owned) {
                // Screenshot mode only affects the owned branch, so broadcast results are always
                // the server list.
                val offers = if (ScreenshotModeManager.isScreenshotModeEnabled) {
                    ScreenshotModeManager.packagePriceOffersFrom(
                        packagePriceOffers
                    )
                } else packagePriceOffers
                APIManager.setPackagePriceOffersOwned(offers)
            } else {
                // In other modes nothing is stored; subscribers receive the list and the phone
                // number, which may be null.
                APIManager.post(
                    NetworkNotification.Name.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED,
                    packagePriceOffers, phoneNumber
                )
            }
        }

        if (error != null) {
            APIManager.setError(error)
        }

        // The request is finished whether the response carried a result, an error or neither.
        APIManager.finishRequest(request)
    }
}
