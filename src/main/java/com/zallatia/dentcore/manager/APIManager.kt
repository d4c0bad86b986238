/*
 * Keeps the app's in-memory copy of the signed-in user's server data and sends the API calls that
 * read or change it. A public method usually resolves a context and gets a token through
 * tokenOrRetry, which records the call for replay when no token exists. It then registers the
 * request in requestQueue under an id, so an identical request already in flight makes it return
 * early, and performs the request with a listener. Responses are stored through properties whose
 * setters post a NetworkNotification on the default EventBus, and finishRequest hands a queued
 * item's completions to the main thread. An AUTHENTICATION_CHANGED notification replays recorded
 * calls and waiting authentication-requiring requests, and with valid authentication refreshes all
 * user data; clearLocalData resets every property on logout.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.events.FeedUpdatedEvent
import com.appboy.events.IEventSubscriber
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.fasterxml.jackson.core.JsonProcessingException
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.blockchain.BlockchainManager
import com.zallatia.dentcore.manager.wallets.WalletManager
import com.zallatia.dentcore.manager.withdrawal.WithdrawalManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSalesUpdateData
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.network.AccountAuthenticationRequest
import com.zallatia.dentcore.network.AccountBalanceRequest
import com.zallatia.dentcore.network.AccountBalanceSumsRequest
import com.zallatia.dentcore.network.AccountEditRequest
import com.zallatia.dentcore.network.AccountEtherAddressRequest
import com.zallatia.dentcore.network.AccountImportFacebookRequest
import com.zallatia.dentcore.network.AccountImportGoogleRequest
import com.zallatia.dentcore.network.AccountLoginRequest
import com.zallatia.dentcore.network.AccountRegistrationRequest
import com.zallatia.dentcore.network.AccountRequest
import com.zallatia.dentcore.network.AccountSettingsEditRequest
import com.zallatia.dentcore.network.AccountSettingsRequest
import com.zallatia.dentcore.network.AccountValidationRequest
import com.zallatia.dentcore.network.AfterburnerDepositRequest
import com.zallatia.dentcore.network.AfterburnerStatusRequest
import com.zallatia.dentcore.network.AfterburnerTypesRequest
import com.zallatia.dentcore.network.AfterburnerWithdrawalRequest
import com.zallatia.dentcore.network.AuthenticationMethodsRequest
import com.zallatia.dentcore.network.AuthenticationRefreshRequest
import com.zallatia.dentcore.network.AvailablePackageSalesRequest
import com.zallatia.dentcore.network.BlockchainNetworkRequest
import com.zallatia.dentcore.network.CancelPendingPackageSaleRequest
import com.zallatia.dentcore.network.CarrierRosterRequest
import com.zallatia.dentcore.network.ChangePasswordRequest
import com.zallatia.dentcore.network.ContractBalanceRequest
import com.zallatia.dentcore.network.DailyRewardsClaimRequest
import com.zallatia.dentcore.network.DailyRewardsRequest
import com.zallatia.dentcore.network.EsimProfileInstalledRequest
import com.zallatia.dentcore.network.EsimProfileRequest
import com.zallatia.dentcore.network.EsimProfilesRequest
import com.zallatia.dentcore.network.ExportAccountRequest
import com.zallatia.dentcore.network.FeatureAvailabilityRequest
import com.zallatia.dentcore.network.LogoutRequest
import com.zallatia.dentcore.network.MarketQuotesDataRequest
import com.zallatia.dentcore.network.MsisdnDetailsRequest
import com.zallatia.dentcore.network.NewsItemRequest
import com.zallatia.dentcore.network.PackageOrderHistoryRequest
import com.zallatia.dentcore.network.PackagePriceOfferRequest
import com.zallatia.dentcore.network.PackagePurchaseRequest
import com.zallatia.dentcore.network.PackageSearchRequest
import com.zallatia.dentcore.network.PagingPackageSearchRequest
import com.zallatia.dentcore.network.PendingPackageSalesRequest
import com.zallatia.dentcore.network.PlacePackageSaleRequest
import com.zallatia.dentcore.network.PrivacyPolicyAcceptRequest
import com.zallatia.dentcore.network.PrivacyPolicyVersionRequest
import com.zallatia.dentcore.network.ReferralConfigurationRequest
import com.zallatia.dentcore.network.ReferralConversionRequest
import com.zallatia.dentcore.network.RegisterPushTokenRequest
import com.zallatia.dentcore.network.SendVerificationEmailRequest
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.SignInWithGoogleAuthenticationRequest
import com.zallatia.dentcore.network.TokenOfferCancelPurchaseRequest
import com.zallatia.dentcore.network.TokenOfferPaymentOptionRequest
import com.zallatia.dentcore.network.TokenOfferPurchaseRequest
import com.zallatia.dentcore.network.TokenOfferRequest
import com.zallatia.dentcore.network.TokenOfferStatesRequest
import com.zallatia.dentcore.network.TransactionHistoryRequest
import com.zallatia.dentcore.network.VoucherClaimRequest
import com.zallatia.dentcore.network.VoucherRequest
import com.zallatia.dentcore.network.WalletAddRequest
import com.zallatia.dentcore.network.WalletsRemoveRequest
import com.zallatia.dentcore.network.WalletsRequest
import com.zallatia.dentcore.network.WithdrawalConfirmationRequest
import com.zallatia.dentcore.network.WithdrawalLimitRequest
import com.zallatia.dentcore.network.WithdrawalRequest
import com.zallatia.dentcore.network.WithdrawalSettingsRequest
import com.zallatia.dentcore.network.WithdrawalTransactionRequest
import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.ImageRequest
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.network.base.RequestQueueItem
import com.zallatia.dentcore.network.base.RequestRetryItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.ResponseHandler
import com.zallatia.dentcore.network.base.WithdrawalWithinLimitsRequest
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageManager
import com.zallatia.dentcore.network.base.paging.PageRequestData
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import com.zallatia.dentcore.util.AfterburnerValidator
import com.zallatia.dentcore.util.ThreadUtil
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Single shared instance. Its init block subscribes it to the default EventBus when the object is
 * first touched, which is what lets onNetworkNotification see AUTHENTICATION_CHANGED and replay
 * requests. Every property below is process-wide state shared by all callers.
 */
object APIManager {
    init {
        // Registration is what activates the @Subscribe method onNetworkNotification; without it,
        // authentication changes would never replay recorded requests or refresh data.
        EventBus.getDefault().register(this)
    }

    /**
     * Setting a non-null account also stores it with AuthenticationManager through
     * saveAccountInAuthManager, which may update tracking. ACCOUNT_CHANGED is posted on every
     * assignment, null included, with no payload, so observers read the property back.
     */
    var account: Account? = null
        /**
         * The JVM setter is renamed so it does not clash with the explicit setAccount function
         * below, which would otherwise compile to the same setAccount(Account) signature; the same
         * pattern repeats for every assign-named setter in this object.
         */
        @JvmName("assignAccount")
        set(value) {
            field = value
            if (value != null) saveAccountInAuthManager(value)
            post(NetworkNotification.Name.ACCOUNT_CHANGED)
        }

    /**
     * Explicit setter for Java callers; it assigns through the property, so the save and the
     * notification above still happen.
     */
    fun setAccount(value: Account?) {
        account = value
    }

    /**
     * Posts ACCOUNT_BALANCE_CHANGED without a payload on every assignment, including the null set
     * during clearLocalData.
     */
    var accountBalance: DentToken? = null
        @JvmName("assignAccountBalance")
        set(value) {
            field = value
            post(NetworkNotification.Name.ACCOUNT_BALANCE_CHANGED)
        }

    fun setAccountBalance(value: DentToken?) {
        accountBalance = value
    }

    /**
     * Equal consecutive values are not filtered here, so setting the same address again still
     * posts ACCOUNT_ETHER_ADDRESS_CHANGED.
     */
    var accountEtherAddress: String? = null
        @JvmName("assignAccountEtherAddress")
        set(value) {
            field = value
            post(NetworkNotification.Name.ACCOUNT_ETHER_ADDRESS_CHANGED)
        }

    fun setAccountEtherAddress(value: String?) {
        accountEtherAddress = value
    }

    /**
     * Unlike the balance, the new list travels as the notification payload, so observers need not
     * read the property back.
     */
    var accountBalanceSums: List<AccountBalanceSum> = mutableListOf()
        @JvmName("assignAccountBalanceSums")
        set(value) {
            field = value
            post(NetworkNotification.Name.ACCOUNT_BALANCE_SUMS_CHANGED, value)
        }

    fun setAccountBalanceSums(value: List<AccountBalanceSum>) {
        accountBalanceSums = value
    }

    /**
     * The setter also switches the tracking SDK through TrackingManager using appBoyEnabled. When
     * settings are cleared the flag passed is null, and clearLocalData later disables it
     * explicitly with false.
     */
    var accountSettings: AccountSettings? = null
        @JvmName("assignAccountSettings")
        set(value) {
            field = value
            TrackingManager.setAppboyEnabled(CoreProvider.AppContext(), value?.appBoyEnabled)
            post(NetworkNotification.Name.ACCOUNT_SETTINGS_CHANGED)
        }

    fun setAccountSettings(value: AccountSettings?) {
        accountSettings = value
    }

