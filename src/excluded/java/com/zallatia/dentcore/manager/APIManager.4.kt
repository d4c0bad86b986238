package com.zallatia.dentcore.manager

import android.content.Context
import android.graphics.Bitmap
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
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
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.AccountSettingsEditRequest
import com.zallatia.dentcore.network.AfterburnerDepositRequest
import com.zallatia.dentcore.network.EsimProfileRequest
import com.zallatia.dentcore.network.ExportAccountRequest
import com.zallatia.dentcore.network.ReferralConversionRequest
import com.zallatia.dentcore.network.WithdrawalConfirmationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.util.AfterburnerValidator

object APIManager {

    var lastKnownLocationCountryCode: String? = null

    /*******************
     * User
     ******************/

    internal fun handleAuthenticationChanged() {

        // This runs whether or not authentication is now valid.
        retryAfterAuthentication()

        if (AuthenticationManager.hasValidAuthentication) {
            val context = CoreProvider.AppContext()
            // The push token is registered before data is refreshed, and both happen only with
            // valid authentication.
            registerPushToken(context)
            updateData(context)
        }
    }

    /*******************
     * ESim
     ******************/

    fun fetchEsimProfile(ctx: Context?, completion: ((Any?, NetworkError?) -> Unit)?) {
        val context = ctx ?: CoreProvider.AppContext()

        // With no token this returns at once. The method reference lets tokenOrRetry be handed
        // this same call.
        val token = this.tokenOrRetry(context, ::fetchEsimProfile) ?: return

        val request = EsimProfileRequest()

        // When the queue refuses the request, nothing is sent and no token is attached. The token
        // is set only after the request is queued.
        if (!this.addToQueue(request)) {
            return
        }

        request.token = token

        request.performRequest(context, callback =  ESIMProfileSyncCallback(completion, request))
    }

    /**
     * @return The first `ContractBalanceItem` with a positive available balance
     */
    fun getFirstSellableEsimContractBalance(): ContractBalanceItem? {
        // Follows the list order of esimContractBalances.
        return getSellableEsimContractBalances().firstOrNull()
    }

    /*******************
     * Data sale/purchase
     ******************/

    /**
     * @return List of all available packages i.e not pending and have Price offer
     */
    private var availablePackageSales: List<PackageSale> = emptyList()
    fun getAvailablePackageSales(): List<PackageSale> {
        // Pending sales are removed by equality, then sales without a valid price recommendation
        // are dropped. Each call returns a new list, so callers cannot change
        // availablePackageSales through it.
        return availablePackageSales.filterNot { pendingPackageSales.contains(it) }
                .filter { it.hasValidPriceRecommendation }
                .toMutableList()
    }
    /**
     * @return List of all pending packages
     */
    var pendingPackageSales: List<PackageSale> = emptyList()


    /*******************
     * TokenOffer
     ******************/

    /**
     * @return The default currency code of the first fiat payment option, if any
     */
    fun defaultFiatCurrencyCode(): String? {
        // Null when there is no fiat option or the option has no paymentOption.
        val currency = tokenOfferPaymentOptions.firstOrNull { it.type == Currency.CurrencyType.FIAT_MONEY }
        return currency?.paymentOption?.defaultCurrencyCode
    }

    fun inquireWithdrawalConfirmation(
            amount: Price, wallet: Wallet,
            withdrawalId: Int?,
            completionHandler: (Any?, NetworkError?) -> Unit
    ) {
        val request = WithdrawalConfirmationRequest()

        request.amount = amount
        request.withdrawalId = withdrawalId
        request.wallet = wallet

        // The completion handler is given to the queue instead of to a callback. No token or
        // context is set on this request.
        if (!this.addToQueue(request = request, completion = completionHandler)) {
            return
        }

        this.performRequest(request = request)
    }

