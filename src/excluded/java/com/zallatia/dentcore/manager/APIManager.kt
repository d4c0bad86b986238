package com.zallatia.dentcore.manager

import android.content.Context
import android.graphics.Bitmap
import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.events.FeedUpdatedEvent
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.wallets.WalletManager
import com.zallatia.dentcore.manager.withdrawal.WithdrawalManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.AccountLoginRequest
import com.zallatia.dentcore.network.AccountValidationRequest
import com.zallatia.dentcore.network.AvailablePackageSalesRequest
import com.zallatia.dentcore.network.PagingPackageSearchRequest
import com.zallatia.dentcore.network.TransactionHistoryRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.network.base.RequestQueueItem
import com.zallatia.dentcore.network.base.RequestRetryItem
import com.zallatia.dentcore.network.base.paging.PageManager
import com.zallatia.dentcore.util.ThreadUtil
import com.fasterxml.jackson.core.JsonProcessingException
import org.greenrobot.eventbus.EventBus

object APIManager {

    /**
     * Registration runs once, the first time any member of this object is touched.
     */
    init {
        EventBus.getDefault().register(this)
    }

    var account: Account? = null
    var accountBalance: DentToken? = null

    var accountEtherAddress: String? = null
    var accountBalanceSums: MutableList<AccountBalanceSum> = ArrayList()

    var accountSettings: AccountSettings? = null

    var accountImportFacebookUrlString: String? = null
    var accountImportGoogleUrlString: String? = null

    internal var isLoggingOut = false

    private var requestQueue: RequestQueue = RequestQueue()
    private var internalVolleyRequestQueue: com.android.volley.RequestQueue? = null

    var lastKnownLocationCountryCode: String? = null

    var msisdnDetails: MsisdnDetails? = null

    var error: NetworkError? = null

    private val imageCache = HashMap<String, Bitmap>()

    /**
     * The LinkedHashSet keeps retry items in insertion order and holds each item at most once.
     */
    private var requestRetryItems: MutableSet<RequestRetryItem> = LinkedHashSet()

    //---------------------------------------------------
    // Packages and Offers
    //---------------------------------------------------

    private var packageItemsOwned: MutableList<PackageItem> = mutableListOf()
    var packagePriceOffersOwned: MutableList<PackagePriceOffer> = mutableListOf()
    var packageHistory: MutableList<PackageOrderHistoryItem> = mutableListOf()
    private var tokenOfferPaymentOptions: MutableList<Currency> = mutableListOf()
    var tokenOffers: MutableList<TokenOffer> = mutableListOf()
    var tokenOffersDeductDentBalance: MutableList<TokenOffer> = mutableListOf()
    var tokenOfferStates: MutableList<TokenOfferPurchaseMetadata> = mutableListOf()
    var validation: Validation? = null

    var newsItems: MutableList<NewsItem> = mutableListOf()

    var availablePackageSales: MutableList<PackageSale> = mutableListOf()
    var pendingPackageSales: MutableList<PackageSale> = mutableListOf()

    var dailyRewards: RewardCampaignDetails? = null

    var afterburnerTypes: MutableList<AfterburnerCard> = mutableListOf()
    var afterburnerStatus: AfterburnerStatus? = null


    private var marketQuotesData: MarketQuotesData? = null

    private var marketQuotesList: List<MarketQuoteHistoryItem>? = null

    var carrierRoster: CarrierRoster? = null

    var esimProfiles: List<EsimProfile>? = null

    private var esimDataPlans: List<PackageItem>? = null

    var esimContractBalances: List<ContractBalanceItem>? = null
    private var sellableEsimContractBalances: List<ContractBalanceItem> = listOf()

    private var exportAccountUrl: String? = null
    var referralConfiguration: ReferralConfiguration? = null
    private var referralConversionResult: ReferralConversionResult? = null

    private var packageItemPageManager: PageManager<PagingPackageSearchRequest>? = null
    private var transactionHistoryPageManager: PageManager<TransactionHistoryRequest>? = null

    private var brazeFeedSubscriber: ((FeedUpdatedEvent) -> Unit)? = null

    private var brazeContentCardSubscriber: ((ContentCardsUpdatedEvent) -> Unit)? = null

