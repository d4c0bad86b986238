package com.zallatia.dentcore.manager

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.blockchain.BlockchainManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.AccountImportFacebookRequest
import com.zallatia.dentcore.network.AccountImportGoogleRequest
import com.zallatia.dentcore.network.BlockchainNetworkRequest
import com.zallatia.dentcore.network.CarrierRosterRequest
import com.zallatia.dentcore.network.DailyRewardsRequest
import com.zallatia.dentcore.network.EsimProfileInstalledRequest
import com.zallatia.dentcore.network.EsimProfilesRequest
import com.zallatia.dentcore.network.MarketQuotesDataRequest
import com.zallatia.dentcore.network.MsisdnDetailsRequest
import com.zallatia.dentcore.network.PackageOrderHistoryRequest
import com.zallatia.dentcore.network.PackageSearchRequest
import com.zallatia.dentcore.network.PendingPackageSalesRequest
import com.zallatia.dentcore.network.PrivacyPolicyVersionRequest
import com.zallatia.dentcore.network.ReferralConfigurationRequest
import com.zallatia.dentcore.network.TokenOfferPaymentOptionRequest
import com.zallatia.dentcore.network.TokenOfferStatesRequest
import com.zallatia.dentcore.network.base.NetworkError

@StabilityInferred(parameters = 0)
object APIManager {

    // region Global data update

    fun updateBlockchainNetworks(
        completionHandler: ((res: Any?, error: NetworkError?) -> Unit)? = null
    ) {
        val request = BlockchainNetworkRequest().apply {
            // apply is inline, so this return leaves updateBlockchainNetworks itself. When
            // addToQueue reports false, no request is performed and the handler is not called from
            // here.
            if (!addToQueue(this, function = completionHandler)) {
                return
            }
        }
        performRequest(request)
    }