    /**
     * Each assignment posts its own change notification without payload; the Google import URL
     * below works the same way.
     */
    var accountImportFacebookUrlString: String? = null
        @JvmName("assignAccountImportFacebookUrlString")
        set(value) {
            field = value
            post(NetworkNotification.Name.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
        }

    fun setAccountImportFacebookUrlString(value: String?) {
        accountImportFacebookUrlString = value
    }

    var accountImportGoogleUrlString: String? = null
        @JvmName("assignAccountImportGoogleUrlString")
        set(value) {
            field = value
            post(NetworkNotification.Name.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
        }

    fun setAccountImportGoogleUrlString(value: String?) {
        accountImportGoogleUrlString = value
    }

    /**
     * logout sets this after handing its request over and refuses to start another logout while it
     * is true; isLoggingOut() exposes it to other callers.
     */
    internal var isLoggingOut = false

    /**
     * Tracks requests in flight by string id. addToQueue refuses a second request with the same
     * id, isInProgress and isAuthenticatingWith query it, finishRequest takes an item out to run
     * its completions, and retryAfterAuthentication resends the items that require authentication.
     */
    private var requestQueue: RequestQueue = RequestQueue()

    /**
     * Null until the first volleyRequestQueue call creates it; reused afterwards.
     */
    private var internalVolleyRequestQueue: com.android.volley.RequestQueue? = null

    /**
     * Fed from the Country-Code response header in parseResponseHeaders. The setter returns early
     * on an unchanged value, so a header repeated on every response posts
     * LAST_KNOWN_LOCATION_COUNTRY_CODE_CHANGED only when the code actually changes.
     */
    var lastKnownLocationCountryCode: String? = null
        @JvmName("assignLastKnownLocationCountryCode")
        set(value) {
            if (lastKnownLocationCountryCode == value) {
                return
            }

            field = value
            post(NetworkNotification.Name.LAST_KNOWN_LOCATION_COUNTRY_CODE_CHANGED)
        }

    fun setLastKnownLocationCountryCode(value: String?) {
        lastKnownLocationCountryCode = value
    }

    /**
     * Posts MSISDN_DETAILS_CHANGED with the details, or null, as payload.
     */
    var msisdnDetails: MsisdnDetails? = null
        @JvmName("assignMsisdnDetails")
        set(value) {
            field = value
            post(NetworkNotification.Name.MSISDN_DETAILS_CHANGED, value)
        }

    fun setMsisdnDetails(value: MsisdnDetails?) {
        msisdnDetails = value
    }

    /**
     * Central error sink. A 401 status resets the field to null and forces a logout without
     * tracking or notifying. Any other non-null error is tracked, posted as ERROR_OCCURRED and
     * forwarded to the app layer's DentRepository. Assigning null only stores it.
     */
    var error: NetworkError? = null
        @JvmName("assignError")
        set(value) {
            field = value
            if (value != null) {
                val statusCode = value.statusCode

                // A 401 means the server rejected the credentials, so the session is ended through
                // forceLogout; the return skips the tracking and error notifications below.
                if (statusCode != null && statusCode == 401) {
                    TDLog.e("Force logout 401 received")
                    // Cleared before forceLogout, so the 401 does not remain as the current error
                    // while the logout runs.
                    field = null
                    APIManager.forceLogout(CoreProvider.AppContext())
                    return
                }

                TrackingManager.trackNetworkError(value);
                // error reads the field, which at this point holds value, so the posted payload is
                // the new error.
                post(NetworkNotification.Name.ERROR_OCCURRED, error)
                // The screens show the hub's errors: the core layer's error goes on to them.
                app.core.DentRepository.setError(ResponseErrorInfo.createDefaultError(value.context ?: CoreProvider.AppContext(), value.statusCode).apply {
                    // createDefaultError supplies defaults for the status code; these three
                    // assignments replace them unconditionally with the network error's own
                    // values, whatever those are.
                    title = value.errorTitle
                    message = value.errorMessage
                    actions = value.actions
                })
            }
        }

    fun setError(value: NetworkError?) {
        error = value
    }

    /**
     * Bitmaps keyed by the exact URL string given to loadImage; loadImage answers from here before
     * creating a request, and isImageCached and isImageWithURLCached read it.
     */
    val imageCache = HashMap<String, Bitmap>()

    /**
     * Calls that found no token, recorded by tokenOrRetry for replay in retryAfterAuthentication.
     * The linked set keeps recording order and drops an entry only when an equal RequestRetryItem
     * is removed, so how duplicates collapse depends on RequestRetryItem's equality.
     */
    private var requestRetryItems: MutableSet<RequestRetryItem> = LinkedHashSet()

    //---------------------------------------------------
    // Packages and Offers
    //---------------------------------------------------

    private var packageItemsOwned: List<PackageItem> = mutableListOf()

    /**
     * Posts PACKAGE_PRICE_OFFERS_OWNED_CHANGED with the new list as payload.
     */
    var packagePriceOffersOwned: List<PackagePriceOffer> = mutableListOf()
        @JvmName("assignPackagePriceOffersOwned")
        set(value) {
            field = value
            post(NetworkNotification.Name.PACKAGE_PRICE_OFFERS_OWNED_CHANGED, value)
        }

    fun setPackagePriceOffersOwned(value: List<PackagePriceOffer>) {
        packagePriceOffersOwned = value
    }

    /**
     * Posts PACKAGE_HISTORY_CHANGED without payload; observers read the property back.
     */
    var packageHistory: List<PackageOrderHistoryItem> = mutableListOf()
        @JvmName("assignPackageHistory")
        set(value) {
            field = value
            post(NetworkNotification.Name.PACKAGE_HISTORY_CHANGED)
        }

    fun setPackageHistory(value: List<PackageOrderHistoryItem>) {
        packageHistory = value
    }

    /**
     * Flat, sorted currency list built from the payment options.
     * updateTokenOfferPaymentOptionsProperty assigns it and posts
     * TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED, while setTokenOfferPaymentOptions and clearLocalData
     * assign it silently; defaultFiatCurrencyCode and baseFiatPrice read it.
     */
    private var tokenOfferPaymentOptions: List<Currency> = mutableListOf()

    var tokenOffers: List<TokenOffer> = mutableListOf()
        @JvmName("assignTokenOffers")
        set(value) {
            field = value
            post(NetworkNotification.Name.TOKEN_OFFERS_CHANGED)
        }

    fun setTokenOffers(value: List<TokenOffer>) {
        tokenOffers = value
    }

    var tokenOffersDeductDentBalance: List<TokenOffer> = mutableListOf()
        @JvmName("assignTokenOffersDeductDentBalance")
        set(value) {
            field = value
            post(NetworkNotification.Name.TOKEN_OFFERS_DEDUCT_DENT_BALANCE_CHANGED)
        }

    fun setTokenOffersDeductDentBalance(value: List<TokenOffer>) {
        tokenOffersDeductDentBalance = value
    }

    var tokenOfferStates: List<TokenOfferPurchaseMetadata> = mutableListOf()
        @JvmName("assignTokenOfferStates")
        set(value) {
            field = value
            post(NetworkNotification.Name.TOKEN_OFFER_STATES_CHANGED)
        }

    fun setTokenOfferStates(value: List<TokenOfferPurchaseMetadata>) {
        tokenOfferStates = value
    }

    var validation: Validation? = null
        @JvmName("assignValidation")
        set(value) {
            field = value
            post(NetworkNotification.Name.VALIDATION_CHANGED)
        }

    fun setValidation(value: Validation?) {
        validation = value
    }

    var newsItems: List<NewsItem> = mutableListOf()
        @JvmName("assignNewsItems")
        set(value) {
            field = value
            post(NetworkNotification.Name.NEWS_ITEMS_CHANGED)
        }

    fun setNewsItems(value: List<NewsItem>) {
        newsItems = value
    }

    /**
     * The getter's JVM name is changed because getAvailablePackageSales() below already takes that
     * name; that function returns a filtered copy, while this property is the raw list.
     * internalUpdateAvailablePackageSalesList and removeAvailablePackageSalesForBalanceIds edit
     * the list in place and then assign it back to post AVAILABLE_PACKAGE_SALES_CHANGED.
     */
    @get:JvmName("availablePackageSalesValue")
    var availablePackageSales: MutableList<PackageSale> = mutableListOf()
        @JvmName("assignAvailablePackageSales")
        set(value) {
            field = value
            post(NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED, value)
        }

    /**
     * Copies the argument into a new mutable list, so later in-place edits of
     * availablePackageSales never touch the caller's list.
     */
    fun setAvailablePackageSales(value: List<PackageSale>) {
        availablePackageSales = value.toMutableList()
    }

    var pendingPackageSales: List<PackageSale> = mutableListOf()
        @JvmName("assignPendingPackageSales")
        set(value) {
            field = value
            post(NetworkNotification.Name.PENDING_PACKAGE_SALES_CHANGED, value)
        }

    fun setPendingPackageSales(value: List<PackageSale>) {
        pendingPackageSales = value
    }

    var dailyRewards: RewardCampaignDetails? = null
        @JvmName("assignDailyRewards")
        set(value) {
            field = value
            post(NetworkNotification.Name.DAILY_REWARDS_CHANGED, value)
        }

    fun setDailyRewards(value: RewardCampaignDetails?) {
        dailyRewards = value
    }

    // Available afterburner card types.
    // Updating the types refreshes the cached cards and posts a change notification.
    internal var afterburnerTypes: List<AfterburnerCard> = emptyList()
        set(value) {
            field = value
            // Cards are rebuilt before AFTERBURNER_TYPES_CHANGED is posted, so observers reacting
            // to the notification find the card cache already refreshed.
            createCachedCards()
            post(NetworkNotification.Name.AFTERBURNER_TYPES_CHANGED, value)
        }

    var afterburnerStatus: AfterburnerStatus? = null
        @JvmName("assignAfterburnerStatus")
        set(value) {
            field = value
            post(NetworkNotification.Name.AFTERBURNER_STATUS_CHANGED, value)
        }

    fun setAfterburnerStatus(value: AfterburnerStatus?) {
        afterburnerStatus = value
    }

    /**
     * Raw quotes data behind marketQuotesList. Each assignment drops the derived marketQuotesList
     * cache, so the next read rebuilds it from the new data, and then posts MARKET_QUOTES_CHANGED.
     */
    private var marketQuotesData: MarketQuotesData? = null
        @JvmName("assignMarketQuotesData")
        set(value) {
            field = value
            marketQuotesList = null
            post(NetworkNotification.Name.MARKET_QUOTES_CHANGED)
        }

    fun setMarketQuotesData(value: MarketQuotesData?) {
        marketQuotesData = value
    }

    /**
     * Built lazily from marketQuotesData and cached in the backing field. Only a history list that
     * is found gets cached; the fallback empty lists are returned before the field is written, so
     * reads keep rebuilding until the data contains a match.
     */
    var marketQuotesList: List<MarketQuoteHistoryItem>? = null
        get() {

            // Get the cache if available
            field?.let {
                return it
            }

            // Get the current quotes data and build the pairings list
            val quotesData = marketQuotesData ?: return listOf()
            // Only the first exchange market is considered. When there is none, the comparison
            // below is against null, so only a history entry whose symbol is null could match.
            val exchangeMarket = quotesData.exchangeMarkets?.firstOrNull()
            val xChange = quotesData.historyData?.firstOrNull { it.symbol == exchangeMarket?.symbol }
            // Example: if the first exchange market has symbol S and historyData holds an entry
            // with symbol S, that entry's historyItems becomes the list; with no such entry the
            // result is empty and nothing is cached.
            val quotesList = xChange?.historyItems ?: return listOf()

            // Store in local cache
            field = quotesList

            return quotesList
        }
        /**
         * The setter is private, but setMarketQuotesList assigns through it from inside the
         * object; a non-null value set there is returned as-is until marketQuotesData changes.
         */
        private set

    var carrierRoster: CarrierRoster? = null
        @JvmName("assignCarrierRoster")
        set(value) {
            field = value
            post(NetworkNotification.Name.CARRIER_ROSTER_CHANGED)
        }

    fun setCarrierRoster(value: CarrierRoster?) {
        carrierRoster = value
    }

    var esimProfiles: List<EsimProfile>? = null
        @JvmName("assignEsimProfiles")
        set(value) {
            field = value
            post(NetworkNotification.Name.ESIM_PROFILES_CHANGED)
        }

    fun setEsimProfiles(value: List<EsimProfile>?) {
        esimProfiles = value
    }

    /**
     * Written only through updateEsimDataPlans, which posts ESIM_DATA_PLANS_CHANGED with the plans
     * and the search they belong to.
     */
    private var esimDataPlans: List<PackageItem>? = null

    /**
     * Besides posting, the setter prunes the available package sales of balances that disappeared.
     * Example: previous packageIds 1, 2, 3 and new ones 2, 3 remove the sales matched by
     * BalanceIdMatcher(1). The prune runs before the notification, so observers of
     * ESIM_CONTRACT_BALANCES_CHANGED see the pruned sales list.
     */
    var esimContractBalances: List<ContractBalanceItem>? = null
        @JvmName("assignEsimContractBalances")
        set(value) {
            // The old list must be read before the field is overwritten; after the assignment the
            // getter would return the new value.
            val prevValue = esimContractBalances
            field = value
            removeAvailablePackageSalesForBalances(prevValue, value)
            post(NetworkNotification.Name.ESIM_CONTRACT_BALANCES_CHANGED, value)
        }

    fun setEsimContractBalances(value: List<ContractBalanceItem>?) {
        esimContractBalances = value
    }

    /**
     * Set only through setSellableEsimContractBalances and read by contractBalanceMatching. It is
     * separate from getSellableEsimContractBalances, which filters esimContractBalances on each
     * call, so the two can differ until a caller assigns this one.
     */
    private var sellableEsimContractBalances: List<ContractBalanceItem> = listOf()

    /**
     * Private, yet written through the public setExportAccountUrl; every assignment posts
     * EXPORT_ACCOUNT_URL_CHANGED without payload.
     */
    private var exportAccountUrl: String? = null
        @JvmName("assignExportAccountUrl")
        set(value) {
            field = value
            post(NetworkNotification.Name.EXPORT_ACCOUNT_URL_CHANGED)
        }

    fun setExportAccountUrl(value: String?) {
        exportAccountUrl = value
    }

    var referralConfiguration: ReferralConfiguration? = null
        @JvmName("assignReferralConfiguration")
        set(value) {
            field = value
            post(NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED)
        }

    fun setReferralConfiguration(value: ReferralConfiguration?) {
        referralConfiguration = value
    }

    private var referralConversionResult: ReferralConversionResult? = null
        @JvmName("assignReferralConversionResult")
        set(value) {
            field = value
            post(NetworkNotification.Name.REFERRAL_CONVERSION_RESULT_CHANGED)
        }

    fun setReferralConversionResult(value: ReferralConversionResult?) {
        referralConversionResult = value
    }

    /**
     * Null until resetPackageItemSearch first runs; while null, searchForPackages and the paged
     * branch of updatePackages do nothing and call no completion.
     */
    private var packageItemPageManager: PageManager<PagingPackageSearchRequest>? = null

    /**
     * Replaced by resetTransactionHistory, including during clearLocalData;
     * updateTransactionHistory does nothing while it is null.
     */
    private var transactionHistoryPageManager: PageManager<TransactionHistoryRequest>? = null

    /**
     * The lambda subscribed to the feed last time, kept so the next refresh can unsubscribe before
     * subscribing again; brazeContentCardSubscriber plays the same role for content cards.
     */
    private var brazeFeedSubscriber: ((FeedUpdatedEvent) -> Unit)? = null

    private var brazeContentCardSubscriber: ((ContentCardsUpdatedEvent) -> Unit)? = null

    /**
     * Resets all cached user state on logout. Properties are assigned through their setters, so
     * each still posts its change notification, mostly with empty or null values, and afterwards
     * the feature managers drop their own user data. Private fields without a notifying setter,
     * such as tokenOfferPaymentOptions, are assigned directly and post nothing.
     */
    internal fun clearLocalData(context: Context) {
        // Clearing first stores null without side effects: the null branch of the error setter
        // neither tracks nor notifies.
        error = null

        UserManager.clearAllUserData()

        AuthenticationManager.logout()

        // With a null account the setter skips saveAccountInAuthManager but still posts
        // ACCOUNT_CHANGED.
        account = null
        accountSettings = null

        accountBalance = null
        accountBalanceSums = mutableListOf()

        accountEtherAddress = null

         accountImportFacebookUrlString = null
         accountImportGoogleUrlString = null

        // Goes through the helper because packageItemsOwned has no notifying setter; this posts
        // PACKAGES_OWNED_CHANGED with an empty list.
        updatePackageItemsOwned(mutableListOf())
        packagePriceOffersOwned = mutableListOf()

        packageHistory = mutableListOf()

        // Assigned directly, so unlike updateTokenOfferPaymentOptionsProperty no
        // TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED is posted for this reset.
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

        // Resetting the types also runs createCachedCards through the setter;
        // AfterburnerCardManager.clearCache further down then clears the card cache.
        afterburnerTypes = mutableListOf()
        afterburnerStatus = null

        PrivacyManager.logout()

        esimProfiles = null
        // Posts ESIM_DATA_PLANS_CHANGED with a null payload and no search identifier.
        updateEsimDataPlans(null)
        // With null as the new value every previous packageId counts as gone, so the setter asks
        // to remove their sales; the sales list was already emptied above, so in effect only the
        // notifications follow.
        esimContractBalances = null

        // Builds a fresh transaction-history page manager with no product filter.
        resetTransactionHistory()

        OtpCodeManager.clear()

        AfterburnerCardManager.clearCache()

        NewsItemManager.logout()

        WebDataManager.logout()

        TrackingManager.logout()
        // Explicit false, since the accountSettings reset above passed null to the same switch.
        TrackingManager.setAppboyEnabled(context, false)

        FyberOfferWallManager.logout()
        IronSourceOfferWallManager.logout()
        FyberMarketPlaceManager.logout()
        app.core.SupportChatManager.endChatSession()

        FeatureAvailabilityManager.logout()

        WalletManager.logout()
        WithdrawalManager.logout()
    }

    /**
     * Shared by login and validateUserPhoneNumber; the verification flag is passed through
     * unchanged.
     */
    private fun createAccountLoginRequest(username: String, password: String, verification: Boolean): AccountLoginRequest {
        return AccountLoginRequest().apply {
            this.userName = username
            this.password = password
            this.verification = verification
        }
    }

    /**
     * Expands one sale into a sale per lot count from 1 to the item's remaining lot size, scaling
     * every price field and the size fields by that count. Example: lotSizeRemaining 3,
     * minimumPrice 10 and sortIndex 5 give sales with lotSize 1, 2, 3, minimumPrice 10, 20, 30 and
     * sortIndex 5, 10, 15. It is declared as possibly throwing JsonProcessingException.
     */
    @Throws(JsonProcessingException::class)
    private fun createAvailablePackageSaleMultiples(packageItem: PackageItem?, packageSale: PackageSale?): List<PackageSale> {
        val result = mutableListOf<PackageSale>()

        // A null item or a null remaining lot size counts as 0, which yields an empty list; a
        // negative count also yields none, because 1..n is then empty.
        var maxAvailable = packageItem?.lotSizeRemaining ?: 0

        if (maxAvailable == 0) {
            return result
        }

        if (packageSale == null) {
            return result
        }

        // Each iteration copies the original packageSale, so factors never compound: the third
        // copy holds three times the original prices, not six.
        for (i in 1..maxAvailable) {
            val newSale = packageSale.copy()

            newSale.priceRecommendation?.apply {
                minimumPrice *= i
                maximumPrice *= i
                defaultPrice *= i
                allowedPriceSteps *= i

                // Nullable statistics stay null when absent; only present values are multiplied.
                highestSellingPrice = highestSellingPrice?.times(i)
                lowestSellingPrice = lowestSellingPrice?.times(i)
                lastSellingPrice = lastSellingPrice?.times(i)
            }

            newSale.lotSize = i.toDouble()
            newSale.lotSizeRemaining = i.toDouble()
            newSale.displaySize = newSale.displaySize?.times(i)
            // sortIndex scales too, so with a positive base index larger lots sort after smaller
            // ones, and a base of 0 leaves every multiple at 0.
            newSale.sortIndex = newSale.sortIndex * i

            result.add(newSale)
        }

        return result
    }

    /**
     * Single hook used by the afterburnerTypes setter and both Braze subscribers; all of them
     * rebuild cards through AfterburnerCardManager.createCards.
     */
    private fun createCachedCards() {
        AfterburnerCardManager.createCards()
    }

    /**
     * Builds the queue id shared by internalUpdateAvailablePackageSales and
     * isUpdatingAvailablePackageSales, so both agree on which update is in flight.
     */
    private fun createUpdateAvailablePackageSalesId(contractBalance: ContractBalanceItem? = null): String {

        val base = AvailablePackageSalesRequest::class.java.simpleName

        // Example: no balance gives AvailablePackageSalesRequest, while a balance with hashCode 42
        // gives AvailablePackageSalesRequest_hash42. Balances with equal hash codes therefore
        // share one slot, and only one update per hash can be queued.
        return base + contractBalance?.hashCode()?.toString()?.let { "_hash$it" }.orEmpty()

    }

    /**
     * Flattens payment options into one currency list. Each option's currencies are tagged with
     * the option's type and the option itself, and they inherit its image when they have none. An
     * option in SHOW_DEFAULT_CURRENCY mode whose default code matches contributes only that
     * currency, renamed and re-imaged from the option; otherwise all of its currencies are added.
     * The Currency objects are changed in place.
     */
    internal fun filter(tokenOfferPaymentOptions: List<PaymentOption>): List<Currency> {
        val currencies = mutableListOf<Currency>()

        // filter currencies
        for (paymentOption in tokenOfferPaymentOptions) {
            // Options without currencies contribute nothing.
            val paymentCurrencies = paymentOption.currencies ?: continue

            var defaultCurrency: Currency? = null

            paymentCurrencies.forEach {
                it.type = paymentOption.type
                it.paymentOption = paymentOption
                it.debugName = "$paymentOption.name ${it}.name"

                if (it.imageUrlString == null) {
                    it.imageUrlString = paymentOption.imageUrlString
                }

                // When several currencies share the default code, the last one wins.
                if (paymentOption.defaultCurrencyCode == it.currencyCode) {
                    defaultCurrency = it
                }
            }

            // A local val is needed for the smart cast: defaultCurrency is a var captured and
            // written inside the lambda above, so the compiler cannot treat it as non-null.
            val defaultCurrencyValue = defaultCurrency

            // In SHOW_DEFAULT_CURRENCY mode with no currency matching the default code, the else
            // branch adds all currencies instead.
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

            // sortBy is stable, so currencies with equal sortIndex keep their option order; lists
            // of zero or one entry are left untouched.
            currencies.sortBy { it.sortIndex }

        }

        return currencies
    }

    /**
     * Thin wrapper over AuthenticationManager.getToken, returning null when there is no token.
     */
    private fun getToken(): String? {
        AuthenticationManager.getToken()?.let {
            return it
        }

        return null
    }

    /**
     * Read through AuthenticationManager on every access; nothing is cached, so two reads in one
     * method each ask again.
     */
    @get:JvmName("currentToken")
    private val token: String?
        get() = getToken()

    /**
     * Sends a FLASHCALL account validation with the flash-call identifier as the code and the
     * phone number as user name. No token is attached, and the call is dropped while an
     * AccountValidationRequest with the same method and endpoint is queued.
     */
    internal fun handleFlashCallValidationSuccess(context: Context, identifier: String, phoneNumber: String) {

        val request = AccountValidationRequest().apply {
            this.userName = phoneNumber
            this.validationCode = identifier
            this.validationType = Validation.Type.FLASHCALL
        }

        if (!addToQueue(request)) {
            return
        }

        request.performRequest(context, HandleFlashCallValidationSuccessListener(request))
    }

    /**
     * Starts the flash call for phoneNumber; initiation is reported to FlashCallInitiationListener
     * and verification to FlashCallVerificationListener, which carries identifier and phoneNumber
     * onward.
     */
    internal fun handleIdentifierFetchedForFlashCallValidation(context: Context, identifier: String, phoneNumber: String) {

        val initiationListener = FlashCallInitiationListener(context)
        // a successful flash call continues with the account validation request
        val verificationListener = FlashCallVerificationListener(context, identifier, phoneNumber)

        FlashCallValidationManager.validatePhoneNumber(phoneNumber, identifier, initiationListener, verificationListener)

    }

    /**
     * Upserts by id: every incoming sale replaces any sale with the same id and is appended.
     * Example: current ids 1, 2 and incoming 2, 3 give 1, 2, 3, with the new 2 now after 1. The
     * list is edited in place and then reassigned, so the setter posts
     * AVAILABLE_PACKAGE_SALES_CHANGED even though the reference is unchanged.
     */
    internal fun internalUpdateAvailablePackageSalesList(packageSales: List<PackageSale>) {
        val updatedList = availablePackageSales

        for (sale in packageSales) {
            updatedList.removeAll { it.id == sale.id }
            updatedList.add(sale)
        }

        availablePackageSales = updatedList
    }

    /**
     * A null completion is ignored; otherwise it runs through the same main-thread path as queued
     * completions.
     */
    private fun invokeRequestCompletion(completion: ((Any?, NetworkError?) -> Unit)?, result: Any?, error: NetworkError?) {
        val unwrappedCompletion = completion ?: return
        invokeRequestCompletions(arrayOf(unwrappedCompletion), result, error)
    }

    /**
     * Returns before building anything when the queue item has no handler with a completion.
     */
    private fun invokeRequestCompletionHandlers(item: RequestQueueItem, result: Any?, error: NetworkError?) {
        if (!item.hasResponseHandlersWithCompletions) {
            return
        }

        invokeRequestCompletionHandlers(item.responseHandlers, result, error)
    }

    /**
     * All completions run together, in array order, inside one block handed to
     * ThreadUtil.runOnMainThread, so callbacks can touch UI state.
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

    /**
     * True while the queue holds an item for requestId, that is, a request with that id was added
     * and not yet taken out.
     */
    private fun isInProgress(requestId: String): Boolean {
        return requestQueue.containsItemForId(requestId)
    }

    private fun isLoggedIn(): Boolean {
        return AuthenticationManager.isLoggedIn()
    }

    /**
     * Only a present Country-Code header updates lastKnownLocationCountryCode; responses without
     * it leave the last known value in place.
     */
    private fun parseResponseHeaders(response: BaseRequest) {
        val countryCode = response.responseHeaders?.get("Country-Code")
        if (null != countryCode) {
            lastKnownLocationCountryCode = countryCode
        }
    }

    /**
     * Performs the paging request, for details on [pageRequestData] please see [PageRequestData]
     */
    private fun performPagingRequestWithData(context: Context?, pageRequestData: PageRequestData<NetworkError>) {
        // When authentication is required and there is no token, tokenOrRetry records this
        // function with pageRequestData, and the request is abandoned until a token arrives.
        val request = pageRequestData.request
        val ctx = context ?: CoreProvider.AppContext()
        if (pageRequestData.isAuthenticationRequired) {
            request.token = tokenOrRetry(ctx, ::performPagingRequestWithData, pageRequestData)
                ?: return
        }

        // The token is then assigned again from token, so a request that does not require
        // authentication still carries a token when one exists and sends none otherwise.
        request.token = token
        // Queued under the request's method-plus-endpoint id, so a second page request for the
        // same endpoint is dropped while one is in flight; the page data's completion becomes the
        // queue item's completion.
        if (!addToQueue(request, completion = pageRequestData.completion)) {
            return
        }

        request.performRequest(ctx, PagingRequestListener(request))
    }

    /**
     * Applies the request's authentication strategy and sends it with the application context. The
     * caller must have queued the request first, since retryAfterAuthentication finds waiting
     * requests through their queue items.
     */
    private fun performRequest(request: BaseAPIRequest) {
        if (request.authenticationStrategy == BaseAPIRequest.AuthenticationStrategy.Required) {
            // With no token the request is not sent but stays in requestQueue;
            // retryAfterAuthentication later finds it among the Required items and calls this
            // again. Until then the queued item also blocks duplicates.
            request.token = token ?: return
        } else if (request.authenticationStrategy == BaseAPIRequest.AuthenticationStrategy.Optional) {
            // Optional requests go out with or without a token; any other strategy leaves the
            // token untouched.
            request.token = token
        }

        request.performRequest(CoreProvider.AppContext(), PerformRequestCompletion(request))
    }

    /**
     * Null or empty ids return early, so no AVAILABLE_PACKAGE_SALES_CHANGED is posted. Otherwise
     * matching sales are removed in place and the list is reassigned once, posting a single
     * notification.
     */
    private fun removeAvailablePackageSalesForBalanceIds(balanceIds: List<Int>?) {
        if (balanceIds == null) {
            return
        }

        if (balanceIds.isEmpty()) {
            return
        }

        val currentPackageSales = availablePackageSales
        balanceIds.forEach {
            currentPackageSales.removeAll(BalanceIdMatcher(it))
        }
        availablePackageSales = currentPackageSales
    }

    /**
     * Computes which package ids disappeared between two balance lists. Example: previous 1, 2, 3
     * and current 2, 3, 4 give [1]. A null list counts as empty, so a null current list removes
     * all previous ids and a null previous list removes none.
     */
    private fun removeAvailablePackageSalesForBalances(
        prevBalances: List<ContractBalanceItem>?,
        currBalances: List<ContractBalanceItem>?
    ) {
        val prevPackageIds = prevBalances?.map { it.packageId }.orEmpty()
        val packageIds = currBalances?.map { it.packageId }.orEmpty()
        removeAvailablePackageSalesForBalanceIds(
            prevPackageIds.filterNot(packageIds::contains)
        )
    }

    /**
     * Track the afterburner balance into the respective tracking providers.
     */
    internal fun trackAfterburnerBalanceChanged(context: Context) {
        // Nothing is tracked until a status with an amount has been loaded.
        if (afterburnerStatus?.amount == null) {
            return
        }

        TrackingManager.updateUserAfterburnerBalance(afterburnerStatus?.amount, context)
    }

    /**
     * Refreshes cards from Braze: content cards if that feature is enabled,
     * otherwise news cards if that feature is enabled.
     *
     * @param context Context object to access Appboy
     */
    private fun updateCardsByBraze(context: Context) {
        // Content cards take precedence when both features are enabled; when neither is enabled
        // nothing is refreshed.
        if (FeatureAvailabilityManager.isFeatureAvailable(FeatureAvailabilityType.BrazeContentCards) ==
            FeatureAvailabilityResult.Enabled) {
            updateContentCardsByBraze(context)
        } else if (FeatureAvailabilityManager.isFeatureAvailable(FeatureAvailabilityType.BrazeNewsCards) ==
            FeatureAvailabilityResult.Enabled) {
            updateNewsItemsByBraze(context)
        }
    }

    /**
     * Subscribes to Braze content card updates and requests a refresh
     * of the content cards from Braze.
     */
    private fun updateContentCardsByBraze(context: Context) {
        // Without an Appboy instance the refresh is skipped and the previously recorded subscriber
        // stays in place.
        val appboy = TrackingManager.getAppboy(context) ?: return
        // Unsubscribe the previous subscriber before creating a
        // new data subscriber.
        appboy.removeSingleSubscription(brazeContentCardSubscriber?.let {
                IEventSubscriber<ContentCardsUpdatedEvent> {event ->
                    it.invoke(event)
                }
            }, ContentCardsUpdatedEvent::class.java)

        // Create a new subscriber for ContentCardsUpdatedEvent that
        // syncs the data to the cache.
        val subscriber: (ContentCardsUpdatedEvent) -> Unit = { createCachedCards() }
        brazeContentCardSubscriber = subscriber
        appboy.subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> {
            subscriber.invoke(it)
        })

        // Initiate the request for the updated data from Braze.
        appboy.requestContentCardsRefresh(false)
    }

    /**
     * Loads contract balances for the products in updateData. Without a token the call is recorded
     * for replay and the completion is invoked at once with null result and null error, so callers
     * are not left waiting. The dedupe key appends the product list to the request id, so requests
     * for different products can run side by side.
     */
    private fun updateContractBalanceWithData(context: Context?, updateData: ContractBalanceUpdateData) {
        val ctx = context ?: CoreProvider.AppContext()
        val token = tokenOrRetry(ctx, ::updateContractBalanceWithData, updateData) ?: run {
            updateData.completion.invoke(null, null)
            return
        }

        // build the request
        val request = ContractBalanceRequest()
        request.token = token
        request.products = updateData.products

        // check if there is already an equivalent request in transit
        val requestKey = requestId(request) + request.products.contentDeepToString()
        // With force set the request is sent even when an equivalent one is already queued, though
        // it then has no queue item of its own under this key.
        if (!addToQueue(request, requestKey) && !updateData.force) {
            return
        }

        request.performRequest(ctx, ContractBalanceUpdateListener(updateData, request))
    }

    /**
     * Set the esim data plans list after fetched from API. A notification would be posted once this is updated.
     *
     * @param packages the esim data plans
     * @param packageSearch the search the data plans were fetched for, sent along with the notification
     */
    internal fun updateEsimDataPlans(packages: List<PackageItem>?, packageSearch: PackageSearch? = null) {
        esimDataPlans = packages
        post(NetworkNotification.Name.ESIM_DATA_PLANS_CHANGED, esimDataPlans, packageSearch)
    }

    /**
     * Call API to fetch the feature activation states for logged in user.
     *
     * @param context - Context
     */
    private fun updateFeatureAvailabilityLoggedIn(context: Context?, types: List<FeatureAvailabilityType>) {
        // get a context
        val ctx = context ?: CoreProvider.AppContext()

        // make request
        val request = FeatureAvailabilityRequest()
        // The id is the method plus endpoint, shared with updateFeatureAvailabilityLoggedOut, so
        // while any feature availability request is queued another one is dropped, even for
        // different feature types.
        if (!addToQueue(request)) {
            return
        }

        // The token is read without tokenOrRetry, so a missing token sends the request
        // unauthenticated instead of recording a retry.
        request.token = token
        request.supportedFeatureTypes = types
        request.performRequest(ctx, FeatureAvailabilityLoggedInListener(request, ctx, types))
    }

    /**
     * Call API to fetch the feature activation states.
     *
     * @param context - Context
     */
    internal fun updateFeatureAvailabilityLoggedOut(context: Context?, types: List<FeatureAvailabilityType>) {
        // get a context
        val ctx = context ?: CoreProvider.AppContext()

        // make request
        val request = FeatureAvailabilityRequest()
        // Same id as the logged-in variant; no token is attached at all.
        if (!addToQueue(request)) {
            return
        }

        request.supportedFeatureTypes = types
        request.performRequest(ctx, FeatureAvailabilityLoggedOutListener(request))
    }

    /**
     * Subscribes to Braze news feed updates and requests a refresh
     * of the feed from Braze.
     */
    private fun updateNewsItemsByBraze(context: Context?) {
        // Mirrors updateContentCardsByBraze for the news feed subscription, falling back to the
        // application context.
        val ctx = context ?: CoreProvider.AppContext()
        val appboy = TrackingManager.getAppboy(ctx) ?: return

        // Unsubscribe the previous subscriber before creating a
        // new data subscriber.
        appboy.removeSingleSubscription(brazeFeedSubscriber?.let {
            IEventSubscriber<FeedUpdatedEvent> { event ->
                it.invoke(event)
            }
        }, FeedUpdatedEvent::class.java)

        // Create a new subscriber for FeedUpdatedEvent that syncs
        // the data to the cache.
        val subscriber: (FeedUpdatedEvent) -> Unit = { createCachedCards() }
        brazeFeedSubscriber = subscriber
        appboy.subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> {
            subscriber.invoke(it)
        })

        // Initiate the request for the updated data from Braze.
        appboy.requestFeedRefresh()
    }