    /**
     * The shared error is cleared first, then user and authentication state, then every cached
     * field, and finally the other managers. Tracking is logged out before the Appboy integration
     * is disabled.
     */
    internal fun clearLocalData(context: Context) {
        error = null

        UserManager.clearAllUserData()

        AuthenticationManager.logout()

        account = null
        accountSettings = null

        accountBalance = null
        accountBalanceSums = mutableListOf()

        accountEtherAddress = null

         accountImportFacebookUrlString = null
         accountImportGoogleUrlString = null

        updatePackageItemsOwned(mutableListOf())
        packagePriceOffersOwned = mutableListOf()

        packageHistory = mutableListOf()

        tokenOfferPaymentOptions = mutableListOf()

        tokenOffers = mutableListOf()
        tokenOffersDeductDentBalance = mutableListOf()
        tokenOfferStates = mutableListOf()

        referralConfiguration = null

        validation = null

        newsItems = mutableListOf()

        availablePackageSales = mutableListOf()
        pendingPackageSales = mutableListOf()

        dailyRewards = null

        afterburnerTypes = mutableListOf()
        afterburnerStatus = null

        PrivacyManager.logout()

        esimProfiles = null
        updateEsimDataPlans(null)
        esimContractBalances = null

        resetTransactionHistory()

        OtpCodeManager.clear()

        AfterburnerCardManager.clearCache()

        NewsItemManager.logout()

        WebDataManager.logout()

        TrackingManager.logout()
        TrackingManager.setAppboyEnabled(context, false)

        FyberOfferWallManager.logout()
        IronSourceOfferWallManager.logout()
        FyberMarketPlaceManager.logout()
        SupportChatManager.logout()

        FeatureAvailabilityManager.logout()

        WalletManager.logout()
        WithdrawalManager.logout()
    }

    private fun createAccountLoginRequest(username: String, password: String, verification: Boolean): AccountLoginRequest {
        return AccountLoginRequest().apply {
            this.userName = username
            this.password = password
            this.verification = verification
        }
    }

    /**
     * Expands one sale into one entry per possible lot count from 1 up to the item's remaining
     * lots. For example, 3 lots remaining and a default price of 5 give sales of size 1, 2 and 3
     * priced at 5, 10 and 15. Every recommended price, price step, display size and sort index is
     * scaled by the same factor.
     */
    @Throws(JsonProcessingException::class)
    private fun createAvailablePackageSaleMultiples(packageItem: PackageItem?, packageSale: PackageSale?): List<PackageSale> {
        val result = mutableListOf<PackageSale>()

        var maxAvailable = packageItem?.lotSizeRemaining ?: 0

        // An item with no remaining lots, or no item at all, yields an empty list. So does a
        // missing sale.
        if (maxAvailable == 0) {
            return result
        }

        if (packageSale == null) {
            return result
        }

        for (i in 1..maxAvailable) {
            // Each multiple is built from its own copy, so the loop never scales the values of the
            // sale passed in.
            val newSale = packageSale.copy()

            newSale.priceRecommendation?.apply {
                minimumPrice *= i
                maximumPrice *= i
                defaultPrice *= i
                allowedPriceSteps *= i

                highestSellingPrice = highestSellingPrice?.times(i)
                lowestSellingPrice = lowestSellingPrice?.times(i)
                lastSellingPrice = lastSellingPrice?.times(i)
            }

            newSale.lotSize = i.toDouble()
            newSale.lotSizeRemaining = i.toDouble()
            newSale.displaySize = newSale.displaySize?.times(i)
            newSale.sortIndex = newSale.sortIndex * i

            result.add(newSale)
        }

        return result
    }

    private fun createCachedCards() {
        AfterburnerCardManager.createCards()
    }

    /**
     * With no balance the id is just the request class name. With a balance, "_hash" and that
     * balance's hash code are appended, so loads for different balances are tracked as separate
     * entries in the queue.
     */
    private fun createUpdateAvailablePackageSalesId(contractBalance: ContractBalanceItem? = null): String {

        val base = AvailablePackageSalesRequest::class.java.simpleName

        return base + contractBalance?.hashCode()?.toString()?.let { "_hash$it" }.orEmpty()

    }

