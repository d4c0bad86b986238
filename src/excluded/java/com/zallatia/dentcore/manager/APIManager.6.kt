package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSalesUpdateData
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.AccountBalanceRequest
import com.zallatia.dentcore.network.AccountBalanceSumsRequest
import com.zallatia.dentcore.network.AccountEtherAddressRequest
import com.zallatia.dentcore.network.AccountRequest
import com.zallatia.dentcore.network.AccountSettingsRequest
import com.zallatia.dentcore.network.AfterburnerStatusRequest
import com.zallatia.dentcore.network.AfterburnerTypesRequest
import com.zallatia.dentcore.network.SendVerificationEmailRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestRetryItem

object APIManager {
	private var account: Account? = null
	private var accountBalance: DentToken? = null
	private var accountBalanceSums: List<AccountBalanceSum> = emptyList()
	private var accountEtherAddress: String? = null
	private var accountImportFacebookUrlString: String? = null
	private var accountImportGoogleUrlString: String? = null
	private var accountSettings: AccountSettings? = null
	private var afterburnerStatus: AfterburnerStatus? = null
	private var availablePackageSales: List<PackageSale> = emptyList()
	private var carrierRoster: CarrierRoster? = null
	private var dailyRewards: RewardCampaignDetails? = null
	private var error: NetworkError? = null
	private var esimContractBalances: List<ContractBalanceItem>? = null
	private var esimProfiles: List<EsimProfile>? = null
	private var exportAccountUrl: String? = null
	private var lastKnownLocationCountryCode: String? = null
	private var marketQuotesData: MarketQuotesData? = null
	private var marketQuotesList: List<MarketQuoteHistoryItem>? = null
	private var msisdnDetails: MsisdnDetails? = null
	private var newsItems: List<NewsItem> = emptyList()
	private var packagePriceOffersOwned: List<PackagePriceOffer> = emptyList()
	private var packageHistory: List<PackageOrderHistoryItem> = emptyList()
	private var pendingPackageSales: List<PackageSale> = emptyList()
	private var referralConfiguration: ReferralConfiguration? = null
	private var referralConversionResult: ReferralConversionResult? = null
	private var sellableEsimContractBalances: List<ContractBalanceItem> = emptyList()
	private var tokenOfferPaymentOptions: List<Currency> = emptyList()
	private var tokenOfferStates: List<TokenOfferPurchaseMetadata> = emptyList()
	private var tokenOffers: List<TokenOffer> = emptyList()
	private var tokenOffersDeductDentBalance: List<TokenOffer> = emptyList()
	private var validation: Validation? = null

	/**
	 * The account is saved to the auth manager before ACCOUNT_CHANGED is posted, so observers
	 * reacting to the notification run after that save.
	 */
	fun setAccount(value: Account?) {
		account = value
		saveAccountInAuthManager(value)
		post(NetworkNotification.Name.ACCOUNT_CHANGED)
	}

	fun setAccountBalance(value: DentToken?) {
		accountBalance = value
		post(NetworkNotification.Name.ACCOUNT_BALANCE_CHANGED)
	}

	fun setAccountBalanceSums(value: List<AccountBalanceSum>) {
		accountBalanceSums = value
		post(NetworkNotification.Name.ACCOUNT_BALANCE_SUMS_CHANGED, value)
	}

	fun setAccountEtherAddress(value: String?) {
		accountEtherAddress = value
		post(NetworkNotification.Name.ACCOUNT_ETHER_ADDRESS_CHANGED)
	}