    /**
     * Requests the current news items from the API.
     */
    private fun updateNewsItemsByApi(context: Context?) {
        // get a context
        val ctx = context ?: CoreProvider.AppContext()

        // make request
        val request = NewsItemRequest()
        // Shares its id with any other NewsItemRequest, so overlapping refreshes collapse into the
        // first; the token is attached when present.
        if (!addToQueue(request)) {
            return
        }

        // perform request
        request.token = token
        request.performRequest(ctx, NewsItemsByApiListener(request))
    }

    /**
     * Processes the queue of auth-requiring requests that are waiting to be retried
     * NOTE - need to set authToken prior to 'retry' execution
     */
    private fun retryAfterAuthentication() {

        // retry explicitly waiting request retries
        requestRetryItems.forEach { request ->
            with(request.context
                 ?: return@forEach) {
                // Replays each recorded call by the arity of its stored function reference: one
                // argument gets the context, two get the context and the payload or null, three
                // get the context, the payload and the recorded completion. Entries without a
                // context are skipped. Each call is posted through a Handler bound to the calling
                // thread's Looper, the main thread when reached through onNetworkNotification. The
                // set is not emptied here: an entry leaves it only when its replayed call reaches
                // tokenOrRetry with a token.
                when (val key = request.method) {
                    is Function1<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        Handler().post {
                            (key as? Function1<Context, Unit>)?.invoke(this)
                        }
                    }
                    is Function2<*, *, *> -> {
                        // A two-argument function recorded without a payload is invoked with null
                        // as its second argument; fetchEsimProfile, for example, replays with a
                        // null completion.
                        if (request.payload != null) {
                            (key as? Function2<Context, Any, Unit>)
                                ?.let {
                                    Handler().post {
                                        it.invoke(this, request.payload ?: return@post)
                                    }
                                }
                        } else {
                            (key as? Function2<Context, Nothing?, Unit>)?.let {
                                Handler().post {
                                    it.invoke(this, null)
                                }
                            }
                        }
                    }
                    is Function3<*, *, *, *> -> {
                        // A three-argument function recorded without a payload cannot be rebuilt,
                        // so it is only logged and stays in the set.
                        if (request.payload == null) {
                            TDLog.e("Unable to retry request")
                        } else {
                            (key as? Function3<Context, Any, Any?, Unit>)?.let {
                                Handler().post {
                                    it.invoke(this, request.payload ?: return@post, request.completion)
                                }
                            }
                        }
                    }
                    else -> TDLog.e("Unable to retry request")
                }
            }
        }