    /**
     * Returns true only when the request was sent. It returns false when the feature is off, there
     * is no token, the amount fails validation or the queue refuses the request.
     */
    fun depositAfterburnerBalance(ctx: Context?, amount: Double): Boolean {

        if (!FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()) {
            TDLog.w("unable to perform \"withdrawAfterburnerBalance\" - Afterburner feature is not available")
            return false
        }

        val context = ctx ?: CoreProvider.AppContext()

        val token = this.getToken() ?: return false
        // Validation runs before queueing, so a rejected amount never takes a place in the queue.
        val validationResult = AfterburnerValidator.validateDepositAction(amount)
        if (validationResult != AfterburnerValidator.Result.Valid) {
            return false
        }
        val request = AfterburnerDepositRequest()

        if (!this.addToQueue(request)) {
            return false
        }

        request.token = token
        request.amount = amount
        // Null when afterburnerStatus has not been loaded.
        request.currency = afterburnerStatus?.currency

        val callback = DepositAfterburnerBalanceCallback(context, amount, request)
        request.performRequest(context, callback)

        return true
    }

    /*******************
     * Account
     ******************/
    fun exportAccount(ctx: Context?) {

        if (!FeatureAvailabilityManager.isAccountExportDataEnabled()) {
            TDLog.w("unable to perform \"exportAccount\" - feature is not available")
            return
        }

        val context = ctx ?: CoreProvider.AppContext()

        val token = this.tokenOrRetry(context, ::exportAccount) ?: return

        val request = ExportAccountRequest(context)

        if (!this.addToQueue(request)) {
            return
        }

        request.token = token

        request.performRequest(context, ExportAccountCallback(request))
    }

    fun editAccount(settings: AccountSettings, ctx: Context?) {

        val context = ctx ?: CoreProvider.AppContext()

        // Unlike fetchEsimProfile, this does not go through tokenOrRetry. Without a token it
        // returns silently.
        val token = this.getToken() ?: return

        val request = AccountSettingsEditRequest()

        if (!this.addToQueue(request)) return

        request.token = token
        request.accountSettings = settings

        request.performRequest(context, EditAccountCallback(request))
    }

    fun editAccountSettings(context: Context?) {
        // Does nothing while accountSettings is null.
        this.accountSettings?.let { this.editAccount(it, context) }
    }

    /*******************
     * Referrals
     ******************/

    fun convertReferralCredits(context: Context) {

        val token = this.tokenOrRetry(context, ::convertReferralCredits) ?: return

        val request = ReferralConversionRequest()

        if (!this.addToQueue(request)) {
            return
        }

        request.token = token

        request.performRequest(context, ConvertReferralCreditsCallback(context, request))
    }

    /*******************
     * Utils
     ******************/

    /**
     * Completes [request]: reads its response headers, runs the completion handlers of its
     * queue item and posts [onSuccessNotification] when there is no error.
     */
    fun finishRequest(
            request: BaseRequest,
            result: Any?,
            error: NetworkError?,
            onSuccessNotification: NetworkNotification.Name?
    ) {
        // Headers are parsed before any completion handler runs.
        parseResponseHeaders(request)
        requestQueue.takeItemForRequest(request)?.let { item ->
            invokeRequestCompletionHandlers(item, result, error)
        }
        // The notification goes out only when there is no error, even if result is null, and only
        // after the handlers have run.
        if (onSuccessNotification != null && error == null) {
            post(onSuccessNotification, result)
        }
    }

    /**
     * Once a list is built it is returned as is on later reads. Only the history whose symbol
     * matches the first exchange market is used.
     */
    var marketQuotesList: List<MarketQuoteHistoryItem>? = null
        get() {

            // Get the cache if available
            field?.let {
                return it
            }

            // Get the current quotes data and build the pairings list
            val quotesData = marketQuotesData ?: return listOf()
            val exchangeMarket = quotesData.exchangeMarkets?.firstOrNull()
            // With no exchange market, the symbol compared against is null, so an entry whose
            // symbol is null would match.
            val xChange = quotesData.historyData?.firstOrNull { it.symbol == exchangeMarket?.symbol }
            val quotesList = xChange?.historyItems ?: return listOf()

            // Store in local cache
            field = quotesList

            return quotesList
        }
        private set