    fun updateCarrierRoster(ctx: Context?) {
        // A null context falls back to CoreProvider.AppContext(), as in every method below.
        val context = ctx ?: CoreProvider.AppContext()
        val request = CarrierRosterRequest().apply {
            // The return inside apply exits the whole method, so a request that is not queued is
            // never performed. The token is read only after queueing succeeds, and may be null.
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(
            context,
            updateCarrierRosterCallback(request)
        )
    }

    // region Specific user data update

    fun updateDailyRewards(ctx: Context?) {
        if (!FeatureAvailabilityManager.isEarnDailyRewardsEnabled()) {
            TDLog.w(
                "unable to perform \"updateRewards\" - EarnDailyRewards" +
                        " feature is not available"
            )
            return
        }

        val context = ctx ?: CoreProvider.AppContext()
        // A token is required only for a logged-in user. tokenOrRetry gets this method as a retry
        // target, and a null result stops this call. A logged-out user continues and sends
        // whatever getToken() returns.
        if (isLoggedIn() &&
            tokenOrRetry(context, APIManager::updateDailyRewards) == null
        ) {
            return
        }

        val request = DailyRewardsRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(
            context,
            updateDailyRewardsCallback(request)
        )
    }

    fun updateData(
        context: Context? = null
    ) {
        // These updates are started one after another without waiting on each other's results.
        updateAccount(context)
        updateReferralConfiguration(context)
        FeatureAvailabilityManager.updateAvailabilitiesForAllFeatures(context)
        AuthenticationManager.updateSupportedAuthenticationMethods()
        updateEsimContractBalance()
        updatePendingPackageSales(context)
        BlockchainManager.updateBlockchainNetworks()
    }

    fun updateEsimContractBalance(
        ctx: Context? = null,
        force: Boolean = false,
        function: ((contractBalances: List<ContractBalanceItem>?, error: NetworkError?) -> Unit)? = null
    ) {
        // Only the eSIM data plan product type is requested. force and the wrapped callback travel
        // inside the update data.
        val updateData = ContractBalanceUpdateData(
            arrayOf(DataPlan.ProductType.ESIM_DATA_PLAN), force,
            esimContractBalanceDataCallback(
                function,
                this
            )
        )
        updateContractBalanceWithData(ctx, updateData)
    }

    fun updateEsimProfileInstalled(ctx: Context? = null, esimProfile: EsimProfile) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = getToken()
        // No retry is arranged here. Without a token the installed-profile update is silently
        // dropped.
        if (token == null) {
            return
        }
        val request = EsimProfileInstalledRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            iccid = esimProfile.iccid
            imsi = esimProfile.imsi
            this.token = token
        }
        request.performRequest(context, updateEsimProfileInstalledCallback(request))
    }

    fun updateEsimProfiles(
        ctx: Context? = null,
        completionHandler: ((Any?, NetworkError?) -> Unit)? = null
    ) {
        val context = ctx ?: CoreProvider.AppContext()
        // Unlike the logged-in-only checks elsewhere, a missing token always stops this call. The
        // reference to this method is handed over so the update can be retried.
        val token = tokenOrRetry(context, APIManager::updateEsimProfiles)
        if (token == null) {
            return
        }
        val request = EsimProfilesRequest().apply {
            if (!addToQueue(this, function = completionHandler)) {
                return
            }
            this.token = token
        }
        request.performRequest(context, updateEsimProfilesCallback(request))
    }

    fun updateFeatureAvailability(context: Context?, featureTypes: List<FeatureAvailabilityType>) {
        val ctx = context ?: CoreProvider.AppContext()
        // The logged-in state picks the request path, so the same feature list may be fetched in
        // two different ways.
        if (APIManager.isLoggedIn()) {
            updateFeatureAvailabilityLoggedIn(ctx, featureTypes)
        } else {
            updateFeatureAvailabilityLoggedOut(ctx, featureTypes)
        }
    }

    fun updateImportFacebookUrl(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updateImportFacebookUrl)
        if (token == null) {
            return
        }

        val request = AccountImportFacebookRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            this.token = token
        }

        request.performRequest(context, updateImportFacebookUrlCallback(request))
    }

    fun updateImportGoogleUrl(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updateImportGoogleUrl)
        if (token == null) {
            return
        }

        val request = AccountImportGoogleRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            this.token = token
        }

        request.performRequest(context, updateImportGoogleUrlCallback(request))
    }

    fun updateLatestPrivacyPolicyVersion(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()

        val request = PrivacyPolicyVersionRequest().apply {
            if (!addToQueue(this)) {
                return
            }
        }

        request.performRequest(context, updateLatestPrivacyPolicyVersionCallback(request))
    }

    fun updateMarketQuotesData(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val request = MarketQuotesDataRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(
            context,
            updateMarketQuotesDataCallback(request)
        )
    }

    fun updateMsisdnDetails(
        ctx: Context? = null,
        phoneNumber: String,
        function: ((res: Any?, error: NetworkError?) -> Unit)?
    ) {
        val context = ctx ?: CoreProvider.AppContext()
        // Passing phoneNumber and function along with the reference lets a retry repeat the call
        // with the same arguments.
        if (APIManager.isLoggedIn() &&
            tokenOrRetry(context, APIManager::updateMsisdnDetails, phoneNumber, function) == null
        ) {
            return
        }

        val request = MsisdnDetailsRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
            this.phoneNumber = phoneNumber
        }

        request.performRequest(
            context,
            updateMsisdnDetailsCallback(function, request)
        )
    }

    fun updateNewsItems(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        // Screenshot mode always replaces the news items with an empty list. Otherwise the Braze
        // path wins when it is running. If neither branch matches, newsItems is left as it was.
        if (ScreenshotModeManager.isScreenshotModeEnabled()) {
            newsItems = arrayListOf()
        } else {
            when {
                TrackingManager.appBoyRunning -> {
                    updateCardsByBraze(context)
                }

                FeatureAvailabilityManager.isFeatureAvailable(FeatureAvailabilityType.BrazeNewsCards) ==
                FeatureAvailabilityResult.Enabled -> {
                    updateNewsItemsByApi(context)
                }
            }
        }
    }

    fun updatePackageHistory(ctx: Context?, products: Set<DataPlan.ProductType>) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updatePackageHistory, products)
        if (token == null) {
            return
        }

        val request = PackageOrderHistoryRequest().apply {
            // products is set before addToQueue, so the request is queued with its products
            // already assigned.
            this.products = products
            if (!addToQueue(this)) {
                return
            }
            this.token = token
        }

        request.performRequest(context, updatePackageHistoryCallback(context, request))
    }

    // region Packages

    fun updatePackages(ctx: Context?, packageSearch: PackageSearch) {
        val context = ctx ?: CoreProvider.AppContext()
        // Paged searches are handed off before any token check, so they never reach tokenOrRetry
        // here.
        if (packageSearch.usePagedSearch) {
            searchForPackages(context, packageSearch)
            return
        }

        if (isLoggedIn() &&
            tokenOrRetry(context, APIManager::updatePackages, packageSearch) == null
        ) {
            return
        }

        // The tag is built from packageSearch's string form, so two searches share a queue tag
        // only when their strings match.
        val tag = "isUpdatingPackages$packageSearch"
        // All fields are filled before addToQueue is called, the reverse of most methods here.
        val request = PackageSearchRequest().apply {
            token = getToken()
            phoneNumber = packageSearch.phoneNumber
            mode = packageSearch.searchMode
            products = packageSearch.searchProducts
            countryCodes = packageSearch.countryCodes
            countrySetSymbol = packageSearch.countrySetSymbol
            if (!addToQueue(this, tag)) {
                return
            }
        }

        request.performRequest(
            context,
            updatePackagesCallback(context, packageSearch, request)
        )
    }

    fun updatePendingPackageSales(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updatePendingPackageSales)
        if (token == null) {
            return
        }

        val request = PendingPackageSalesRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            this.token = token
        }

        request.performRequest(context, updatePendingPackageSalesCallback(request))
    }

    fun updateReferralConfiguration(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        if (isLoggedIn() &&
            tokenOrRetry(context, APIManager::updateReferralConfiguration) == null
        ) {
            return
        }

        val request = ReferralConfigurationRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(context, updateReferralConfigurationCallback(request))
    }

    //endregion

    // region Token Offers

    fun updateTokenOfferPaymentOptions(ctx: Context?, packagePurchase: PackagePurchase?) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updateTokenOfferPaymentOptions)
        if (token == null) {
            return
        }

        val request = TokenOfferPaymentOptionRequest()
        // The tag gains the package item id when one exists. With id 42 it becomes
        // "updateTokenOfferPaymentOptions-packageItemId-42", so offers for different items get
        // different tags. With no item, every call shares the plain tag.
        var tag = "updateTokenOfferPaymentOptions"
        request.apply {
            this.token = token
            packagePurchase?.packageItem?.id?.let {
                tag += "-packageItemId-$it"
            }
            this.packagePurchase = packagePurchase
            if (!addToQueue(this, tag)) {
                return
            }
        }

        request.performRequest(context, updateTokenOfferPaymentOptionsCallback(packagePurchase, request))
    }

    fun updateTokenOfferStates(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        // Without a token this returns with no retry. getToken() is read again after queueing.
        if (getToken() == null) {
            return
        }

        val request = TokenOfferStatesRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(context, updateTokenOfferStatesCallback(request))
    }

    // endregion
}