        // retry queued auth-requiring requests
        ThreadUtil.runOnMainThread {
            // Requests left queued by performRequest for lack of a token are sent again now; queue
            // items whose request is not a BaseAPIRequest are skipped.
            requestQueue.itemsForAuthenticationStrategy(BaseAPIRequest.AuthenticationStrategy.Required)
                .forEach {
                    if (it.request !is BaseAPIRequest) {
                        return@forEach
                    }

                    performRequest(it.request)
                }
        }
    }

    /**
     * Save the account object for current authentication.
     */
    private fun saveAccountInAuthManager(account: Account) {
        // The result decides the follow-up: after a registration the tracking user is updated and
        // credits are converted if needed, after a login only the tracking user is updated, and
        // any other result does nothing.
        val result = AuthenticationManager.saveAccountDataForCurrentAuthentication(account)

        when (result) {
            AuthenticationManager.SaveAccountDataResult.AccountDataUpdatedForRegistration -> {
                TrackingManager.updateUserForOfferwallsAndReferrals()
                SharingManager.convertCreditsIfNeeded()
            }
            AuthenticationManager.SaveAccountDataResult.AccountDataUpdatedForLogin -> {
                TrackingManager.updateUserForOfferwallsAndReferrals()
            }
            else -> {}
        }
    }

    /**
     * Returns a new list ordered by TopDealComparator wrapped in ThenByTokenAmountComparator; the
     * argument list itself is not reordered.
     */
    internal fun sort(tokenOffers: MutableList<TokenOffer>) : MutableList<TokenOffer> {
        return tokenOffers.sortedWith(ThenByTokenAmountComparator(TopDealComparator())).toMutableList()
    }

    /**
     * Default queue id: the HTTP method string directly followed by the endpoint string. Requests
     * of the same kind and endpoint therefore share an id and at most one is queued at a time;
     * isCancelingPendingPackageSale and similar queries build a throwaway request only to derive
     * it.
     */
    private fun requestId(request: BaseRequest): String {
        return "${request.getHttpMethod()}${request.getEndpointString()}"
    }

    /**
     * Posts PACKAGES_OWNED_CHANGED with the list as payload and packageSearch as identifier, so
     * observers can tell which search the list answers.
     */
    internal fun updatePackageItemsOwned(packages: List<PackageItem>, packageSearch: PackageSearch? = null) {
        packageItemsOwned = packages
        post(NetworkNotification.Name.PACKAGES_OWNED_CHANGED, packageItemsOwned, packageSearch)
    }

    internal fun updatePackagePriceOffers(
        context: Context,
        packageIds: List<Int>,
        phoneNumber: String?,
        searchMode: PackageSearchMode
    ) {
        // A logged-in user without a token is skipped without recording a retry; a logged-out user
        // proceeds with a null token.
        if (isLoggedIn() && token == null) return

        val request = PackagePriceOfferRequest()
        request.token = token
        request.packageIds = packageIds
        request.mode = searchMode

        // one queued request per search mode and phone number
        val requestId = "isUpdatingPackagePriceOffers" + searchMode + (phoneNumber ?: "null")

        // Example id: mode M with no phone number gives isUpdatingPackagePriceOffersMnull. The
        // package ids are not part of it, so a second call for the same mode and phone number with
        // different ids is dropped while the first is queued.
        if (!addToQueue(request, requestId, null, null)) return

        request.performRequest(context, PackagePriceOffersListener(searchMode, phoneNumber, request))
    }

    /**
     * Posts the currency list with the purchase's package item as identifier, so observers can
     * match options to the item they asked for.
     */
    internal fun updateTokenOfferPaymentOptionsProperty(
        sortedCurrencies: List<Currency>,
        packagePurchase: PackagePurchase?
    ) {
        tokenOfferPaymentOptions = sortedCurrencies
        post(NetworkNotification.Name.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED, tokenOfferPaymentOptions, packagePurchase?.packageItem)
    }

    /**
     * Fetches token offers for one deductDentBalance setting. The id is built from the payload's
     * string form plus the package item id when present, so the two calls made by
     * updateTokenOffers stay distinct only as far as those strings differ. A missing token records
     * the call with its payload for replay.
     */
    private fun updateTokenOffersDeductDentBalance(ctx: Context?, payload: TokenOffersUpdate) {
        val context = ctx ?: CoreProvider.AppContext()
        var customRequestId = "updateTokenOffers-deductDentBalance-" + payload + ".deductDentBalance"
        payload.packagePurchase?.packageItem?.id?.let {
            customRequestId += "-packageItemId-" + it
        }
        val token = tokenOrRetry(context, this::updateTokenOffersDeductDentBalance, payload) ?: return

        val request = TokenOfferRequest()
        request.token = token
        request.packagePurchase = payload.packagePurchase
        request.deductDentBalance = payload.deductDentBalance

        if (!addToQueue(request, customRequestId, null, null)) return

        request.performRequest(context, TokenOffersDeductDentBalanceListener(request))
    }

    /**
     * Sends an account validation with the given code and type, without a token. Its id is the
     * bare endpoint string rather than requestId's method-plus-endpoint, so it does not collide
     * with the id used by handleFlashCallValidationSuccess. AUTHENTICATION_STARTED is posted only
     * once the queue accepted the request.
     */
    private fun validateAccount(
        ctx: Context?,
        userName: String,
        password: String,
        validationCode: String?,
        validationType: Validation.Type,
        function: ((Any?, NetworkError?) -> Unit)? = null
    ) {
        val context = ctx ?: CoreProvider.AppContext()
        val request = AccountValidationRequest()
        if (!addToQueue(request, request.getEndpointString(), null, function)) return
        post(NetworkNotification.Name.AUTHENTICATION_STARTED)
        request.userName = userName
        request.validationCode = validationCode
        request.validationType = validationType
        request.performRequest(context, AccountValidationListener(userName, password, request))
    }

    /**
     * A missing token records this call with the version as payload, so retryAfterAuthentication
     * replays it with the same version.
     */
    fun acceptPrivacyPolicyVersion(ctx: Context?, versionToAgreeTo: Int) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, this::acceptPrivacyPolicyVersion, versionToAgreeTo) ?: return
        val request = PrivacyPolicyAcceptRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.version = versionToAgreeTo
        request.performRequest(context, AcceptPrivacyPolicyVersionListener(request))
    }

    /**
     * Central dedupe point. The id is customRequestId or, when that is null, requestId(request);
     * the request counts as accepted only when the queue reports success, and callers abandon
     * their request when this returns false.
     */
    fun addToQueue(
        request: BaseRequest,
        customRequestId: String? = null,
        handler: Any? = null,
        function: ((Any?, NetworkError?) -> Unit)? = null,
        completion: ((Any?, NetworkError?) -> Unit)? = null,
        completionHandler: ((Any?, NetworkError?) -> Unit)? = null
    ): Boolean {
        val requestId = customRequestId ?: requestId(request)
        // Callers name the completion function, completion or completionHandler.
        val handlerCompletion = function ?: completion ?: completionHandler
        // Only one completion is stored, picked in the order function, completion,
        // completionHandler; when a caller passes function and completion, function is kept and
        // completion is ignored.
        return requestQueue.addToQueue(requestId, request, handler, handlerCompletion) == RequestQueue.AddToQueueResult.success
    }

    /**
     * Token handling is left to performRequest, which applies the request's own authentication
     * strategy; the completion is attached to the queue item.
     */
    fun addWallet(
        wallet: Wallet,
        completionHandler: (Any?, NetworkError?) -> Unit
    ) {
        val request = WalletAddRequest()
        request.wallet = wallet
        if (!addToQueue(request, function = completionHandler)) return
        performRequest(request)
    }

    /**
     * First card whose cardType equals type; a null type matches a card with a null cardType.
     */
    fun afterburnerType(type: String?): AfterburnerCard? {
        return afterburnerTypes.firstOrNull { it.cardType == type }
    }

    /**
     * Sends credentials without a token; the optional handler and completion are stored on the
     * queue item, and the call is dropped while another authentication request is queued.
     */
    fun authenticate(
        context: Context,
        username: String?,
        password: String?,
        handler: Any? = null,
        function: ((Any?, NetworkError?) -> Unit)? = null
    ) {
        val request = AccountAuthenticationRequest()
        if (!addToQueue(request, null, handler, function)) return
        request.userName = username
        request.password = password
        request.performRequest(context, AuthenticateListener(request))
    }

    fun authenticateSignInWithGoogle(
        context: Context,
        signInWithGoogleResult: SignInWithGoogleSuccessResult?,
        completion: (Any?, NetworkError?) -> Unit
    ) {
        // Same flow as authenticate for a Google sign-in result; a null result is still sent.
        val request = SignInWithGoogleAuthenticationRequest()
        if (!addToQueue(request, function = completion)) return
        request.result = signInWithGoogleResult
        request.performRequest(context, AuthenticateSignInWithGoogleListener(request))
    }

    /**
     * Without a loaded status, or a status without deposit settings, nothing is available.
     * Otherwise only types whose amount range intersects the deposit settings are kept, sorted by
     * AfterburnerTypeComparator.
     */
    fun availableAfterburnerTypes(): List<AfterburnerCard> {
        val depositSettings = afterburnerStatus?.depositSettings ?: return mutableListOf()
        return afterburnerTypes
            .filter { depositSettings.intersects(it.amountRange) }
            .sortedWith(AfterburnerTypeComparator<AfterburnerCard>())
            .toMutableList()
    }

    /**
     * Searches the raw list, pending sales included; a null balance never matches.
     */
    fun availablePackageFor(balanceItem: ContractBalanceItem?): PackageSale? {
        return availablePackageSales.find { balanceItem != null && it.id == balanceItem.packageId }
    }

    /**
     * Null when no fiat currency is among the payment options, because the price lookup needs that
     * currency code.
     */
    fun baseFiatPrice(offer: TokenOffer): Price? {
        return defaultFiatCurrencyCode()?.let {
            offer.price(it, TokenOfferPriceDetail.Category.Base)
        }
    }

    fun cachedImageForURLString(urlString: String): Bitmap? {
        return imageCache[urlString]
    }

    /**
     * No retry is recorded when the token is missing; the token is read a second time when
     * attached.
     */
    fun cancel(ctx: Context?, offer: TokenOfferPurchaseMetadata) {
        val context = ctx ?: CoreProvider.AppContext()
        if (token == null) return
        val request = TokenOfferCancelPurchaseRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.offer = offer
        request.performRequest(context, CancelTokenOfferPurchaseListener(context, request))
    }

    /**
     * Uses the default id, which isCancelingPendingPackageSale derives the same way to report
     * progress.
     */
    fun cancelPendingPackageSales(ctx: Context?, pendingPackageSales: List<PackageSale>) {
        val context = ctx ?: CoreProvider.AppContext()
        if (token == null) return
        val request = CancelPendingPackageSaleRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.setupWith(pendingPackageSales)
        request.performRequest(context, CancelPendingPackageSalesListener(request))
    }

    fun changePassword(ctx: Context?, oldPassword: String, newPassword: String) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, this::changePassword) ?: return
        val request = ChangePasswordRequest()
        request.oldPassword = oldPassword
        request.newPassword = newPassword
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.performRequest(context, ChangePasswordListener(newPassword, request))
    }

    /**
     * The feature check comes first, so a disabled feature neither records a retry nor sends
     * anything.
     */
    fun claimDailyReward(ctx: Context?, dailyReward: RewardItem, assignmentResult: RewardItem.Assignment.AssignmentResult) {
        if (!FeatureAvailabilityManager.isEarnDailyRewardsEnabled()) {
            TDLog.w("unable to perform \"claimDailyReward\" - EarnDailyRewards feature is not available")
            return
        }

        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, this::claimDailyReward) ?: return

        val request = DailyRewardsClaimRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.dailyReward = dailyReward
        request.assignmentResult = assignmentResult
        request.performRequest(context, ClaimDailyRewardListener(context, request))
    }

    /**
     * The caller builds the request; only the token is added here, and a missing token ends the
     * call without a retry.
     */
    fun claimVoucher(ctx: Context?, request: VoucherClaimRequest) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = token ?: return
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.performRequest(context, ClaimVoucherListener(request))
    }

    /**
     * Queued under the default id with the completion; performRequest then attaches the token
     * according to the request's strategy.
     */
    fun confirmWithdrawal(
        amount: Price,
        wallet: Wallet,
        withdrawalId: Int,
        confirmationCode: String,
        completionHandler: (Any?, NetworkError?) -> Unit
    ) {
        val request = WithdrawalRequest()
        request.amount = amount
        request.wallet = wallet
        request.withdrawalId = withdrawalId
        request.code = confirmationCode
        if (!addToQueue(request, function = completionHandler)) return
        performRequest(request)
    }

    /**
     * Looks in sellableEsimContractBalances as last assigned through its setter, not in the list
     * computed by getSellableEsimContractBalances.
     */
    fun contractBalanceMatching(packageSale: PackageSale): ContractBalanceItem? {
        return sellableEsimContractBalances.filter { it.packageId == packageSale.id }.firstOrNull()
    }

    /*******************
     * User
     ******************/

    internal fun handleAuthenticationChanged() {

        // Recorded calls are replayed on every authentication change, whether or not the new state
        // is valid; a replay still without a token simply records itself again. Push registration
        // and the data refresh follow only with valid authentication.
        retryAfterAuthentication()

        if (AuthenticationManager.getHasValidAuthentication()) {
            val context = CoreProvider.AppContext()
            registerPushToken(context)
            updateData(context)
        }
    }

    /*******************
     * ESim
     ******************/

    fun fetchEsimProfile(ctx: Context?, completion: ((Any?, NetworkError?) -> Unit)?) {
        val context = ctx ?: CoreProvider.AppContext()

        // The retry recorded here has no payload, so a replay through retryAfterAuthentication
        // calls this with a null completion.
        val token = this.tokenOrRetry(context, ::fetchEsimProfile) ?: return

        val request = EsimProfileRequest()

        if (!this.addToQueue(request)) {
            return
        }

        request.token = token

        request.performRequest(context, callback =  FetchEsimProfileListener(completion, request))
    }

    /**
     * @return The first `ContractBalanceItem` with a positive available balance
     */
    fun getFirstSellableEsimContractBalance(): ContractBalanceItem? {
        return getSellableEsimContractBalances().firstOrNull()
    }

    /**
     * Filtered copy of the raw list: sales equal to a pending sale and sales without a valid price
     * recommendation are left out.
     */
    fun getAvailablePackageSales(): List<PackageSale> {
        return availablePackageSales.filterNot { pendingPackageSales.contains(it) }
                .filter { it.hasValidPriceRecommendation }
                .toMutableList()
    }

    /*******************
     * TokenOffer
     ******************/

    /**
     * @return The default currency code of the first fiat payment option, if any
     */
    fun defaultFiatCurrencyCode(): String? {
        // Takes the first fiat currency in the sorted list and returns its payment option's
        // default code, which need not be that currency's own code.
        val currency = tokenOfferPaymentOptions.firstOrNull { it.type == Currency.CurrencyType.FIAT_MONEY }
        return currency?.paymentOption?.defaultCurrencyCode
    }

    /**
     * withdrawalId may be null and is passed to the request unchanged; the completion is attached
     * to the queue item.
     */
    fun inquireWithdrawalConfirmation(
            amount: Price, wallet: Wallet,
            withdrawalId: Int?,
            completionHandler: (Any?, NetworkError?) -> Unit
    ) {
        val request = WithdrawalConfirmationRequest()

        request.amount = amount
        request.withdrawalId = withdrawalId
        request.wallet = wallet

        if (!this.addToQueue(request = request, completion = completionHandler)) {
            return
        }

        this.performRequest(request = request)
    }

    /**
     * Returns true only when the request was sent; a disabled feature, no token, an amount
     * rejected by AfterburnerValidator or an equal request already queued all give false, without
     * recording a retry.
     */
    fun depositAfterburnerBalance(ctx: Context?, amount: Double): Boolean {

        if (!FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()) {
            TDLog.w("unable to perform \"withdrawAfterburnerBalance\" - Afterburner feature is not available")
            return false
        }

        val context = ctx ?: CoreProvider.AppContext()

        val token = this.getToken() ?: return false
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
        // The currency comes from the last loaded status and is null when none is loaded.
        request.currency = afterburnerStatus?.currency

        val callback = DepositAfterburnerBalanceListener(context, amount, request)
        request.performRequest(context, callback)

        return true
    }

    /*******************
     * Account
     ******************/
    fun exportAccount(ctx: Context?) {

        // A disabled feature returns before the token check, so no retry is recorded.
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

        request.performRequest(context, ExportAccountListener(request))
    }

    /**
     * Sends the given settings; no retry is recorded when the token is missing.
     */
    fun editAccount(settings: AccountSettings, ctx: Context?) {

        val context = ctx ?: CoreProvider.AppContext()

        val token = this.getToken() ?: return

        val request = AccountSettingsEditRequest()

        if (!this.addToQueue(request)) return

        request.token = token
        request.accountSettings = settings

        request.performRequest(context, EditAccountListener(request))
    }

    fun editAccountSettings(context: Context?) {
        // Resends the cached settings; nothing happens when no settings are loaded.
        this.accountSettings?.let { this.editAccount(it, context) }
    }

    /*******************
     * Referrals
     ******************/

    fun convertReferralCredits(context: Context) {

        // Takes a non-null context, unlike most methods here; the recorded retry replays with that
        // context.
        val token = this.tokenOrRetry(context, ::convertReferralCredits) ?: return

        val request = ReferralConversionRequest()

        if (!this.addToQueue(request)) {
            return
        }

        request.token = token

        request.performRequest(context, ConvertReferralCreditsListener(context, request))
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
            result: Any? = null,
            error: NetworkError? = null,
            onSuccessNotification: NetworkNotification.Name? = null
    ) {
        // Response headers are read first and regardless of error, so the country code can update
        // from a failed request too.
        parseResponseHeaders(request)
        // Completions run only when the queue returns an item for this request.
        requestQueue.takeItemForRequest(request)?.let { item ->
            invokeRequestCompletionHandlers(item, result, error)
        }
        // The success notification carries the result as payload, even a null one, and is skipped
        // whenever an error is present.
        if (onSuccessNotification != null && error == null) {
            post(onSuccessNotification, result)
        }
    }

    /**
     * First balance whose carrier's nameOverride matches; null when balances are not loaded.
     */
    fun esimContractBalancesForCarrierNameOverride(nameOverride: String): ContractBalanceItem? {
        return this.esimContractBalances?.find { it.carrier?.nameOverride == nameOverride }
    }

    /**
     * Compares sorted code lists, so order does not matter but duplicates do: codes DE, DE, FR
     * never match the set {DE, FR}.
     */
    fun esimContractBalancesForCountryCodeSet(codes: Set<String>): ContractBalanceItem? {
        return this.esimContractBalances?.find { it.carrier?.countryCodes?.sorted() == codes.sorted() }
    }

    /**
     * Recomputed from esimContractBalances on each call; with no balances loaded it logs and
     * returns an empty list, otherwise a null available amount counts as 0 and such balances are
     * dropped.
     */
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
        // Both steps start immediately: the server logout is silent and keeps local data, while
        // logoutLocally clears local data and is not silent. The local step does not wait for the
        // server reply, and it still runs when logout returns early because nobody is logged in or
        // a logout is already in progress.
        val reason = LogoutReason.ForcedLogout
        logout(context, reason, true, false)
        logoutLocally(context, reason, false, true)
    }

    /**
     * Fetches available sales, for one balance or in general. A missing token records the call
     * with data for replay; the id comes from createUpdateAvailablePackageSalesId, so each balance
     * has its own slot, and data's completion becomes the queue item's completion.
     */
    fun internalUpdateAvailablePackageSales(ctx: Context?, data: PackageSalesUpdateData?) {
        val context = ctx ?: CoreProvider.AppContext()
        val authToken = tokenOrRetry(context, this::internalUpdateAvailablePackageSales, data) ?: return
        val request = AvailablePackageSalesRequest()
        val balanceItem = data?.balanceItem
        val productTypeOverride = data?.productTypeOverride
        val success = addToQueue(request, createUpdateAvailablePackageSalesId(balanceItem), completion = data?.completion)
        if (!success) {
            return
        }
        request.balanceItem = balanceItem
        request.productTypeOverride = productTypeOverride
        request.token = authToken
        request.performRequest(context, InternalUpdateAvailablePackageSalesListener(request))
    }

    /**
     * False only when flash call is allowed, SMS is not, and the device cannot receive a flash
     * call. Example: with SMS allowed the result is true whatever the device supports, and with
     * flash call not allowed it is true as well.
     */
    fun isAbleToValidate(): Boolean {
        return !APIManager.isFlashCallValidationAllowed() || APIManager.isSmsValidationAllowed() || FlashCallValidationManager.isAbleToReceiveFlashCall(CoreProvider.AppContext())
    }

    fun isAmountWithinWithdrawalLimit(amount: Price, completionHandler: (data: Any?, error: NetworkError?) -> Unit) {
        val request = WithdrawalWithinLimitsRequest()
        request.amount = amount
        val success = addToQueue(request, completion = completionHandler)
        if (!success) {
            return
        }
        performRequest(request)
    }

    fun isAuthenticatingWith(userName: String, password: String): Boolean {
        val requestId = requestId(AccountAuthenticationRequest())
        return requestQueue.containsItemForId(requestId)
    }

    /**
     * Builds a throwaway request only to derive the default id that cancelPendingPackageSales
     * queues under.
     */
    fun isCancelingPendingPackageSale(): Boolean {
        return isInProgress(requestId(CancelPendingPackageSaleRequest()))
    }

    /**
     * False while no validation is loaded; isSmsValidationAllowed below behaves the same way.
     */
    fun isFlashCallValidationAllowed(): Boolean {
        return validation?.methods?.contains(Validation.Type.FLASHCALL) ?: false
    }

    /**
     * Scans every cached bitmap by equality, so the cost grows with the cache.
     */
    fun isImageCached(bitmap: Bitmap): Boolean {
        return imageCache.containsValue(bitmap)
    }

    /**
     * A null URL counts as not cached.
     */
    fun isImageWithURLCached(url: String?): Boolean {
        url ?: return false
        return imageCache.containsKey(url)
    }

    fun isLoggingOut(): Boolean {
        return isLoggingOut
    }

    /**
     * True only when a matching sellable balance exists and its state is active.
     */
    fun isPackageSaleWithActiveContractBalanceItem(packageSale: PackageSale): Boolean {
        val contractBalanceItem = APIManager.contractBalanceMatching(packageSale)
        return contractBalanceItem?.state == ContractBalanceItem.State.active
    }

    fun isPlacingPackageSale(): Boolean {
        return isInProgress(requestId(PlacePackageSaleRequest()))
    }

    /**
     * apiRoute is set the same way purchase sets it, so the derived id matches that call's id for
     * the same payment option.
     */
    fun isPurchasingOffer(currency: Currency): Boolean {
        val request = TokenOfferPurchaseRequest()
        request.apiRoute = currency.paymentOption?.apiRoute
        return isInProgress(requestId(request))
    }

    fun isPurchasingPackagePriceOffer(): Boolean {
        return isInProgress(requestId(PackagePurchaseRequest()))
    }

    fun isSmsValidationAllowed(): Boolean {
        return validation?.methods?.contains(Validation.Type.SMS) ?: false
    }

    /**
     * Uses the same id builder as internalUpdateAvailablePackageSales, so the answer is per
     * balance hash.
     */
    fun isUpdatingAvailablePackageSales(balanceItem: ContractBalanceItem?): Boolean {
        return isInProgress(createUpdateAvailablePackageSalesId(balanceItem))
    }

    fun loadAuthenticationMethods(supportedMethods: List<AuthenticationMethodType>, function: (data: Any?, error: NetworkError?) -> Unit) {
        val request = AuthenticationMethodsRequest()
        request.supportedMethods = supportedMethods
        val success = addToQueue(request, completion = function)
        if (!success) {
            return
        }
        performRequest(request)
    }

    /**
     * A cached bitmap goes to the completion on the main thread without any request. Otherwise the
     * id is the URL plus requestNumber, so callers can load the same URL in parallel by passing
     * different numbers, while a repeat with the same pair is dropped. A null URL returns without
     * calling the completion.
     */
    @JvmOverloads
    fun loadImage(context: Context, urlString: String?, completionHandler: ((data: Any?, error: NetworkError?) -> Unit)?, requestNumber: Int = 1) {
        urlString ?: return
        val cachedImage = cachedImageForURLString(urlString)
        if (cachedImage != null) {
            invokeRequestCompletion(completionHandler, cachedImage, null)
            return
        }
        val requestId = "$urlString-$requestNumber"
        val request = ImageRequest()
        request.token = getToken()
        request.setEndpoint(urlString)
        request.setRetryCount(3)
        val success = addToQueue(request, requestId, completion = completionHandler)
        if(!success) {
            return
        }
        request.performRequest(context, ImageLoadListener(urlString, request))
    }

    /**
     * Logs in with verification set to true; loginWithSmSValidation below passes false.
     */
    fun login(context: Context?, userName: String, password: String, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        login(context, userName, password, true, function)
    }

    fun loginWithSmSValidation(context: Context?, userName: String, password: String, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        login(context, userName, password, false, function)
    }

    /**
     * Does nothing when nobody is logged in or a logout is already in progress. The outcome is
     * handled by LogoutCompletion, which receives whether errors stay silent and whether to clear
     * data on success.
     */
    fun logout(context: Context, reason: LogoutReason, silent: Boolean, clearDataOnSuccess: Boolean) {
        if (!isLoggedIn()) {
            TDLog.w("Already logged out")
            return
        }

        if (isLoggingOut) {
            // We are already logging out do nothing
            return
        }

        val request = LogoutRequest()
        request.logoutReason = reason
        request.silenceError = silent

        val success = addToQueue(request, completion = LogoutCompletion(context, reason, silent, clearDataOnSuccess))
        if (!success) {
            return
        }

        // The flag below is set only after the request was queued and handed to performRequest, so
        // a request refused by the queue leaves it unchanged.
        performRequest(request)

        // Mark that a logout request is in progress
        isLoggingOut = true
    }

    /**
     * Delegates to AuthenticationManager.logout with an action carrying the flags; clearLocalData
     * decides whether local data is wiped.
     */
    fun logoutLocally(context: Context, reason: LogoutReason, silent: Boolean, clearLocalData: Boolean) {
        AuthenticationManager.logout(LogoutLocallyAction(clearLocalData, context, silent, reason))
    }

    /**
     * Get a list of news items for a given category.
     * @param category The category of the news items you're interested in.
     * @return An array of news items. If no news items match the category param,
     * then an empty array is returned.
     */
    fun newsItemsFor(category: NewsItem.NewsItemCategory): MutableList<NewsItem> {
        // Sorted by NewsItemSortIndexComparator into a new list; the cached list keeps its own
        // order.
        return newsItems.filter {
            it.getCategory() == category
        }.sortedWith(NewsItemSortIndexComparator()).toMutableList()
    }

    /**
     * Get a sorted list of news items that match the product type list.
     * @param productTypes A list of product types a news item must be applicable for.
     * @return An array of news items for the package search.
     */
    fun newsItemsForPackageSearch(productTypes: Set<DataPlan.ProductType>): MutableList<NewsItem> {
        return newsItemsFor(NewsItem.NewsItemCategory.PackageSearch).filter {
            it.matchesProducts(productTypes)
        }.toMutableList()
    }

    /**
     * Handles network notifications; reacts when the authentication has changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: NetworkNotification) {
        // Delivered on the main thread by EventBus; only AUTHENTICATION_CHANGED is acted on.
        if (notification.name == NetworkNotification.Name.AUTHENTICATION_CHANGED) {
            handleAuthenticationChanged()
        }
    }

    /**
     * Wraps the request and completion in page data and uses the application context.
     */
    fun performPagingRequest(request: BasePageRequest, isAuthenticationRequired: Boolean, function: (data: Any?, error: NetworkError?) -> Unit) {
        val requestData = PageRequestData<NetworkError>(request, isAuthenticationRequired, function)
        performPagingRequestWithData(null, requestData)
    }

    /**
     * Requires a token up front but records no retry; the token is read again when attached.
     */
    fun placePackageSale(ctx: Context?, packageSale: PackageSale, price: Double, lotSize: Double?, totalSize: Double?) {
        val context = ctx ?: CoreProvider.AppContext()

        if (getToken() == null) {
            return
        }

        val request = PlacePackageSaleRequest()
        val success = addToQueue(request)
        if (!success) {
            return
        }
        request.packageSale = packageSale
        request.price = price
        request.lotSize = lotSize
        request.totalSize = totalSize
        request.token = getToken()
        request.performRequest(context, PlacePackageSaleListener(packageSale, price, request))
    }

    /**
     * Every notification from this object goes through here onto the default EventBus; identifier
     * lets observers tell apart notifications of the same name, such as answers to different
     * searches.
     */
    fun post(name: NetworkNotification.Name, payload: Any? = null, identifier: Any? = null) {
        val networkNotification = NetworkNotification()
        networkNotification.identifier = identifier
        networkNotification.name = name
        networkNotification.payload = payload
        EventBus.getDefault().post(networkNotification)
    }

    /**
     * Sends a package purchase. Activation type ACTIVATE makes the default mode Owned; anything
     * else, including missing activation options, which count as BUY, makes it New. An explicit
     * purchaseMode on the purchase wins over the default.
     */
    fun purchase(ctx: Context?, packagePurchase: PackagePurchase) {
        val context = ctx ?: CoreProvider.AppContext()
        if (getToken() == null) {
            return
        }
        val request = PackagePurchaseRequest()

        val success = addToQueue(request)
        if (!success) {
            return
        }

        val activationType = packagePurchase.packageItem.activationOptions?.activationType
                ?: PackageItemActivationOptions.ActivationType.BUY

        val defaultPurchaseMode = if (activationType == PackageItemActivationOptions.ActivationType.ACTIVATE) {
            PackagePurchaseRequest.PurchaseMode.Owned
        } else {
            PackagePurchaseRequest.PurchaseMode.New
        }
        // The purchase names its modes as the app layer's request does; this request has its own.
        val purchaseMode = packagePurchase.purchaseMode?.let { PackagePurchaseRequest.PurchaseMode.valueOf(it.name) } ?: defaultPurchaseMode

        request.token = getToken()
        request.phoneNumber = packagePurchase.phoneNumber
        request.purchaseMode = purchaseMode
        // Mapped by constant name, like the mode above; valueOf throws IllegalArgumentException if
        // the request's enum has no constant of that name.
        request.activationType = PackagePurchaseRequest.ActivationType.valueOf(packagePurchase.activationType.name)
        request.packageOffer = packagePurchase.offer
        request.productType = packagePurchase.productType
        request.performRequest(context, PurchaseListener(packagePurchase, request, context))
    }

    /**
     * No token is attached; the refresh token and identity fields are set on the request itself,
     * and the completion goes to the queue item.
     */
    fun refreshAuthentication(context: Context, refreshToken: String, userName: String?, userIdentifier: String?, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        val request = AuthenticationRefreshRequest()
        val success = addToQueue(request, completion = function)
        if (!success) {
            return
        }
        request.refreshToken = refreshToken
        request.userName = userName
        request.userIdentifier = userIdentifier
        request.performRequest(context, RefreshAuthenticationListener(request))
    }

    /**
     * Registers with verification enabled; no token is involved.
     */
    fun register(ctx: Context?, userName: String, password: String) {
        val context = ctx ?: CoreProvider.AppContext()
        val request = AccountRegistrationRequest()
        request.userName = userName
        request.password = password
        request.verification = true
        val success = addToQueue(request)
        if (!success) {
            return
        }
        request.performRequest(context, RegisterListener(request))
    }

    fun registerPushToken(ctx: Context?) {
        // Both a null and an empty token stop the call before anything is queued.
        if (getToken() == null || getToken()?.isEmpty() == true) {
            TDLog.e("api/device route should not be called unauthorised")
            return
        }
        val context = ctx ?: CoreProvider.AppContext()
        val request = RegisterPushTokenRequest()
        val success = addToQueue(request)
        if (!success) {
            return
        }
        request.token = getToken()
        request.performRequest(context, PushTokenListener(request))
    }

    fun removeWallets(wallets: ArrayList<Wallet>, completionHandler: (data: Any?, error: NetworkError?) -> Unit) {
        val request = WalletsRemoveRequest()
        request.wallets = wallets
        val success = addToQueue(request, completion = completionHandler)
        if (!success) {
            return
        }
        performRequest(request)
    }

    /**
     * Invalidates any current package search pages and replaces the manager, so later
     * searchForPackages calls start from scratch.
     */
    fun resetPackageItemSearch(products: List<DataPlan.ProductType>?) {
        packageItemPageManager?.invalidate()
        packageItemPageManager = PageManager(PagingPackageSearchRequest::class.java, false, 10000, false)
    }

    /**
     * The old manager is invalidated first; the product filter reaches each page request through
     * ResetTransactionHistoryListener set as preparePageRequest.
     */
    fun resetTransactionHistory(products: Set<DataPlan.ProductType>? = null) {
        transactionHistoryPageManager?.invalidate()
        transactionHistoryPageManager = PageManager(TransactionHistoryRequest::class.java).apply {
            preparePageRequest = ResetTransactionHistoryListener(products)
        }
    }

    /**
     * Does nothing, and calls no completion, while no package page manager exists.
     */
    fun searchForPackages(ctx: Context?, search: PackageSearch, pageIndex: Int, function: ((data: PageResponseItem<PackageItem>?, error: NetworkError?) -> Unit)?) {
        val context = ctx ?: CoreProvider.AppContext()
        packageItemPageManager?.itemsAtPage(context, pageIndex, search, SearchForPackagesCallback(context, search, function))
    }

    /**
     * Writes through the private setter; passing null makes the next read rebuild the list from
     * marketQuotesData.
     */
    fun setMarketQuotesList(marketQuotesList: List<MarketQuoteHistoryItem>?) {
        APIManager.marketQuotesList = marketQuotesList
    }

    /**
     * Assigns without posting a notification.
     */
    fun setSellableEsimContractBalances(sellableEsimContractBalances: List<ContractBalanceItem>) {
        APIManager.sellableEsimContractBalances = sellableEsimContractBalances
    }

    /**
     * Assigns without posting, unlike updateTokenOfferPaymentOptionsProperty.
     */
    fun setTokenOfferPaymentOptions(tokenOfferPaymentOptions: List<Currency>) {
        APIManager.tokenOfferPaymentOptions = tokenOfferPaymentOptions
    }

    /**
     * First offer with that id, null when none is loaded.
     */
    fun tokenOfferForID(offerId: Int): TokenOffer? {
        return tokenOffers.firstOrNull { it.id == offerId }
    }

    /*
     * Networking
     */

    fun sendVerificationEmail(ctx: Context?) {
        // A logged-out user is rejected before tokenOrRetry, so no retry is recorded in that case.
        if (!isLoggedIn()) {
            TDLog.e("Unable to start email verification, user is not logged in")
            return
        }

        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, ::sendVerificationEmail) ?: run {
            TDLog.e("Unable to start email verification, no token")
            return
        }

        val request = SendVerificationEmailRequest().apply { this.token = token }
        if (!addToQueue(request = request)) {
            return
        }

        request.performRequest(context, SendVerificationEmailListener(request))
    }

    /**
     * Returns the current token, or records the call for replay and returns null. Callers pass
     * their own function reference as method, along with the payload and completion needed to call
     * it again; retryAfterAuthentication dispatches by that reference's arity.
     */
    internal fun tokenOrRetry(
        context: Context,
        method: Any,
        payload: Any? = null,
        function: ((Any?, NetworkError?) -> Unit)? = null
    ): String? {
        val requestRetryItem = RequestRetryItem(context, method, payload, function)

        val token = getToken() ?: run {
            // Because this is a set, repeating the same call without a token records it once,
            // provided RequestRetryItem equality matches equal calls.
            requestRetryItems.add(requestRetryItem)
            return null
        }

        // With a token, an equal retry entry is removed, which is how a replayed call clears its
        // own record.
        requestRetryItems.remove(requestRetryItem)
        return token
    }

    /**
     * Fetches the account and then the balance, then refreshes settings and news items. If the
     * account request is already queued the method returns before everything else, and if the
     * balance request is queued the settings and news refresh are skipped.
     */
    fun updateAccount(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, ::updateAccount) ?: return

        var request = AccountRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = token
        request.performRequest(context, UpdateAccountListener(context, request))

        val request2 = AccountBalanceRequest()
        if (!addToQueue(request2)) {
            return
        }
        request2.token = token
        request2.performRequest(context, UpdateAccountBalanceListener(context, request2))

        updateAccountSettings(context)
        updateNewsItems(context)
    }

    fun updateAccountBalanceSums(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        // Unlike updateAccount, a missing token just returns without recording a retry; the same
        // holds for the ether address, settings and afterburner status updates below.
        getToken() ?: return

        val request = AccountBalanceSumsRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = getToken()
        request.performRequest(context, UpdateAccountBalanceSumsListener(request))
    }

    fun updateAccountEtherAddress(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        getToken() ?: return

        val request = AccountEtherAddressRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = getToken()
        request.performRequest(context, UpdateAccountEtherAddressListener(request))
    }

    fun updateAccountSettings(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        getToken() ?: return

        val request = AccountSettingsRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = getToken()
        request.performRequest(context, UpdateAccountSettingsListener(context, request))
    }

    fun updateAfterburnerStatus(ctx: Context?) {
        if (!FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()) {
            TDLog.w("unable to perform \"updateAfterburnerStatus\" - Afterburner feature is not available")
            return
        }

        val context = ctx ?: CoreProvider.AppContext()
        getToken() ?: return

        val request = AfterburnerStatusRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = getToken()
        request.performRequest(context, UpdateAfterburnerStatusListener(context, request))
    }

    /**
     * Logged-out users fetch types without a token, while a logged-in user without a token records
     * a retry and waits.
     */
    fun updateAfterburnerTypes(ctx: Context?) {
        if (!FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()) {
            TDLog.w("unable to perform \"updateAfterburnerTypes\" - Afterburner feature is not available")
            return
        }

        val context = ctx ?: CoreProvider.AppContext()
        if (isLoggedIn() && tokenOrRetry(context, ::updateAfterburnerTypes) == null) {
            return
        }

        val request = AfterburnerTypesRequest()
        if (!addToQueue(request)) {
            return
        }
        request.token = getToken()
        request.performRequest(context, UpdateAfterburnerTypesListener(request))
    }

    // balanceItem - specific balance to fetch sales for
    fun updateAvailablePackageSales(
        ctx: Context?,
        balanceItem: ContractBalanceItem?,
        productTypeOverride: DataPlan.ProductType?,
        forceUpdate: Boolean,
        function: ((Any?, NetworkError?) -> Unit)?
    ) {
        // Packs the arguments into one data object, so a missing token can record it as a single
        // replay payload.
        val salesUpdateData = PackageSalesUpdateData()
        salesUpdateData.balanceItem = balanceItem
        salesUpdateData.productTypeOverride = productTypeOverride
        salesUpdateData.forceUpdate = forceUpdate
        salesUpdateData.completion = function
        internalUpdateAvailablePackageSales(ctx, salesUpdateData)
    }

    /**
     * Requests sales for every sellable eSIM balance at once with forceUpdate set; every
     * EsimPackageSalesCallback shares the balance list and the same result and error lists. With
     * no sellable balances the callback runs immediately with two empty lists.
     */
    fun updateAvailablePackageSalesForEsimBalances(
        ctx: Context,
        function: ((
            List<PackageSale>?,
            List<NetworkError>?
        ) -> Unit)?
    ) {
        val balances = getSellableEsimContractBalances().toMutableList()

        val packageSales = mutableListOf<PackageSale>()
        val errors = mutableListOf<NetworkError>()

        if (balances.isEmpty()) {
            function?.invoke(packageSales, errors)
            return
        }

        // Each balance gets its own hash-based queue id, so these calls do not drop each other
        // unless two balances hash alike.
        for (balance in balances) {
            updateAvailablePackageSales(
                ctx,
                balance,
                DataPlan.ProductType.ESIM_DATA_BALANCE,
                true,
                EsimPackageSalesCallback(balances, balance, packageSales, errors, function)
            )
        }
    }

    // region Global data update

    fun updateBlockchainNetworks(
        completionHandler: ((res: Any?, error: NetworkError?) -> Unit)? = null
    ) {
        // The return inside apply is a non-local return from this function, because apply is
        // inline, so the request is performed only when the queue accepted it; the same pattern is
        // used below.
        val request = BlockchainNetworkRequest().apply {
            if (!addToQueue(this, function = completionHandler)) {
                return
            }
        }
        performRequest(request)
    }

    /**
     * No token is required; the current token, possibly null, is attached.
     */
    fun updateCarrierRoster(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        val request = CarrierRosterRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(
            context,
            UpdateCarrierRosterListener(request)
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
        // Logged-out users proceed without a token; logged-in users without one record a retry.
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
            DailyRewardsUpdateListener(request)
        )
    }

    /**
     * Refreshes all user data in sequence. Calls needing a token record retries when none exists,
     * and because each call dedupes, a repeated updateData while earlier requests are queued sends
     * only what is not already in flight.
     */
    fun updateData(
        context: Context? = null
    ) {
        updateAccount(context)
        updateReferralConfiguration(context)
        FeatureAvailabilityManager.updateAvailabilitiesForAllFeatures(context)
        AuthenticationManager.updateSupportedAuthenticationMethods()
        updateEsimContractBalance()
        updatePendingPackageSales(context)
        BlockchainManager.updateBlockchainNetworks()
    }

    /**
     * Builds update data for eSIM data plan balances; EsimContractBalanceCallback wraps the
     * caller's function.
     */
    fun updateEsimContractBalance(
        ctx: Context? = null,
        force: Boolean = false,
        function: ((contractBalances: List<ContractBalanceItem>?, error: NetworkError?) -> Unit)? = null
    ) {
        val updateData = ContractBalanceUpdateData(
            arrayOf(DataPlan.ProductType.ESIM_DATA_PLAN), force,
            EsimContractBalanceCallback(function)
        )
        updateContractBalanceWithData(ctx, updateData)
    }

    /**
     * No retry is recorded when the token is missing; the profile's iccid and imsi are copied onto
     * the request.
     */
    fun updateEsimProfileInstalled(ctx: Context? = null, esimProfile: EsimProfile) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = getToken()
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
        request.performRequest(context, EsimProfileInstalledListener(request))
    }

    /**
     * The retry recorded here keeps no completion, so a replay calls this with a null
     * completionHandler.
     */
    fun updateEsimProfiles(
        ctx: Context? = null,
        completionHandler: ((Any?, NetworkError?) -> Unit)? = null
    ) {
        val context = ctx ?: CoreProvider.AppContext()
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
        request.performRequest(context, EsimProfilesUpdateListener(request))
    }

    /**
     * Picks the variant by login state; only the logged-in variant attaches a token.
     */
    fun updateFeatureAvailability(context: Context?, featureTypes: List<FeatureAvailabilityType>) {
        val ctx = context ?: CoreProvider.AppContext()
        if (APIManager.isLoggedIn()) {
            updateFeatureAvailabilityLoggedIn(ctx, featureTypes)
        } else {
            updateFeatureAvailabilityLoggedOut(ctx, featureTypes)
        }
    }

    /**
     * Recorded as a one-argument retry, so a replay needs no payload; updateImportGoogleUrl below
     * does the same.
     */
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

        request.performRequest(context, ImportFacebookUrlListener(request))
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

        request.performRequest(context, ImportGoogleUrlListener(request))
    }

    /**
     * Needs no token and attaches none.
     */
    fun updateLatestPrivacyPolicyVersion(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()

        val request = PrivacyPolicyVersionRequest().apply {
            if (!addToQueue(this)) {
                return
            }
        }

        request.performRequest(context, LatestPrivacyPolicyVersionListener(request))
    }

    /**
     * Attaches the token when present and otherwise sends without one.
     */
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
            MarketQuotesDataListener(request)
        )
    }

    /**
     * A logged-in user without a token records the phone number as payload and function as
     * completion, so the three-argument replay can rebuild the full call.
     */
    fun updateMsisdnDetails(
        ctx: Context? = null,
        phoneNumber: String,
        function: ((res: Any?, error: NetworkError?) -> Unit)?
    ) {
        val context = ctx ?: CoreProvider.AppContext()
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
            MsisdnDetailsListener(function, request)
        )
    }

    fun updateNewsItems(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        // Screenshot mode empties the news list and fetches nothing.
        if (ScreenshotModeManager.isScreenshotModeEnabled) {
            newsItems = arrayListOf()
        } else {
            when {
                // With the tracking SDK running, cards come from Braze; otherwise the API is used
                // only when the BrazeNewsCards feature is enabled, and in every other case nothing
                // is refreshed.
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

    /**
     * Products are set before queueing but are not part of the id, so a history request for other
     * products is dropped while one is queued.
     */
    fun updatePackageHistory(ctx: Context?, products: Set<DataPlan.ProductType>) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updatePackageHistory, products)
        if (token == null) {
            return
        }

        val request = PackageOrderHistoryRequest().apply {
            this.products = products
            if (!addToQueue(this)) {
                return
            }
            this.token = token
        }

        request.performRequest(context, PackageHistoryListener(context, request))
    }

    // region Packages

    fun updatePackages(ctx: Context?, packageSearch: PackageSearch) {
        val context = ctx ?: CoreProvider.AppContext()
        // Paged searches go through the page manager starting at page 0, without a completion; the
        // non-paged path below sends a single request.
        if (packageSearch.usePagedSearch) {
            searchForPackages(context, packageSearch, 0, null)
            return
        }

        if (isLoggedIn() &&
            tokenOrRetry(context, APIManager::updatePackages, packageSearch) == null
        ) {
            return
        }

        // The id is built from the search's string form, so searches whose strings differ can run
        // concurrently.
        val tag = "isUpdatingPackages$packageSearch"
        val request = PackageSearchRequest().apply {
            token = getToken()
            phoneNumber = packageSearch.phoneNumber
            mode = packageSearch.searchMode
            products = packageSearch.searchProducts
            countryCodes = packageSearch.countryCodes
            countrySetSymbol = packageSearch.countrySetSymbol
            // All fields are filled before the queue check, but a refused request is never sent.
            if (!addToQueue(this, tag)) {
                return
            }
        }

        request.performRequest(
            context,
            PackagesListener(context, packageSearch, request)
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

        request.performRequest(context, PendingPackageSalesListener(request))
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

        request.performRequest(context, ReferralConfigurationListener(request))
    }

    //endregion

    // region Token Offers

    fun updateTokenOfferPaymentOptions(ctx: Context?, packagePurchase: PackagePurchase?) {
        // The retry is recorded without the purchase, so a replay calls this with a null
        // packagePurchase.
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, APIManager::updateTokenOfferPaymentOptions)
        if (token == null) {
            return
        }

        val request = TokenOfferPaymentOptionRequest()
        var tag = "updateTokenOfferPaymentOptions"
        request.apply {
            this.token = token
            packagePurchase?.packageItem?.id?.let {
                // Example id: package item 7 gives updateTokenOfferPaymentOptions-packageItemId-7;
                // without an item the id is the bare prefix.
                tag += "-packageItemId-$it"
            }
            this.packagePurchase = packagePurchase
            if (!addToQueue(this, tag)) {
                return
            }
        }

        request.performRequest(context, TokenOfferPaymentOptionsListener(packagePurchase, request))
    }

    fun updateTokenOfferStates(ctx: Context?) {
        val context = ctx ?: CoreProvider.AppContext()
        if (getToken() == null) {
            return
        }

        val request = TokenOfferStatesRequest().apply {
            if (!addToQueue(this)) {
                return
            }
            token = getToken()
        }

        request.performRequest(context, TokenOfferStatesListener(request))
    }

    /**
     * Event posted on the default EventBus: name says what changed, payload optionally carries the
     * new value, and identifier optionally tells which request it answers.
     */
    class NetworkNotification {
        var identifier: Any? = null
        var name: Name? = null
        var payload: Any? = null

        enum class Name {
            APPLICATION_WILL_ENTER_FOREGROUND,
            AUTHENTICATION_STARTED,
            AUTHENTICATION_LOADED,
            AUTHENTICATION_RECEIVED,
            AUTHENTICATION_CHANGED,
            AUTHENTICATION_FAILED,
            SUPPORTED_AUTHENTICATION_METHODS_CHANGED,
            ACCOUNT_REGISTERED,
            ACCOUNT_LOGGED_IN,
            ACCOUNT_VALIDATED,
            ACCOUNT_EDITED,
            ACCOUNT_CHANGED,
            ACCOUNT_SETTINGS_CHANGED,
            ACCOUNT_SETTINGS_EDITED,
            ACCOUNT_BALANCE_CHANGED,
            ACCOUNT_BALANCE_SUMS_CHANGED,
            ACCOUNT_ETHER_ADDRESS_CHANGED,
            ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED,
            ACCOUNT_IMPORT_GOOGLE_URL_CHANGED,
            ACCOUNT_IMPORT_SUCCESS,
            ACCOUNT_IMPORT_ERROR,
            ACCOUNT_IMPORT_CANCELED,
            LAST_KNOWN_LOCATION_COUNTRY_CODE_CHANGED,
            LOGOUT,
            FORCED_LOGOUT,
            MSISDN_DETAILS_CHANGED,
            PACKAGES_OWNED_CHANGED,
            PACKAGE_PRICE_OFFERS_OWNED_CHANGED,
            PACKAGE_SEARCH_RESULTS_CHANGED,
            PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED,
            PACKAGE_PURCHASED,
            PACKAGE_HISTORY_CHANGED,
            TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED,
            TOKEN_OFFERS_CHANGED,
            TOKEN_OFFERS_DEDUCT_DENT_BALANCE_CHANGED,
            TOKEN_OFFER_PURCHASE_METADATA_RECEIVED,
            TOKEN_OFFER_PURCHASE_CANCELED,
            TOKEN_OFFER_STATES_CHANGED,
            MARKET_QUOTES_CHANGED,
            CARRIER_ROSTER_CHANGED,
            SMS_RECEIVED,
            VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED,
            VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED,
            VOUCHER_DETAILS_RECEIVED,
            VOUCHER_CLAIM_RESULT_RECEIVED,
            VOUCHER_REWARD_RECEIVED,
            VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED,
            TRANSACTION_HISTORY,
            REFERRAL_CONFIGURATION_CHANGED,
            REFERRAL_CONVERSION_RESULT_CHANGED,
            EXPORT_ACCOUNT_URL_CHANGED,
            VALIDATION_CHANGED,
            PUSH_TOKEN_REGISTERED,
            PUSH_TOKEN_CHANGED,
            PASSWORD_CHANGED,
            NEWS_ITEMS_CHANGED,
            AVAILABLE_PACKAGE_SALES_CHANGED,
            PACKAGE_SALE_PLACED,
            PENDING_PACKAGE_SALE_CANCELED,
            PENDING_PACKAGE_SALES_CHANGED,
            DAILY_REWARDS_CHANGED,
            LATEST_PRIVACY_POLICY_VERSION_CHANGED,
            ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED,
            PRIVACY_POLICY_VERSION_ACCEPTED,
            VOIP_CALL_STATE_CHANGED,
            PROXIMITY_STATE_CHANGED,
            ATTESTATION_DATA_CHANGED,
            EMAIL_VERIFICATION_SENT,
            MSISDN_FLASH_CALL_VERIFIED,
            AFTERBURNER_TYPES_CHANGED,
            AFTERBURNER_STATUS_CHANGED,
            AFTERBURNER_BALANCE_DEPOSITED,
            AFTERBURNER_BALANCE_WITHDRAWN,
            ESIM_PROFILES_CHANGED,
            ESIM_DATA_PLANS_CHANGED,
            ESIM_CONTRACT_BALANCES_CHANGED,
            ESIM_PROFILE_INSTALLATION_FINISHED,
            ESIM_PROFILE_INSTALLATION_FAILED,
            NETWORK_CONNECTION_CHANGED,
            BRANCH_SESSION_INITIALIZED,
            FEATURE_AVAILABILITY_CHANGED,
            ERROR_OCCURRED,
            MARKETPLACE_HEADER_STATE_CHANGED,
            WALLETS_CHANGED,
            WITHDRAWAL_SETTINGS_CHANGED,
            WITHDRAWAL_LIMIT_CHANGED,
            PENDING_WITHDRAWAL_TRANSACTIONS_CHANGED,
            PROCESSING_WITHDRAWAL_TRANSACTIONS_CHANGED,
            BLOCKCHAIN_NETWORKS_CHANGED,
            // Events of the app layer (app.core.DentRepository), which shares this enum
            ACCOUNT_CRYPTO_ADDRESS_CHANGED,
            CAMPAIGN_REFERRAL_CONFIGURATION_CHANGED,
            IN_APP_REFERRAL_CONFIGURATION_CHANGED,
            EARN_ERROR_CHANGED,
            ESIM_LOCATIONS_CHANGED,
            ESIM_RECENT_LOCATIONS_CHANGED,
            KICKBACK_REWARDS_CHANGED,
            VOIP_ACCESS_STATE_CHANGED
        }

    }

    /**
     * Fires two requests, one with deductDentBalance false and one with true; each dedupes and
     * records its retry on its own.
     */
    fun updateTokenOffers(context: Context?, packagePurchase: PackagePurchase?) {
        val payload = TokenOffersUpdate(packagePurchase, false)
        val retailPayload = TokenOffersUpdate(packagePurchase, true)

        updateTokenOffersDeductDentBalance(context, payload)
        updateTokenOffersDeductDentBalance(context, retailPayload)
    }

    /**
     * Does nothing while no history manager exists; isNext is passed as null.
     */
    fun updateTransactionHistory(
        context: Context?,
        pageIndex: Int,
        completion: ((Any?, NetworkError?) -> Unit)?
    ) {
        transactionHistoryPageManager?.itemsAtPage(
            context = context, itemIndex = pageIndex, isNext = null,
            completionHandler = { result, networkError ->
                completion?.invoke(result, networkError)
            }
        )
    }

    fun updateVoucherDetails(context: Context?, campaignId: String?, voucherCode: String?) {
        val theContext = context ?: CoreProvider.AppContext()
        // A missing token ends the call without recording a retry.
        val token = token ?: return

        val request = VoucherRequest()

        if (!addToQueue(request)) {
            return
        }

        request.campaignId = campaignId
        request.voucherCode = voucherCode
        request.token = token
        request.performRequest(theContext, VoucherDetailsListener(request))
    }

    /**
     * Queued under the default id with completionHandler, and performRequest handles the token;
     * the limit and settings updates below follow the same flow.
     */
    fun updateWallets(completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WalletsRequest()

        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        performRequest(request)
    }

    fun updateWithdrawalLimit(completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WithdrawalLimitRequest()

        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        performRequest(request)
    }

    fun updateWithdrawalSettings(completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WithdrawalSettingsRequest()

        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        performRequest(request)
    }

    /**
     * The states filter is not part of the id, so a second call with other states is dropped while
     * one is queued.
     */
    fun updateWithdrawalTransactions(states: List<WithdrawalTransactionState>?, completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WithdrawalTransactionRequest()
        request.states = states

        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        performRequest(request)
    }

    /**
     * Runs a flash call for the user and, once it succeeds, logs in with verification off. Without
     * a loaded validation identifier nothing happens. Initiation or verification failures assign a
     * flash-call error, which posts ERROR_OCCURRED.
     */
    fun validateAccountByFlashCall(context: Context?, userName: String, password: String) {
        val theContext = context ?: CoreProvider.AppContext()

        // outside production only the part before the first "." is used as phone number
        var msisdn = userName
        if (ServerConfiguration.serverType() != ServerConfiguration.ServerType.production) {
            val usernameSplits = userName.split(".")
            // Example: user name abc.def gives abc; a name without a dot is used whole.
            msisdn = usernameSplits.first()
        }

        val identifier = validation?.identifier ?: return
        val initiationListener = object : InitiationListener<InitiationResponseData> {
            override fun onInitiated(data: InitiationResponseData) {}

            override fun onInitializationFailed(t: Throwable) {
                error = NetworkError.flashCallFailedError(theContext)
            }
        }
        val verificationListener = object : VerificationListener {
            override fun onVerified() {
                // Uses the four-argument login with verification false and no completion.
                login(theContext, userName, password, false)
            }

            override fun onVerificationFailed(t: Throwable) {
                error = NetworkError.flashCallFailedError(theContext)
            }

            override fun onVerificationEvent(event: VerificationEvent) {}
        }
        FlashCallValidationManager.validatePhoneNumber(
            phoneNumber = msisdn, identifier = identifier,
            initiationListener = initiationListener, verificationListener = verificationListener
        )
    }

    /**
     * Thin wrapper choosing the SMS validation type without a completion.
     */
    fun validateAccountByValidationCode(context: Context?, userName: String, password: String, validationCode: String) {
        validateAccount(context, userName, password, validationCode, Validation.Type.SMS)
    }

    /**
     * Returns quietly while a flash call is running. A missing user name or password is reported
     * as a flash-call error; otherwise a login with verification on is sent and
     * UserPhoneNumberListener handles the reply.
     */
    fun validateUserPhoneNumber(userName: String?, providedPassword: String?) {

        if (FlashCallValidationManager.isPerformingFlashCall()) {
            return
        }

        val context = CoreProvider.AppContext()

        val theMsisdn = userName

        if (theMsisdn == null) {
            TDLog.e("unable to call validateUserPhoneNumber, no phone number")
            this.error = NetworkError.flashCallFailedError(context)
            return
        }

        val thePassword = providedPassword

        if (thePassword == null) {
            TDLog.e("unable to call validateUserPhoneNumber, no password")
            this.error = NetworkError.flashCallFailedError(context)
            return
        }

        val request = createAccountLoginRequest(theMsisdn, thePassword, true)
        if (!addToQueue(request)) {
            return
        }

        request.performRequest(context, UserPhoneNumberListener(context, theMsisdn, request))
    }

    /**
     * Created once with a disk cache under the app cache directory and started; later calls return
     * the same queue and ignore the context.
     */
    fun volleyRequestQueue(context: Context): com.android.volley.RequestQueue? {
        if (this.internalVolleyRequestQueue == null) {
            val cacheDir = File(context.cacheDir, "requestCache")
            val cache = DiskBasedCache(cacheDir, 50 * 1024 * 1024) // 50 MB
            val network = BasicNetwork(HurlStack())
            this.internalVolleyRequestQueue = com.android.volley.RequestQueue(cache, network)
            this.internalVolleyRequestQueue!!.start()
        }

        return this.internalVolleyRequestQueue
    }

    /**
     * Same checks and return value as depositAfterburnerBalance, with the amount validated by
     * validateWithdrawalAction.
     */
    fun withdrawAfterburnerBalance(context: Context?, amount: Double): Boolean {
        val isAvailable = FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()

        if (!isAvailable) {
            TDLog.w("unable to perform \"withdrawAfterburnerBalance\" - Afterburner feature is not available")
            return false
        }

        val ctx = context ?: CoreProvider.AppContext()

        val token = token ?: return false

        val isValidRequest = AfterburnerValidator.validateWithdrawalAction(amount) == AfterburnerValidator.Result.Valid
        if (!isValidRequest) {
            return false
        }

        val request = AfterburnerWithdrawalRequest()

        if (!addToQueue(request)) {
            return false
        }

        request.token = token
        request.amount = amount
        request.currency = afterburnerStatus?.currency
        request.performRequest(ctx, AfterburnerWithdrawalListener(ctx, amount, request))

        return true
    }

    private fun login(context: Context?, userName: String, password: String, verification: Boolean, completionHandler: ((Any?, NetworkError?) -> Unit)? = null) {
        val theContext = context ?: CoreProvider.AppContext()

        // OtpCodeManager is cleared before queueing, even when the login is then dropped as a
        // duplicate.
        OtpCodeManager.clear()

        val request = createAccountLoginRequest(userName, password, verification)
        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        request.performRequest(theContext, LoginListener(request))
    }

    /**
     * Keeps only handlers that carry a completion and passes them on in order.
     */
    private fun invokeRequestCompletionHandlers(handlers: Array<ResponseHandler<NetworkError>>, result: Any?, error: NetworkError?) {
        if (handlers.isEmpty()) {
            return
        }

        val filteredHandlers = mutableListOf<(Any?, NetworkError?) -> Unit>()
        for (handler in handlers) {
            handler.completion?.let { filteredHandlers += it }
        }

        invokeRequestCompletions(completions = filteredHandlers.toTypedArray(), result = result, error = error)
    }

    /**
     * Returns false only when no token exists; it returns true both when the request is sent and
     * when an equal request is already queued.
     */
    fun editAccount(
        context: Context?,
        phoneNumber: String,
        email: String?,
        firstName: String?,
        lastName: String?,
        mode: AccountEditRequest.Mode
    ): Boolean {
        val theContext = context ?: CoreProvider.AppContext()

        val token = token ?: return false

        val request = AccountEditRequest()

        if (!addToQueue(request)) {
            return true
        }

        request.token = token
        request.phoneNumber = phoneNumber
        request.email = email
        request.firstName = firstName
        request.lastName = lastName
        request.mode = mode
        request.performRequest(theContext, EditAccountWithContextListener(request, theContext))

        return true
    }

    /**
     * Sets apiRoute before queueing, so the id matches what isPurchasingOffer computes for the
     * same payment option; the source wallet address goes to the listener, not to the request.
     */
    fun purchase(context: Context?, offer: TokenOffer, currency: Currency, packagePurchase: PackagePurchase?, sourceWalletAddress: String?) {
        val theContext = context ?: CoreProvider.AppContext()

        val token = token ?: return

        val request = TokenOfferPurchaseRequest()

        request.apiRoute = (currency.paymentOption)?.apiRoute

        if (!addToQueue(request)) {
            return
        }

        request.token = token
        request.offer = offer
        request.currency = currency
        request.packagePurchase = packagePurchase
        request.performRequest(theContext, TokenOfferPurchaseListener(offer, currency, sourceWalletAddress, theContext, request))
    }
}