	fun setAccountImportFacebookUrlString(value: String?) {
		accountImportFacebookUrlString = value
		post(NetworkNotification.Name.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
	}

	fun setAccountImportGoogleUrlString(value: String?) {
		accountImportGoogleUrlString = value
		post(NetworkNotification.Name.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
	}

	fun setAccountSettings(value: AccountSettings?) {
		accountSettings = value
		// A null settings value passes null for the Appboy flag.
		TrackingManager.setAppboyEnabled(CoreProvider.AppContext(), value?.appBoyEnabled)
		post(NetworkNotification.Name.ACCOUNT_SETTINGS_CHANGED)
	}

	fun setAfterburnerStatus(value: AfterburnerStatus?) {
		afterburnerStatus = value
		post(NetworkNotification.Name.AFTERBURNER_STATUS_CHANGED, value)
	}

	fun setAvailablePackageSales(value: List<PackageSale>) {
		availablePackageSales = value
		post(NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED, value)
	}

	fun setCarrierRoster(value: CarrierRoster?) {
		carrierRoster = value
		post(NetworkNotification.Name.CARRIER_ROSTER_CHANGED)
	}

	fun setDailyRewards(value: RewardCampaignDetails?) {
		dailyRewards = value
		post(NetworkNotification.Name.DAILY_REWARDS_CHANGED, value)
	}

	fun setError(value: NetworkError?) {
		error = value
		if (value != null) {
			val statusCode = value.getStatusCode()

			// A 401 clears the stored error and forces a logout instead of reporting it, so
			// ERROR_OCCURRED is never posted and the error is not tracked for that status.
			if (statusCode != null && statusCode == 401) {
				TDLog.e("Force logout 401 received")
				error = null
				APIManager.forceLogout(CoreProvider.AppContext())
				return
			}

			TrackingManager.trackNetworkError(value);
			post(NetworkNotification.Name.ERROR_OCCURRED, error)
		}
	}

	fun setEsimContractBalances(value: List<ContractBalanceItem>?) {
		// The previous balances are captured before overwriting, because
		// removeAvailablePackageSalesForBalances compares old against new.
		val prevValue = esimContractBalances
		esimContractBalances = value
		removeAvailablePackageSalesForBalances(prevValue, value)
		post(NetworkNotification.Name.ESIM_CONTRACT_BALANCES_CHANGED, value)
	}

	fun setEsimProfiles(value: List<EsimProfile>?) {
		esimProfiles = value
		post(NetworkNotification.Name.ESIM_PROFILES_CHANGED)
	}

	fun setExportAccountUrl(value: String?) {
		this.exportAccountUrl = value
		post(NetworkNotification.Name.EXPORT_ACCOUNT_URL_CHANGED)
	}

	fun setLastKnownLocationCountryCode(value: String?) {
		// Setting the same code again, including null to null, posts nothing, so observers only
		// hear about real changes.
		if (lastKnownLocationCountryCode == value) {
			return
		}

		lastKnownLocationCountryCode = value
		post(NetworkNotification.Name.LAST_KNOWN_LOCATION_COUNTRY_CODE_CHANGED)
	}

	fun setMarketQuotesData(value: MarketQuotesData?) {
		marketQuotesData = value
		// The quote list is cleared whenever new quote data arrives, so a list from the old data
		// is never served alongside the new data.
		marketQuotesList = null
		post(NetworkNotification.Name.MARKET_QUOTES_CHANGED)
	}

	/**
	 * No notification is posted, unlike most setters here.
	 */
	fun setMarketQuotesList(marketQuotesList: List<MarketQuoteHistoryItem>?) {
		APIManager.marketQuotesList = marketQuotesList
	}

	fun setMsisdnDetails(value: MsisdnDetails?) {
		msisdnDetails = value
		post(NetworkNotification.Name.MSISDN_DETAILS_CHANGED, value)
	}

	fun setNewsItems(value: List<NewsItem>) {
		newsItems = value
		post(NetworkNotification.Name.NEWS_ITEMS_CHANGED)
	}

	fun setPackageHistory(value: List<PackageOrderHistoryItem>) {
		packageHistory = value
		post(NetworkNotification.Name.PACKAGE_HISTORY_CHANGED)
	}

	fun setPackagePriceOffersOwned(value: List<PackagePriceOffer>) {
		packagePriceOffersOwned = value
		post(NetworkNotification.Name.PACKAGE_PRICE_OFFERS_OWNED_CHANGED, value)
	}

	fun setPendingPackageSales(value: List<PackageSale>) {
		pendingPackageSales = value
		post(NetworkNotification.Name.PENDING_PACKAGE_SALES_CHANGED, value)
	}

	fun setReferralConfiguration(value: ReferralConfiguration?) {
		referralConfiguration = value
		post(NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED)
	}

	fun setReferralConversionResult(value: ReferralConversionResult?) {
		referralConversionResult = value
		post(NetworkNotification.Name.REFERRAL_CONVERSION_RESULT_CHANGED)
	}

	/**
	 * No notification is posted, so observers are not told when the sellable balances change.
	 */
	fun setSellableEsimContractBalances(sellableEsimContractBalances: List<ContractBalanceItem>) {
		APIManager.sellableEsimContractBalances = sellableEsimContractBalances
	}

	/**
	 * No notification is posted for payment option changes.
	 */
	fun setTokenOfferPaymentOptions(tokenOfferPaymentOptions: List<Currency>) {
		APIManager.tokenOfferPaymentOptions = tokenOfferPaymentOptions
	}

	fun setTokenOfferStates(value: List<TokenOfferPurchaseMetadata>) {
		tokenOfferStates = value
		post(NetworkNotification.Name.TOKEN_OFFER_STATES_CHANGED)
	}

	fun setTokenOffers(value: List<TokenOffer>) {
		tokenOffers = value
		post(NetworkNotification.Name.TOKEN_OFFERS_CHANGED)
	}

	fun setTokenOffersDeductDentBalance(value: List<TokenOffer>) {
		tokenOffersDeductDentBalance = value
		post(NetworkNotification.Name.TOKEN_OFFERS_DEDUCT_DENT_BALANCE_CHANGED)
	}

	fun setValidation(value: Validation?) {
		validation = value
		post(NetworkNotification.Name.VALIDATION_CHANGED)
	}

	/**
	 * The first offer with a matching id is returned, or null when none matches.
	 */
	fun tokenOfferForID(offerId: Int): TokenOffer? {
		return tokenOffers.firstOrNull { it.id == offerId }
	}

	/*
	 * Networking
	 */
	// calls deferred by tokenOrRetry while no token is available
	private var requestRetryItems: MutableSet<RequestRetryItem> = mutableSetOf()

	fun sendVerificationEmail(ctx: Context?) {
		// The login check comes first so that a logged-out user never leaves a deferred retry in
		// requestRetryItems.
		if (!isLoggedIn()) {
			TDLog.e("Unable to start email verification, user is not logged in")
			return
		}

		val context = ctx ?: CoreProvider.AppContext()
		val token = tokenOrRetry(context, ::sendVerificationEmail) ?: run {
			TDLog.e("Unable to start email verification, no token")
			return
		}

		val request = SendVerificationEmailRequest().apply { setToken(token) }
		if (!addToQueue(request = request)) {
			return
		}

		request.performRequest(context, sendVerificationEmailResponse(request))
	}

	internal fun tokenOrRetry(
		context: Context,
		method: Any,
		payload: Any? = null,
		function: ((Any?, NetworkError?) -> Unit)? = null
	): String? {
		// The retry item is built on every call, so the same call is recorded while no token
		// exists and dropped from the set once a token is found.
		val requestRetryItem = RequestRetryItem(context, method, payload, function)

		// With no token, the call is parked in requestRetryItems and null is returned, so callers
		// must stop on null rather than send an unauthenticated request.
		val token = getToken() ?: run {
			requestRetryItems.add(requestRetryItem)
			return null
		}

		requestRetryItems.remove(requestRetryItem)
		return token
	}

	fun updateAccount(ctx: Context?) {
		val context = ctx ?: CoreProvider.AppContext()
		val token = tokenOrRetry(context, ::updateAccount) ?: return

		// If this request cannot be queued, the balance, settings and news refreshes below are
		// skipped as well.
		var request = AccountRequest()
		if (!addToQueue(request)) {
			return
		}
		request.setToken(token)
		request.performRequest(context, updateAccountResponse(context, request))

		// A failure to queue the balance request also skips the settings and news refreshes.
		val request2 = AccountBalanceRequest()
		if (!addToQueue(request2)) {
			return
		}
		request2.setToken(token)
		request2.performRequest(context, updateAccountBalanceResponse(context, request2))

		updateAccountSettings(context)
		updateNewsItems(context)
	}

	fun updateAccountBalanceSums(ctx: Context?) {
		val context = ctx ?: CoreProvider.AppContext()
		// This returns without registering a retry, so the call is dropped, not deferred, when no
		// token is present.
		getToken() ?: return

		val request = AccountBalanceSumsRequest()
		if (!addToQueue(request)) {
			return
		}
		request.setToken(getToken())
		request.performRequest(context, updateAccountBalanceSumsResponse(request))
	}

	fun updateAccountEtherAddress(ctx: Context?) {
		val context = ctx ?: CoreProvider.AppContext()
		getToken() ?: return

		val request = AccountEtherAddressRequest()
		if (!addToQueue(request)) {
			return
		}
		request.setToken(getToken())
		request.performRequest(context, updateAccountEtherAddressResponse(request))
	}

	fun updateAccountSettings(ctx: Context?) {
		val context = ctx ?: CoreProvider.AppContext()
		getToken() ?: return

		val request = AccountSettingsRequest()
		if (!addToQueue(request)) {
			return
		}
		request.setToken(getToken())
		request.performRequest(context, updateAccountSettingsResponse(context, request))
	}

	fun updateAfterburnerStatus(ctx: Context?) {
		// When the feature is disabled, nothing is queued and no retry is recorded.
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
		request.setToken(getToken())
		request.performRequest(context, updateAfterburnerStatusResponse(context, request))
	}

	fun updateAfterburnerTypes(ctx: Context?) {
		if (!FeatureAvailabilityManager.isAfterBurnerFeatureEnabled()) {
			TDLog.w("unable to perform \"updateAfterburnerTypes\" - Afterburner feature is not available")
			return
		}

		val context = ctx ?: CoreProvider.AppContext()
		// Only a logged-in user needs a token here; a logged-out user still sends the request, and
		// getToken() may then set a null token.
		if (isLoggedIn() && tokenOrRetry(context, ::updateAfterburnerTypes) == null) {
			return
		}

		val request = AfterburnerTypesRequest()
		if (!addToQueue(request)) {
			return
		}
		request.setToken(getToken())
		request.performRequest(context, updateAfterburnerTypesResponse(request))
	}

	// balanceItem - specific balance to fetch sales for
	fun updateAvailablePackageSales(
		ctx: Context?,
		balanceItem: ContractBalanceItem?,
		productTypeOverride: DataPlan.ProductType?,
		forceUpdate: Boolean,
		function: ((Any?, NetworkError?) -> Unit)?
	) {
		val salesUpdateData = PackageSalesUpdateData()
		salesUpdateData.setBalanceItem(balanceItem)
		salesUpdateData.setProductTypeOverride(productTypeOverride)
		salesUpdateData.setForceUpdate(forceUpdate)
		salesUpdateData.setCompletion(function)
		internalUpdateAvailablePackageSales(ctx, salesUpdateData)
	}

	fun updateAvailablePackageSalesForEsimBalances(
		ctx: Context,
		function: ((
			List<PackageSale>?,
			List<NetworkError>?
		) -> Unit)?
	) {
		// An empty list completes at once with two empty lists. Otherwise one forced request goes
		// out per balance, and every response handler shares the same packageSales and errors
		// lists plus this copy of the balances.
		val balances = getSellableEsimContractBalances().toMutableList()

		val packageSales = mutableListOf<PackageSale>()
		val errors = mutableListOf<NetworkError>()

		if (balances.isEmpty()) {
			function?.invoke(packageSales, errors)
			return
		}

		for (balance in balances) {
			updateAvailablePackageSales(
				ctx,
				balance,
				DataPlan.ProductType.ESIM_DATA_BALANCE,
				true,
				esimBalanceSalesResponse(balances, balance, packageSales, errors, function)
			)
		}
	}
}