    /**
     * This changes the passed currencies in place: it sets their type, option and debug name, and
     * uses the option's image when a currency has none.
     */
    internal fun filter(tokenOfferPaymentOptions: List<PaymentOption>): List<Currency> {
        val currencies = mutableListOf<Currency>()

        // filter currencies
        for (paymentOption in tokenOfferPaymentOptions) {
            // Options without a currency list add nothing to the result.
            val paymentCurrencies = paymentOption.currencies ?: continue

            var defaultCurrency: Currency? = null

            paymentCurrencies.forEach {
                it.type = paymentOption.type
                it.paymentOption = paymentOption
                it.debugName = "$paymentOption.name ${it}.name"

                if (it.imageUrlString == null) {
                    it.imageUrlString = paymentOption.imageUrlString
                }

                // If several currencies match the default code, the last match becomes the
                // default.
                if (paymentOption.defaultCurrencyCode == it.currencyCode) {
                    defaultCurrency = it
                }
            }

            // The var is copied into a val because it is assigned inside the lambda and so cannot
            // be smart-cast.
            val defaultCurrencyValue = defaultCurrency

            // An option in default-only mode with a matching default adds just that one currency,
            // named and imaged after the option. Otherwise, including when no default matches,
            // every currency of the option is added.
            if (defaultCurrencyValue != null && paymentOption.displayMode == PaymentOption.CurrencyDisplayMode.SHOW_DEFAULT_CURRENCY) {
                paymentOption.name?.also {
                    defaultCurrencyValue.name = it
                }

                paymentOption.imageUrlString?.also {
                    defaultCurrencyValue.imageUrlString = it
                }

                currencies.add(defaultCurrencyValue)
            }
            else {
                currencies.addAll(paymentCurrencies)
            }
        }

        // sort currencies
        if (currencies.size > 1) {

            // sortBy is stable, so currencies with equal sortIndex keep the order of their
            // options.
            currencies.sortBy { it.sortIndex }

        }

        return currencies
    }

    private fun getToken(): String? {
        AuthenticationManager.getToken()?.let {
            return it
        }

        return null
    }

    internal fun handleFlashCallValidationSuccess(context: Context, identifier: String, phoneNumber: String) {

        val request = AccountValidationRequest().apply {
            this.userName = phoneNumber
            this.validationCode = identifier
            this.validationType = Validation.Type.FLASHCALL
        }

        // When the queue does not accept the request, nothing is sent and no completion runs.
        if (!addToQueue(request)) {
            return
        }

        request.performRequest(context) { result, error ->
            finishRequest(request, result, error)
        }
    }

    internal fun handleIdentifierFetchedForFlashCallValidation(context: Context, identifier: String, phoneNumber: String) {

        // An error while starting the call is only stored in the shared error. No validation
        // request follows.
        val initiationListener = { error: NetworkError? ->
            if (error != null) {
                APIManager.error = error
            }
        }
        // a successful flash call continues with the account validation request
        val verificationListener = { error: NetworkError? ->
            if (error == null) {
                handleFlashCallValidationSuccess(context, identifier, phoneNumber)
            } else {
                APIManager.error = error
            }
        }

        FlashCallValidationManager.validatePhoneNumber(phoneNumber, identifier, initiationListener, verificationListener)

    }

    /**
     * Entries are replaced by id and appended at the end. The existing list object is changed in
     * place, so anyone holding a reference to it sees the update. Duplicate ids within the input
     * leave only the last one.
     */
    internal fun internalUpdateAvailablePackageSalesList(packageSales: List<PackageSale>) {
        val updatedList = availablePackageSales

        for (sale in packageSales) {
            updatedList.removeAll { it.id == sale.id }
            updatedList.add(sale)
        }

        availablePackageSales = updatedList
    }

    private fun invokeRequestCompletion(completion: ((Any?, NetworkError?) -> Unit)?, result: Any?, error: NetworkError?) {
        val unwrappedCompletion = completion ?: return
        invokeRequestCompletions(arrayOf(unwrappedCompletion), result, error)
    }

    private fun invokeRequestCompletionHandlers(item: RequestQueueItem, result: Any?, error: NetworkError?) {
        // Returns before any dispatch when no handler carries a completion.
        if (!item.hasResponseHandlersWithCompletions) {
            return
        }

        invokeRequestCompletionHandlers(item.responseHandlers, result, error)
    }

    /**
     * All completions run in order within one block on the main thread, whatever thread the
     * response arrived on. An empty array schedules nothing.
     */
    private fun invokeRequestCompletions(completions: Array<(Any?, NetworkError?) -> Unit>, result: Any?, error: NetworkError?) {
        if (completions.isEmpty()) {
            return
        }

        val callCompletions = {
            for (completion in completions) {
                completion(result, error)
            }
        }

        ThreadUtil.runOnMainThread { callCompletions() }
    }

    private fun isInProgress(requestId: String): Boolean {
        return requestQueue.containsItemForId(requestId)
    }

    private fun isLoggedIn(): Boolean {
        return AuthenticationManager.isLoggedIn()
    }

    /**
     * The cached country code is overwritten only when the header is present. A response without
     * it keeps the previous value.
     */
    private fun parseResponseHeaders(response: BaseRequest) {
        val countryCode = response.responseHeaders?.get("Country-Code")
        if (null != countryCode) {
            lastKnownLocationCountryCode = countryCode
        }
    }

}