    fun esimContractBalancesForCarrierNameOverride(nameOverride: String): ContractBalanceItem? {
        // Returns the first match in list order, or null when no balances are held.
        return this.esimContractBalances?.find { it.carrier?.nameOverride == nameOverride }
    }

    fun esimContractBalancesForCountryCodeSet(codes: Set<String>): ContractBalanceItem? {
        // Compares as sorted lists, so order does not matter: codes {"DE","AT"} matches a carrier
        // listing ["AT","DE"]. A carrier with null countryCodes never matches, and neither does
        // one whose list repeats a code, since a Set holds no duplicates.
        return this.esimContractBalances?.find { it.carrier?.countryCodes?.sorted() == codes.sorted() }
    }

    fun getSellableEsimContractBalances(): List<ContractBalanceItem> {

        val currencyOfferingSellableEsimContractBalances: List<ContractBalanceItem> = emptyList()

        val contractBalances = this.esimContractBalances

        if (contractBalances == null) {
            TDLog.i("No ESIM contract balances found")
            return currencyOfferingSellableEsimContractBalances
        }

        // Limit to balances with positive balances
        return contractBalances.filter { (it.available ?: 0.0) > 0.0 }
    }

    /**************************************
     * CLIENT
     */

    /**
     * Logs out on the server and then clears the local data.
     */
    fun forceLogout(context: Context) {
        // Both steps use the same ForcedLogout reason.
        val reason = LogoutReason.ForcedLogout
        logout(context, reason, true, false)
        logoutLocally(context, reason, false, true)
    }

    /**************************************
     * DATA
     */

    var error: NetworkError? = null
        private set
    var carrierRoster: CarrierRoster? = null
        private set
    var msisdnDetails: MsisdnDetails? = null
        private set
    var marketQuotesData: MarketQuotesData? = null
        private set
    var accountBalanceSums: List<AccountBalanceSum> = emptyList()
        private set
    var packageItemsOwned: List<PackageItem> = emptyList()
        private set
    var packagePriceOffersOwned: List<PackagePriceOffer> = emptyList()
        private set
    var account: Account? = null
        private set
    var accountBalance: DentToken? = null
        private set
    var packageHistory: List<PackageOrderHistoryItem> = emptyList()
        private set
    var tokenOfferPaymentOptions: List<Currency> = emptyList()
        private set
    var tokenOffers: List<TokenOffer> = emptyList()
        private set
    var tokenOffersDeductDentBalance: List<TokenOffer> = emptyList()
        private set
    var tokenOfferStates: List<TokenOfferPurchaseMetadata> = emptyList()
        private set
    var validation: Validation? = null
        private set

    // Account Settings
    var accountSettings: AccountSettings? = null
        private set

    // Daily Rewards
    var dailyRewards: RewardCampaignDetails? = null
        private set

    // News Feed
    var newsItems: List<NewsItem> = emptyList()
        private set

    // Account import URLs for Facebook and Google
    var accountImportFacebookUrlString: String? = null
        private set
    var accountImportGoogleUrlString: String? = null
        private set

    // Account referrals
    var referralConfiguration: ReferralConfiguration? = null
        private set
    var referralConversionResult: ReferralConversionResult? = null
        private set

    /**
     * Null means no balances are held yet, which is kept apart from an empty list.
     * getSellableEsimContractBalances logs only for null.
     */
    var esimContractBalances: List<ContractBalanceItem>? = null
        private set

    var esimProfiles: List<EsimProfile>? = null
        private set

    var esimDataPlans: List<PackageItem>? = null
        private set

    var afterburnerStatus: AfterburnerStatus? = null
        private set

    var accountEtherAddress: String? = null
        private set

    var exportAccountUrl: String? = null
        private set

    val imageCache = HashMap<String, Bitmap>()

    private var requestQueue = RequestQueue()
}
