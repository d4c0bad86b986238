/*
 * Keeps the signed-in user's server data (account, DENT balance, settings, afterburner, eSIM,
 * token offers, sales, news) in one process-wide object, and sends the requests that fill it. Each
 * fetch registers its request in runningRequests under an id made of HTTP method and endpoint, or
 * a custom id, so a repeated call with the same id only attaches its completion to the running
 * one. The response listener stores the result through a setter that posts an AppEvent on the
 * default EventBus, passes failures to setError, and ends with completeRequest, which frees the id
 * and runs the waiting completions on the main thread. Calls made without a token are parked in
 * pendingRequests or heldRequests and replayed when AUTHENTICATION_CHANGED arrives; clear drops
 * the user's state at logout.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import app.api.AcceptPrivacyPolicyRequest
import app.api.AccountBalanceSumsRequest
import app.api.AccountExportRequest
import app.api.AccountRequest
import app.api.AccountUpdateRequest
import app.api.ActivateRequest
import app.api.AddWalletRequest
import app.api.AfterburnerDepositRequest
import app.api.AfterburnerStatusRequest
import app.api.AfterburnerTypesRequest
import app.api.AfterburnerWithdrawRequest
import app.api.AssetBuyRequest
import app.api.AuthenticationMethodsRequest
import app.api.BalanceRequest
import app.api.CancelPackageSalesRequest
import app.api.CancelTokenOfferPurchaseRequest
import app.api.CarrierRosterRequest
import com.zallatia.dentcore.network.ContractBalanceRequest
import app.api.CurrentPrivacyPolicyRequest
import app.api.DailyRewardsRequest
import app.api.EsimLocationsRequest
import app.api.EsimStatusRequest
import app.api.FacebookLoginRequest
import app.api.FeatureAvailabilityRequest
import app.api.GoogleAuthenticationRequest
import app.api.GoogleLoginRequest
import app.api.InstalledEsimProfileRequest
import app.api.LogoutRequest
import app.api.MarketQuotesRequest
import app.api.MsisdnRequest
import app.api.NewEsimProfileRequest
import app.api.NewsCardRequest
import app.api.PackageAdvancedSearchRequest
import app.api.PackageAvailabilityRequest
import app.api.PackageBalanceRequest
import app.api.PackageHistoryRequest
import app.api.PackagePagingSearchRequest
import app.api.PackagePriceOfferRequest
import app.api.PackageTradeRequest
import app.api.PasswordAuthenticationRequest
import app.api.PaymentsListRequest
import app.api.ProfileRequest
import app.api.ProfileUpdateRequest
import app.api.PurchaseOffersRequest
import app.api.PurchaseOptionsRequest
import app.api.PushTokenRegisterRequest
import app.api.RecentEsimLocationsRequest
import app.api.ReferralConvertRequest
import app.api.ReferralEligibilityRequest
import app.api.RefreshAuthenticationRequest
import app.api.RemoveWalletsRequest
import app.api.RevalidateRequest
import app.api.RewardCampaignRequest
import com.zallatia.dentcore.network.SendVerificationEmailRequest
import app.api.SetEsimLocationPreferenceRequest
import app.api.TransactionHistoryRequest
import app.api.VoucherClaimRequest
import app.api.VoucherRequest
import app.api.WalletListRequest
import app.api.WithdrawalConfirmationRequest
import app.api.WithdrawalLimitRequest
import app.api.WithdrawalRequest
import app.api.WithdrawalSettingsRequest
import app.api.WithdrawalTransactionsRequest
import app.balance.MainThreadRunner
import com.appboy.Appboy
import app.duration.PhoneNumberUtils
import app.flags.AuthenticationManager
import app.log.Logger
import com.android.volley.toolbox.Volley
import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.events.IEventSubscriber
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MarketQuoteHistoryData
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSalesUpdateData
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.PrivacyPolicyVersion
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.crypto.model.AccountCryptoAddress
import app.api.CryptoDepositRequest
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ImageRequest
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.PendingRequest
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.WithdrawalLimitsRequest
import com.zallatia.dentcore.network.base.paging.PageRequestData
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A global object that tracks changes to things like accounts and dent token balances.
 */
object DentRepository {

  /**
   * Puts top deals first: the flags are negated, so a top deal compares as false, and
   * compareValues sorts false before true. For A (top deal) and B (not), compareValues(false,
   * true) is negative, so A comes first; two top deals compare as 0.
   */
  class TopDealComparator : Comparator<TokenOffer> {
    override fun compare(o1: TokenOffer, o2: TokenOffer) = compareValues(!o1.isTopDeal, !o2.isTopDeal)
  }

  /**
   * Ascending by sortIndex; buildPurchaseItems uses it to order the payment currencies.
   */
  class CurrencySortComparator : Comparator<Currency> {
    override fun compare(o1: Currency, o2: Currency) = compareValues(o1.sortIndex, o2.sortIndex)
  }

  /**
   * Asks the delegate first and only falls back to tokenAmount, ascending, when the delegate ties
   * with 0. With the top-deal delegate, two top deals of 500 and 100 tokens tie, so the 100-token
   * offer comes first, and both still come before any offer that is not a top deal.
   */
  class TokenAmountComparator(private val delegate: Comparator<TokenOffer>) : Comparator<TokenOffer> {
    override fun compare(o1: TokenOffer, o2: TokenOffer) = delegate.compare(o1, o2)
        .takeIf { it != 0 }
        ?: compareValues(o1.tokenAmount, o2.tokenAmount)
  }

  /**
   * These wrappers turn private methods into (Context) -> Unit values, so tokenOrRetry can park
   * them in a PendingRequest and retryAfterAuthentication can call them again with the stored
   * context. Being Function1 at runtime, they take the one-argument branch of that replay.
   */
  private class UpdateImportGoogleUrlFunction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
      updateImportGoogleUrl(context)
    }
  }

  private class UpdateImportFacebookUrlFunction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
      updateImportFacebookUrl(context)
    }
  }

  private class UpdateAccountFunction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
      updateAccount(context)
    }
  }

  private class SendVerificationEmailFunction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
      sendVerificationEmail(context)
    }
  }

  /**
   * Takes two arguments, so the replay matches it as Function2 and passes the parked callback back
   * in as the payload.
   */
  private class FetchEsimProfileFunction : (Context, ((Any?, ResponseErrorInfo?) -> Unit)?) -> Unit {
    override operator fun invoke(context: Context, callback: ((Any?, ResponseErrorInfo?) -> Unit)?) {
      fetchEsimProfile(context, callback)
    }
  }

  private class ExportAccountFunction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
      exportAccount(context)
    }
  }

  /**
   * Listener of updateMarketQuotes; it also ends the request on a failure or a result of another
   * type.
   */
  private class MarketQuotesCallback(private val request: MarketQuotesRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result is MarketQuotesData) {

        // Built fresh for each answer; when historyDataRaw is null, historyData becomes an empty
        // list rather than staying null.
        val historyData = ArrayList<MarketQuoteHistoryData>()

        // filter out history items which have no price:
        result.historyDataRaw?.forEach { rawData ->
          val list = rawData.value.filterTo(ArrayList<MarketQuoteHistoryItem>()) { it.averagePrice != null }
          historyData.add(MarketQuoteHistoryData(rawData.key, list))
        }
        // Replaces the field on the answer object itself, so the stored quotes only ever hold the
        // filtered history.
        result.historyData = historyData

        // In debug mode the last exchange market's 24-hour change is overwritten with a fixed
        // value, to show a price change on screen.
        if (MockDataProvider.debugEnabled) {
          result.exchangeMarkets?.lastOrNull()?.apply { priceChange24hInPercent = 1.337 }
        }

        // Only reached for a MarketQuotesData result; any other result leaves the stored quotes as
        // they were. The setter posts MARKET_QUOTES_CHANGED.
        setMarketQuotes(result)
      }

      // A result and an error are handled independently, so an answer that carries both is stored
      // and also reported.
      if (networkError != null)
        setError(networkError)
      // Called with no result or error, so a completion attached to this id receives (null, null);
      // readers take the quotes from getMarketQuotes after MARKET_QUOTES_CHANGED.
      completeRequest(request)
    }
  }

  /**
   * A non-null result is cast to PrivacyPolicyVersion, so a result of another type throws
   * ClassCastException instead of being ignored.
   */
  private class PrivacyPolicyVersionCallback(private val request: CurrentPrivacyPolicyRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        val policyVersion = result as PrivacyPolicyVersion
        PrivacyPolicyManager.setPolicyVersion(policyVersion)
        // Posted after the manager holds the new version, so subscribers read the updated value.
        emitEvent(AppEvent.EventType.LATEST_PRIVACY_POLICY_VERSION_CHANGED)
      }
      if (networkError != null)
        setError(networkError)
      completeRequest(request)
    }
  }

  /**
   * Listener of updateAccount: stores the account, then spreads its data to authentication,
   * analytics, the privacy policy state and the offer walls.
   */
  private class AccountResultCallback(private val context: Context,
                                      private val request: AccountRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        // A non-null result of another type throws here.
        val resultAccount = result as Account
        // Kept before the assignment below, because the setter replaces the field and the name
        // comparison further down needs the old values.
        val previousAccount = account
        // In debug mode a mock account is stored, while AuthenticationManager and the comparison
        // below still use the server's account.
        if (MockDataProvider.debugEnabled)
          account = MockDataProvider.createAccount()
        else {
          // The setter posts ACCOUNT_CHANGED on each assignment, even when nothing changed.
          account = resultAccount
        }
        // The signed-in user's name and id are kept with the authentication, for its refresh.
        AuthenticationManager.updateAccountData(resultAccount)

        // Analytics hears of the account only when e-mail, first or last name differ. On the first
        // answer previousAccount is null, so each field compares null with the new value; the
        // check passes unless all three are null.
        if (previousAccount?.email != resultAccount.email ||
            previousAccount?.firstName != resultAccount.firstName ||
            previousAccount?.lastName != resultAccount.lastName
        ) {
          // Passes the stored account, which is the mock one in debug mode.
          AnalyticsManager.setAccountDetails(account, context)
        }

        // Only an answer that carries a privacy policy status updates the manager and posts
        // ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED; a missing status leaves the previous one.
        resultAccount.privacyPolicyStatus
            ?.let {
              PrivacyPolicyManager.setPolicyStatus(it)
              emitEvent(AppEvent.EventType.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
            }

        // The offer walls and the ad consent are updated on every account answer, not only when
        // the name changed.
        account?.let {
          TapjoyManager.updateAccount(it)
          FyberOfferWall.updateAccount(it)
          IronSourceOfferWall.updateAccount(it)
          OfferToroOfferWall.updateAccount(it)
          InBrainOfferWall.updateAccount(it)

          FyberAds.applyGdprConsent(account)
        }
      }
      if (networkError != null)
        setError(networkError)

      // The waiting completions get (null, null); the account is read through getAccount after
      // ACCOUNT_CHANGED.
      completeRequest(request)
    }
  }

  /**
   * Success is decided only by the missing error; the result is ignored.
   */
  private class EmailVerificationCallback(private val request: SendVerificationEmailRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (networkError == null)
        emitEvent(AppEvent.EventType.EMAIL_VERIFICATION_SENT)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Listener of updateImportGoogleUrl: only a String result is stored, through setImportGoogleUrl,
   * which posts ACCOUNT_IMPORT_GOOGLE_URL_CHANGED; any other result is dropped by the as? cast.
   */
  private class DataStringCallback(private val request: GoogleLoginRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      val authUrl = result as? String
      if (authUrl != null)
        setImportGoogleUrl(authUrl)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }


  /**
   * Listener of withdrawAfterburnerBalance; amount is the requested amount, used only for
   * analytics.
   */
  private class AfterburnerWithdrawalCallback(private val context: Context,
                                              private val amount: Double,
                                              private val request: AfterburnerWithdrawRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        // A non-null result of another type throws here.
        val status = result as AfterburnerStatus
        setAfterburnerStatus(status)
        AnalyticsManager.onLoyaltyWithdrawal(context, amount)
        // Must follow setAfterburnerStatus: syncVaultBalance reads afterburnerStatus.amount, so
        // called earlier it would report the vault amount from before the withdrawal.
        syncVaultBalance(context)

        // The new status travels as the event payload, so subscribers don't need to read the
        // field.
        emitEvent(AppEvent.EventType.AFTERBURNER_BALANCE_WITHDRAWN, status)

        // Reloads the account, which also refreshes the DENT balance, the profile and the crypto
        // address, since the withdrawal changes the balance.
        updateAccount(context)
      }
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Listener of updateImportFacebookUrl: only a String result is stored, through
   * setImportFacebookUrl, which posts ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED.
   */
  private class StringResultCallback(private val request: FacebookLoginRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      val authUrl = result as? String
      if (authUrl != null)
        setImportFacebookUrl(authUrl)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Listener of fetchEsimProfile; delegate is the caller's callback and may be null.
   */
  class EsimProfileCallback(private val context: Context,
                            private val delegate: ((Any?, ResponseErrorInfo?) -> Unit)?,
                            private val request: NewEsimProfileRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      val profile = result as? EsimProfile

      if (profile != null)
        // A new profile makes the stored profile list stale, so the list is loaded again;
        // ESIM_PROFILES_CHANGED follows when it arrives.
        refreshEsimProfiles(context)
      if (networkError != null)
        setError(networkError)

      // The delegate gets the profile, or null when none came back; its second argument is null in
      // every case, and a failure reaches the app through setError and ERROR_OCCURRED.
      delegate?.invoke(profile, null)
      completeRequest(request)
    }
  }

  /**
   * Listener of refreshBalance: picks the DENT entry out of the list of token balances.
   */
  private class TokenListCallback(private val context: Context,
                                  private val request: BalanceRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // In debug mode the mock token replaces the stored one whatever the server answered.
      if (MockDataProvider.debugEnabled)
        dentToken = MockDataProvider.createDentToken()
      else if (result != null) {
        val tokens = result as? MutableList<DentToken> ?: return
        val previousToken = dentToken
        // The last entry whose unit is "DENT" wins, and none gives null. For [ETH, DENT 10, DENT
        // 20] the stored token is DENT 20.
        dentToken = tokens.lastOrNull { it.unit == "DENT" }
        // Analytics hears only of a changed amount, while the setter still posts
        // ACCOUNT_BALANCE_CHANGED on each answer.
        if (previousToken?.amount != dentToken?.amount) {
          AnalyticsManager.setDentBalance(dentToken, context)
        }
      }
      if (networkError != null)
        setError(networkError)
      completeRequest(request)
    }
  }

  /**
   * Listener of submitValidation when no password is given: an answer without an error counts as a
   * verified flash call.
   */
  private class MsisdnFlashCallCallback(private val request: ActivateRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (networkError == null)
        emitEvent(AppEvent.EventType.MSISDN_FLASH_CALL_VERIFIED)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Listener of validateUserPhoneNumber: a usable answer starts the flash call to phone.
   */
  private class PhoneValidationCallback(private val context: Context,
                                    private val phone: String,
                                    private val request: RevalidateRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        // A non-null result that is not a Validation, or has no identifier, is logged and ends the
        // request; the returns skip the error handling below.
        val validation = result as? Validation
        if (validation == null) {
          Logger.logError("unable to perform validate user phone number, no validation is given ")
          return completeRequest(request)
        }
        val identifier = validation.identifier
        if (identifier == null) {
          Logger.logError("unable to perform validate user phone number, no validation is given ")
          return completeRequest(request)
        }
        // The identifier ties the flash call to this server-side validation and becomes the key
        // that submitValidation sends.
        startPhoneVerification(context, identifier, phone)
      }

      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Any initiation failure becomes the default error, whatever the throwable. onInitiated does
   * nothing: the outcome arrives through the verification listener passed alongside.
   */
  private class InitiationSuccessListener(private val context: Context) : InitiationListener<InitiationResponseData> {
    override fun onInitializationFailed(t: Throwable) {
      setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    }

    override fun onInitiated(data: InitiationResponseData) {

    }
  }

  private class InitiationFailureListener(private val context: Context) : InitiationListener<InitiationResponseData> {
    override fun onInitializationFailed(t: Throwable) {
      setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    }

    override fun onInitiated(data: InitiationResponseData) {

    }
  }

  /**
   * Both callers pass the validation identifier as code. password is null for an existing user's
   * number (validateUserPhoneNumber) and set for a new account (verifyPassword).
   */
  private class FlashCallVerificationListener(private val context: Context,
                                              private val phone: String,
                                              private val code: String,
                                              private val password: String? = null) : VerificationListener {
    override fun onVerified() {
      // submit the flash call validation with the identifier of the current validation
      val identifier = validation?.identifier
      if (identifier != null) {
        // With FLASHCALL the identifier becomes the activation key; a non-null password makes
        // submitValidation use AccountValidationCallback, otherwise MsisdnFlashCallCallback.
        submitValidation(context, phone, code, identifier, Validation.Type.FLASHCALL, password)
        return
      }
      setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    }

    override fun onVerificationFailed(t: Throwable) {
      setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    }

    /**
     * Intermediate events are only logged; the outcome comes through onVerified or
     * onVerificationFailed.
     */
    override fun onVerificationEvent(event: VerificationEvent) {
      Logger.logInfo(event.toString())
    }
  }

  /**
   * On success, logs in with phone as user name and code as password, through
   * loginWithCredentials, so a failed login asks for a validation code again.
   */
  private class VerificationSuccessListener(private val context: Context,
                                            private val phone: String,
                                            private val code: String) : VerificationListener {
    override fun onVerified() {
      completeVerification(context, phone, code)
    }

    override fun onVerificationFailed(t: Throwable) {
      setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    }

    override fun onVerificationEvent(event: VerificationEvent) {
      Logger.logInfo(event.toString())
    }
  }

  /*
   * Events
   */

  /**
   * What the repository posts on the default EventBus: a type, an optional payload and an optional
   * identifier (the search, package or ids the payload belongs to).
   */
  class AppEvent(val eventType: EventType?, val payload: Any? = null, val identifier: Any? = null) {

    /** The events of both layers: the same enum as the core layer's notification names. */
    typealias EventType = APIManager.NetworkNotification.Name

    /** The dentapp-era names of the event type (AccountNotification.NotificationType, `.type`). */
    typealias NotificationType = EventType
    /**
     * The event type under its older name, for code that reads `.type`.
     */
    val type: EventType? get() = eventType

    /** The payload as the type the receiver expects. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("payloadAs")
    fun <T> getPayload(): T = payload as T
  }

  /** Posts [type] with its payload on the default EventBus, where every subscriber of [AppEvent] gets it. */
  fun postEvent(type: AppEvent.EventType, payload: Any? = null, identifier: Any? = null) {
    // Each subscriber of AppEvent runs on the thread its @Subscribe threadMode asks for;
    // onAppEvent below asks for the main thread.
    EventBus.getDefault().post(AppEvent(type, payload, identifier))
  }

  /**
   * emitEvent, postNotification, sendAppEvent and trackEvent all forward to postEvent without an
   * identifier.
   */
  fun emitEvent(type: AppEvent.EventType, payload: Any? = null) = postEvent(type, payload)

  fun postNotification(type: AppEvent.EventType, payload: Any? = null) = postEvent(type, payload)

  fun sendAppEvent(type: AppEvent.EventType, payload: Any? = null) = postEvent(type, payload)

  fun trackEvent(type: AppEvent.EventType, payload: Any? = null) = postEvent(type, payload)

  /*
   * Requests: the queue of running requests, the Volley queue, tokens and retries
   */

  /** Running requests by id; callers of one id wait on the same request. */
  private val runningRequests = RequestQueue()

  /** Calls that waited for a token, run again once the authentication changes. */
  private val pendingRequests = mutableSetOf<PendingRequest>()

  /** Requests of [call] that need a token and had none: they stay running and are sent once the user is signed in. */
  private val heldRequests = mutableListOf<JsonNetworkRequest>()

  /**
   * Created on first use by getRequestQueue; it is never reset, not even by clear.
   */
  private var volleyQueue: com.android.volley.RequestQueue? = null

  /**
   * Keyed by image URL and read by loadImage. clear leaves it as it is, and callers reach the same
   * mutable map through getBitmapCache.
   */
  private val bitmapCache = HashMap<String, Bitmap>()

  /** The Volley queue every request is sent through, created on first use and then kept. */
  fun getRequestQueue(context: Context): com.android.volley.RequestQueue? {
    // Built on the application context, so the queue outlives the Activity that first asked for
    // it.
    return volleyQueue ?: Volley.newRequestQueue(context.applicationContext).also { volleyQueue = it }
  }

  /**
   * The method's text followed by the endpoint, e.g. a GET request for /api/device gives
   * "GET/api/device" when the method prints as its name. Requests of one type therefore share an
   * id whatever their parameters; callers that must keep them apart append the parameters to a
   * custom id, as updatePackages and requestPhoneVerification do.
   */
  private fun requestId(request: ApiRequest) = "${request.getHttpMethod()}${request.getEndpointString()}"

  /**
   * Registers [request] under its id (method and endpoint, or [customRequestId]). Returns true when
   * the request is new and must be sent; when one with that id runs already, the completion waits
   * for it and false is returned.
   */
  fun addToQueue(request: ApiRequest, customRequestId: String? = null, handler: Any? = null,
                 completion: ((Any?, ResponseErrorInfo?) -> Unit)? = null): Boolean {
    // A custom id replaces the default one entirely; it is not added to it.
    val id = customRequestId ?: requestId(request)
    // Any result other than success counts as "already running", and the caller then sends
    // nothing.
    return runningRequests.enqueue(id, request, handler, completion) == RequestQueue.AddResult.success
  }

  /**
   * Matches ids exactly, so a request queued under a custom id is not found by its default id.
   */
  private fun isRunning(id: String) = runningRequests.containsId(id)

  /**
   * Ends [request]: reads its response headers, hands [result] and [error] to every completion
   * waiting for it, on the main thread, and posts [successEvent] when there is no error.
   */
  fun completeRequest(request: ApiRequest?, result: Any? = null, error: ResponseErrorInfo? = null,
                      successEvent: AppEvent.EventType? = null) {
    // A null request ends nothing and runs no completion.
    request ?: return
    // Each answer that carries a Country-Code header updates countryCode, whatever request it
    // belongs to; an answer without the header keeps the old value.
    request.responseHeaders?.get("Country-Code")?.let { countryCode = it }
    // Removes the entry and collects the completion of each caller that attached to it, in order;
    // handlers without a completion are skipped. A request that was never registered yields an
    // empty list.
    val completions = runningRequests.removeByRequest(request)?.responseHandlers?.mapNotNull { it.completion }.orEmpty()
    if (completions.isNotEmpty()) {
      // All completions run in one main-thread task, so a listener answering on a background
      // thread can still touch views in them.
      MainThreadRunner.runOnMain { completions.forEach { it(result, error) } }
    }
    // Posted on the calling thread right away, so subscribers may see the event before the
    // completions run on the main thread.
    if (successEvent != null && error == null) postEvent(successEvent, result)
  }

  fun finishRequest(request: ApiRequest?, result: Any? = null, error: ResponseErrorInfo? = null) =
    completeRequest(request, result, error)

  /**
   * The current token, or null after parking the call ([method] with [payload]) until the
   * authentication changes.
   */
  private fun tokenOrRetry(context: Context, method: Any, payload: Any? = null,
                           completion: ((Any?, ResponseErrorInfo?) -> Unit)? = null): String? {
    // The PendingRequest keeps context, method, payload and completion; the replay passes back
    // only context and payload.
    val pending = PendingRequest(context, method, payload, completion)
    val token = AuthenticationManager.getCurrentToken() ?: run {
      // Both the call and its caller stop here; the work is done later by
      // retryAfterAuthentication.
      pendingRequests.add(pending)
      return null
    }
    // With a token, a copy of this call parked earlier is taken out of the set so it is not
    // replayed again.
    pendingRequests.remove(pending)
    return token
  }

  /** Sends the held requests, and runs every parked call again, by the number of arguments its method takes. */
  @Suppress("UNCHECKED_CAST")
  private fun retryAfterAuthentication() {
    // Copied and cleared before sending, because perform adds a request back to heldRequests when
    // there is still no token; sending from the live list would change it while it is read.
    heldRequests.toList().also { heldRequests.clear() }.forEach(::perform)
    val calls = pendingRequests.toList()
    // Cleared before the replay for the same reason: a replayed call that still finds no token
    // parks itself again through tokenOrRetry.
    pendingRequests.clear()
    for (call in calls) {
      val context = call.context
      // Chosen by arity: a one-argument method gets the context, a two-argument one also its
      // payload. this::acceptPrivacyPolicyVersion, for example, is a Function2 and gets back the
      // version it parked. A method of any other arity is dropped.
      when (val method = call.method) {
        is Function1<*, *> -> (method as (Context) -> Unit)(context)
        is Function2<*, *, *> -> (method as (Context, Any?) -> Unit)(context, call.payload)
      }
    }
  }

  /** Sends [request] with the current token; a request that needs one is not sent without it. */
  private fun send(context: Context, request: ApiRequest, listener: ApiRequest.ResponseListener) {
    val token = AuthenticationManager.getCurrentToken()
    // A JsonNetworkRequest marked Required with no token is not sent; it ends with an
    // authentication error that reaches the waiting completions but not setError, so there is no
    // ERROR_OCCURRED and no forced logout.
    if (request is JsonNetworkRequest && request.requirement == JsonNetworkRequest.RequirementLevel.Required && token == null) {
      completeRequest(request, null, ResponseErrorInfo.FACTORY.createAuthError(CoreProvider.AppContext()))
      return
    }
    // Any other request goes out with the current token, which may be null.
    request.token = token
    request.performRequest(context, listener)
  }

  /**
   * Sends a request whose answer only goes to [completion] (and to [setError] when it fails).
   * Returns false when the same request runs already; the completion then waits for that one.
   */
  internal fun call(request: JsonNetworkRequest, completion: ((Any?, ResponseErrorInfo?) -> Unit)?,
                   customRequestId: String? = null): Boolean {
    // When the id is running already, the completion is attached to that request and nothing new
    // is sent.
    if (!addToQueue(request, customRequestId, completion = completion)) return false
    perform(request)
    return true
  }

  private fun perform(request: JsonNetworkRequest) {
    request.token = AuthenticationManager.getCurrentToken()
    // Held rather than failed: the request stays in runningRequests, so more calls with its id
    // attach to it, and retryAfterAuthentication sends it once a token exists.
    if (request.token == null && request.requirement == JsonNetworkRequest.RequirementLevel.Required) {
      heldRequests.add(request)
      return
    }
    request.execute(CoreProvider.AppContext(), CompletionErrorLambda(request, this))
  }

  /** A listener that reports an error and ends the request with the answer. */
  private fun completing(request: ApiRequest) = object : ApiRequest.ResponseListener {
    // The error is reported before the completions run, so they can already read it through
    // getError.
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      networkError?.let { setError(it) }
      completeRequest(request, result, networkError)
    }
  }

  /**
   * A null context falls back to the application context from CoreProvider.
   */
  private fun appContext(context: Context?) = context ?: CoreProvider.AppContext()

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAppEvent(event: AppEvent) {
    // Runs on the main thread. The replay comes first and happens on any authentication change;
    // after a logout the parked calls find no token and park themselves again. refreshAll then
    // follows only for a valid authentication.
    if (event.eventType == AppEvent.EventType.AUTHENTICATION_CHANGED) {
      retryAfterAuthentication()
      if (AuthenticationManager.hasValidAuthentication()) refreshAll()
    }
  }

  init {
    // Registered when the object is first used, so an AUTHENTICATION_CHANGED posted before
    // anything touched DentRepository never reaches onAppEvent.
    EventBus.getDefault().register(this)
  }

  /*
   * State
   */

  @get:JvmName("errorValue")
  var error: ResponseErrorInfo? = null
    /**
     * Written only by setError and clear.
     */
    private set

  @get:JvmName("accountValue")
  var account: Account? = null
    set(value) {
      // Posts ACCOUNT_CHANGED on each assignment, including null in clear and a value equal to the
      // old one.
      field = value
      postEvent(AppEvent.EventType.ACCOUNT_CHANGED)
    }

  @get:JvmName("dentTokenValue")
  var dentToken: DentToken? = null
    set(value) {
      // Posts ACCOUNT_BALANCE_CHANGED on each assignment, including clear's null.
      field = value
      postEvent(AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
    }

  @get:JvmName("accountSettingsValue")
  var accountSettings: AccountSettings? = null
    /**
     * Inside the object this setter only stores: setAccountSettings is the path that also posts
     * ACCOUNT_SETTINGS_CHANGED, so clear's reset posts nothing.
     */
    private set

  @get:JvmName("afterburnerStatusValue")
  var afterburnerStatus: AfterburnerStatus? = null
    private set

  @get:JvmName("depositAfterburnerCardsValue")
  var depositAfterburnerCards: List<AfterburnerCard> = emptyList()
    /**
     * Replaced by setAfterburnerTypes; read by findAfterburnerCard.
     */
    private set

  @get:JvmName("msisdnDetailsValue")
  var msisdnDetails: MsisdnDetails? = null
    /**
     * Written by setMsisdnDetails when a phone number's details arrive.
     */
    private set

  var carrierRoster: CarrierRoster? = null
    private set

  @get:JvmName("esimProfilesValue")
  var esimProfiles: List<EsimProfile>? = null
    /**
     * Null until the first answer, or after clear; an empty list means the server listed no
     * profiles.
     */
    private set

  @get:JvmName("contractBalancesValue")
  var contractBalances: List<ContractBalanceItem>? = null
    /**
     * Never holds null entries: setContractBalances filters them out.
     */
    private set

  @get:JvmName("rewardCampaignDetailsValue")
  var rewardCampaignDetails: RewardCampaignDetails? = null
    private set

  @get:JvmName("tokenOffersValue")
  var tokenOffers: List<TokenOffer> = emptyList()
    /**
     * The offers without the DENT balance deducted; the deducted ones live in
     * tokenOffersDeductDentBalance.
     */
    private set

  var tokenOffersDeductDentBalance: List<TokenOffer> = emptyList()
    private set

  @get:JvmName("tokenOfferStatesValue")
  var tokenOfferStates: List<TokenOfferPurchaseMetadata> = emptyList()
    private set

  @get:JvmName("tokenOfferCurrenciesValue")
  var tokenOfferCurrencies: List<Currency> = emptyList()
    /**
     * Built by buildPurchaseItems and stored by processPackagePurchase; its first entry sets
     * tokenOfferCurrencyCode.
     */
    private set

  /** The currency the token offers are priced in: the first payment option's. */
  val tokenOfferCurrencyCode: Currency?
    get() = tokenOfferCurrencies.firstOrNull()

  @get:JvmName("pendingPackageSalesValue")
  var pendingPackageSales: List<PackageSale> = emptyList()
    private set

  /**
   * Written by setAvailablePackageSales when internalUpdateAvailablePackageSales gets an answer.
   */
  private var availablePackageSales: List<PackageSale> = emptyList()

  var packagesOwned: List<PackageItem> = emptyList()
    private set

  /**
   * Has no getter in this object; listeners get the list as the payload of
   * PACKAGE_PRICE_OFFERS_OWNED_CHANGED.
   */
  private var packagePriceOffersOwned: List<PackagePriceOffer> = emptyList()

  private var packageHistory: List<PackageOrderHistoryItem> = emptyList()

  private var newsItems: List<NewsItem> = emptyList()

  /**
   * Its history keeps only items with a price, as MarketQuotesCallback rebuilds it.
   */
  private var marketQuotes: MarketQuotesData? = null

  var importFacebookUrl: String? = null
    private set

  var importGoogleUrl: String? = null
    private set

  var exportAccountUrl: String? = null
    private set

  private var cryptoAddress: AccountCryptoAddress? = null

  /**
   * Set by setValidation and startPhoneVerification; verifyPassword, FlashCallVerificationListener
   * and the has…Method checks read it.
   */
  private var validation: Validation? = null

  /**
   * Written in completeRequest from the Country-Code answer header; clear keeps it.
   */
  private var countryCode: String? = null

  private var referralConversionResult: ReferralConversionResult? = null

  /** The data of the first start: set once the account, its settings and the features have been asked for. */
  var startupData: Date? = null
    /**
     * Holds the time of the latest updateStartupData call; clear resets it to null.
     */
    private set

  fun getError() = error

  /**
   * Stores [value] and posts ERROR_OCCURRED. A 401 means the session is gone: the user is logged
   * out instead.
   */
  fun setError(value: ResponseErrorInfo?) {
    // Stored before the null check, so setError(null) clears the stored error and posts nothing.
    error = value
    value ?: return
    // A 401 is not kept: the error is dropped and the user logged out, with no analytics and no
    // ERROR_OCCURRED. Any other status, for example 500, is stored, tracked and posted with the
    // error as payload.
    if (value.status == 401) {
      error = null
      AuthenticationManager.forceLogout()
      return
    }
    AnalyticsManager.trackNetworkError(value)
    postEvent(AppEvent.EventType.ERROR_OCCURRED, value)
  }

  fun getAccount() = account

  fun getDentToken() = dentToken

  fun getAccountSettings() = accountSettings

  fun setAccountSettings(value: AccountSettings?) {
    // The change is posted whether or not the value differs.
    accountSettings = value
    postEvent(AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
  }

  fun getAfterburnerStatus() = afterburnerStatus

  fun setAfterburnerStatus(value: AfterburnerStatus?) {
    afterburnerStatus = value
    // The new status is the payload, so subscribers need not read the field.
    postEvent(AppEvent.EventType.AFTERBURNER_STATUS_CHANGED, value)
  }

  fun getDepositAfterburnerCards() = depositAfterburnerCards

  fun setAfterburnerTypes(value: List<AfterburnerCard>) {
    // The payload is the new card list.
    depositAfterburnerCards = value
    postEvent(AppEvent.EventType.AFTERBURNER_TYPES_CHANGED, value)
  }

  /** The card of [cardType]; a null type matches only a card without a type. */
  fun findAfterburnerCard(cardType: String?) = depositAfterburnerCards.firstOrNull { it.cardType == cardType }

  fun getMsisdnDetails() = msisdnDetails

  /**
   * Private: only requestPhoneVerification's listener sets details, and MSISDN_DETAILS_CHANGED
   * carries them.
   */
  private fun setMsisdnDetails(value: MsisdnDetails?) {
    msisdnDetails = value
    postEvent(AppEvent.EventType.MSISDN_DETAILS_CHANGED, value)
  }

  fun setCarrierRoster(value: CarrierRoster?) {
    carrierRoster = value
    // Posted without a payload; readers use carrierRoster.
    postEvent(AppEvent.EventType.CARRIER_ROSTER_CHANGED)
  }

  fun getEsimProfiles() = esimProfiles

  fun setEsimProfiles(value: List<EsimProfile>?) {
    esimProfiles = value
    // Posted without a payload; readers use getEsimProfiles.
    postEvent(AppEvent.EventType.ESIM_PROFILES_CHANGED)
  }

  fun getContractBalances() = contractBalances

  fun setContractBalances(value: List<ContractBalanceItem?>?) {
    // A null list stays null and null items are dropped, e.g. [a, null, b] is stored as [a, b];
    // the event carries the filtered list.
    contractBalances = value?.filterNotNull()
    postEvent(AppEvent.EventType.ESIM_CONTRACT_BALANCES_CHANGED, contractBalances)
  }

  /** The balances that still hold data to sell. */
  fun getAvailableContractBalances() = contractBalances.orEmpty().filter { (it.available ?: 0.0) > 0.0 }

  /**
   * The first balance with more than zero available, where a null available counts as 0.0. For
   * balances with available null, 0.0 and 2.5, the third is returned.
   */
  @get:JvmName("firstContractBalanceValue")
  val firstContractBalance: ContractBalanceItem?
    get() = getAvailableContractBalances().firstOrNull()

  fun getFirstContractBalance() = firstContractBalance

  /** The state of the balance that [packageSale] sells, if the user holds it. */
  fun getContractBalanceState(packageSale: PackageSale?) =
    contractBalances?.firstOrNull { packageSale != null && it.packageId == packageSale.id }?.state

  fun getRewardCampaignDetails() = rewardCampaignDetails

  fun setRewardCampaignDetails(value: RewardCampaignDetails?) {
    rewardCampaignDetails = value
    postEvent(AppEvent.EventType.DAILY_REWARDS_CHANGED, value)
  }

  fun getTokenOffers() = tokenOffers

  fun setTokenOffers(value: List<TokenOffer?>) {
    // Null offers are dropped; this and setTokenOffersDeductDentBalance post the same
    // TOKEN_OFFERS_CHANGED, so a listener can't tell which list changed.
    tokenOffers = value.filterNotNull()
    postEvent(AppEvent.EventType.TOKEN_OFFERS_CHANGED)
  }

  fun setTokenOffersDeductDentBalance(value: List<TokenOffer?>) {
    tokenOffersDeductDentBalance = value.filterNotNull()
    postEvent(AppEvent.EventType.TOKEN_OFFERS_CHANGED)
  }

  /**
   * The list without deduction is searched first, so an id present in both lists returns that
   * offer.
   */
  fun findTokenOfferById(id: Int): TokenOffer? =
    tokenOffers.firstOrNull { it.id == id } ?: tokenOffersDeductDentBalance.firstOrNull { it.id == id }

  /** The price of [offer] in the currency the offers are shown in. */
  fun getTokenOfferPrice(offer: TokenOffer) = tokenOfferCurrencyCode?.let { offer.price(it) }

  fun getTokenOfferStates() = tokenOfferStates

  fun setTokenOfferStates(value: List<TokenOfferPurchaseMetadata>) {
    // Posted without a payload; readers use getTokenOfferStates.
    tokenOfferStates = value
    postEvent(AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED)
  }

  fun getTokenOfferCurrencies() = tokenOfferCurrencies

  fun getPendingPackageSales() = pendingPackageSales

  fun setPendingPackageSales(value: List<PackageSale>) {
    pendingPackageSales = value
    // The payload is the new list of the user's open sales.
    postEvent(AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED, value)
  }

  fun getAvailablePackageSales() = availablePackageSales

  private fun setAvailablePackageSales(value: List<PackageSale>) {
    availablePackageSales = value
    // Private: only internalUpdateAvailablePackageSales sets these sales, and the event carries
    // them.
    postEvent(AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED, value)
  }

  /** The sale offered for the balance [balanceItem]. */
  fun findPackageSaleForBalance(balanceItem: ContractBalanceItem?) =
    availablePackageSales.find { balanceItem != null && it.id == balanceItem.packageId }

  fun setPackagePriceOffers(value: List<PackagePriceOffer>) {
    packagePriceOffersOwned = value
    postEvent(AppEvent.EventType.PACKAGE_PRICE_OFFERS_OWNED_CHANGED, value)
  }

  fun getPackageHistory() = packageHistory

  fun setPackageHistory(value: List<PackageOrderHistoryItem>) {
    packageHistory = value
    // Posted without a payload; readers use getPackageHistory.
    postEvent(AppEvent.EventType.PACKAGE_HISTORY_CHANGED)
  }

  fun setNewsItems(value: List<NewsItem>) {
    newsItems = value
    // The items are read through getNewsItemsByCategory, which filters and sorts on each call.
    postEvent(AppEvent.EventType.NEWS_ITEMS_CHANGED)
  }

  /** The news items of [category], in their sort order. */
  fun getNewsItemsByCategory(category: NewsItem.NewsItemCategory) =
    newsItems.filter { it.getCategory() == category }.sortedWith(NewsItemSortComparator())

  fun getMarketQuotes() = marketQuotes

  fun setMarketQuotes(value: MarketQuotesData?) {
    // Posted without a payload; readers use getMarketQuotes or getMarketQuoteHistory.
    marketQuotes = value
    postEvent(AppEvent.EventType.MARKET_QUOTES_CHANGED)
  }

  /** The price history of the first exchange market. */
  fun getMarketQuoteHistory(): List<MarketQuoteHistoryItem>? {
    val quotes = marketQuotes ?: return null
    // Without exchange markets the symbol is null, and the lookup then matches a history entry
    // whose symbol is null.
    val symbol = quotes.exchangeMarkets?.firstOrNull()?.symbol
    // The history is found by matching the first market's symbol; no match gives null, not an
    // empty list.
    return quotes.historyData?.firstOrNull { it.symbol == symbol }?.historyItems
  }

  fun setImportFacebookUrl(value: String?) {
    importFacebookUrl = value
    // Posted whether or not the value changed, and also for null from clear's callers.
    postEvent(AppEvent.EventType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
  }

  fun setImportGoogleUrl(value: String?) {
    importGoogleUrl = value
    postEvent(AppEvent.EventType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
  }

  fun setExportAccountUrl(value: String?) {
    // Posted without a payload; readers use exportAccountUrl.
    exportAccountUrl = value
    postEvent(AppEvent.EventType.EXPORT_ACCOUNT_URL_CHANGED)
  }

  fun getAccountCryptoAddress() = cryptoAddress

  fun setCryptoAddress(value: AccountCryptoAddress?) {
    // Posted without a payload; readers use getAccountCryptoAddress.
    cryptoAddress = value
    postEvent(AppEvent.EventType.ACCOUNT_CRYPTO_ADDRESS_CHANGED)
  }

  fun setValidation(value: Validation?) {
    // No event: validation is only read on demand by the flash call and method checks.
    validation = value
  }

  /**
   * False when there is no validation or it lists no methods.
   */
  fun hasSmsMethod() = validation?.methods?.contains(Validation.Type.SMS) ?: false

  fun hasFlashCallMethod() = validation?.methods?.contains(Validation.Type.FLASHCALL) ?: false

  /** The country the server last saw the device in (its Country-Code answer header). */
  fun getCountryCode() = countryCode

  fun setReferralConversionResult(value: ReferralConversionResult?) {
    // Stored without an event; nothing in this object reads it back.
    referralConversionResult = value
  }

  fun getBitmapCache(): MutableMap<String, Bitmap> = bitmapCache

  /**
   * A linear scan over all cached bitmaps, comparing by equality.
   */
  fun isBitmapCached(bitmap: Bitmap) = bitmapCache.containsValue(bitmap)

  /** Drops every user's data, as after a logout. */
  fun clear() {
    // Parked calls are dropped, so nothing asked for before the logout is replayed at the next
    // login.
    pendingRequests.clear()
    // Held requests are ended before the list is cleared, so their ids leave runningRequests and
    // waiting completions get (null, null). Requests already sent stay registered, and their
    // answers may fill the state again after clear.
    heldRequests.onEach { completeRequest(it) }.clear()
    accountBalanceSums = null
    error = null
    // account and dentToken go through their setters and post ACCOUNT_CHANGED and
    // ACCOUNT_BALANCE_CHANGED; the other fields change without an event.
    account = null
    dentToken = null
    accountSettings = null
    afterburnerStatus = null
    msisdnDetails = null
    esimProfiles = null
    contractBalances = null
    rewardCampaignDetails = null
    tokenOffers = emptyList()
    tokenOffersDeductDentBalance = emptyList()
    tokenOfferStates = emptyList()
    tokenOfferCurrencies = emptyList()
    pendingPackageSales = emptyList()
    // marketQuotes, newsItems, carrierRoster, countryCode and the bitmap cache are not reset here.
    availablePackageSales = emptyList()
    packagesOwned = emptyList()
    packagePriceOffersOwned = emptyList()
    packageHistory = emptyList()
    importFacebookUrl = null
    importGoogleUrl = null
    exportAccountUrl = null
    cryptoAddress = null
    validation = null
    referralConversionResult = null
    startupData = null
  }

  /*
   * Authentication
   */

  /** Asks which of [methodTypes] the server offers; [completion] gets the list of methods. */
  fun updateAuthenticationMethods(methodTypes: List<AuthenticationMethodType>,
                                  completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = AuthenticationMethodsRequest()
    request.setMethodTypes(methodTypes)
    // Sent through call, so it is held until login when the request requires a token.
    call(request, completion)
  }

  /** Logs in with user name and password; [completion] gets the Authentication. */
  fun loginWithUsername(context: Context?, userName: String, password: String,
                        completion: ((Any?, ResponseErrorInfo?) -> Unit)?) {
    val request = PasswordAuthenticationRequest()
    request.username = userName
    request.password = password
    // The id doesn't include the credentials, so a second login while one runs only attaches to
    // the first and gets its result; hasPendingLogin tells which credentials are running.
    if (!addToQueue(request, completion = completion)) return
    request.performRequest(appContext(context), AuthenticationCallback(request))
  }

  /**
   * Logs in with credentials the user just entered: the authentication is stored for the phone method.
   * Credentials that don't (yet) log in, such as a phone number with a new session password, have the
   * server send a validation code to the number instead (ACCOUNT_LOGGED_IN opens the code entry), unless
   * [sendCode] is false.
   */
  fun loginWithCredentials(context: Context?, userName: String, password: String, sendCode: Boolean = true) {
    loginWithUsername(context, userName, password) { result, _ ->
      val authentication = result as? Authentication
      // The error is ignored: any failure, from wrong credentials to a network error, counts as
      // "not logged in" and asks for a code when sendCode is true.
      if (authentication != null) {
        // The credentials are stored before the success handling, so anything it triggers finds
        // them.
        AuthenticationManager.storeCredentials(userName, password, AuthenticationMethodType.SignInWithMSISDN)
        AuthenticationManager.handleAuthenticationSuccess(authentication, AuthenticationMethodType.SignInWithMSISDN)
      } else if (sendCode) {
        sendValidationCode(context, userName, password)
      }
    }
  }

  /** The code entry's log-in as it opens: the code for these credentials was sent already, so no other is asked for. */
  fun signIn(context: Context?, userName: String, password: String) = loginWithCredentials(context, userName, password, sendCode = false)

  /** True while a login with these credentials is running. */
  fun hasPendingLogin(userName: String, password: String): Boolean {
    // Looks only under the default id, so a login queued under a custom id is not seen.
    val request = runningRequests.getById(requestId(PasswordAuthenticationRequest()))?.request as? PasswordAuthenticationRequest
    return request != null && request.username == userName && request.password == password
  }

  fun loginWithRefreshToken(context: Context?, refreshToken: String, userName: String?, userId: String?,
                            completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = RefreshAuthenticationRequest(refreshToken, userId, userName)
    // A running refresh login takes this completion, whatever refresh token it was sent with.
    if (!addToQueue(request, completion = completion)) return
    request.performRequest(appContext(context), AuthenticationLoadCallback(request))
  }

  fun signInWithGoogle(context: Context?, signInResult: SignInWithGoogleSuccessResult?,
                       completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = GoogleAuthenticationRequest()
    request.signInResult = signInResult
    // A running Google login takes this completion, whatever sign-in result it was sent with.
    if (!addToQueue(request, completion = completion)) return
    request.performRequest(appContext(context), AuthenticationResultCallback(request))
  }

  /** Logs out at the server; [completion] gets its LogoutResult. */
  fun logout(reason: LogoutReason, silent: Boolean, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = LogoutRequest()
    request.reason = reason
    if (!addToQueue(request, completion = completion)) return
    // The token is set here because execute is used directly, bypassing send and its token check.
    request.token = AuthenticationManager.getCurrentToken()
    request.execute(CoreProvider.AppContext()) { result, error ->
      if (error != null && !silent) setError(error)
      completeRequest(request, result, error)
    }
  }

  /*
   * Phone number validation
   */

  /** A validation needs a phone number to send the code to, so a logged-in user can't start one. */
  fun canStartValidation() = !AuthenticationManager.isLoggedIn

  /** Asks the server to send a validation code by SMS to [phoneNumber]. */
  fun sendValidationCode(context: Context?, phoneNumber: String, password: String) {
    val request = RevalidateRequest()
    request.verification = true
    request.login = phoneNumber
    request.password = password
    // Without a completion, a caller that finds the request running gets no answer; the validation
    // listener does the rest.
    if (!addToQueue(request)) return
    request.performRequest(appContext(context), ValidationCallback(request))
  }

  /** Validates the new account of [phoneNumber] by a flash call; ACCOUNT_VALIDATED then carries the credentials. */
  fun verifyPassword(context: Context?, phoneNumber: String?, password: String) {
    val ctx = appContext(context)
    // Needs a validation identifier stored earlier; without one the default error is reported and
    // no call starts. A null phone number is passed on as an empty string.
    val identifier = validation?.identifier ?: return setError(ResponseErrorInfo.FACTORY.createDefaultError(ctx))
    PermissionHelper.initiateFlashCall(phoneNumber ?: "", identifier, InitiationSuccessListener(ctx),
      FlashCallVerificationListener(ctx, phoneNumber ?: "", identifier, password))
  }

  /** Starts validating [phoneNumber] by a flash call. */
  fun validateUserPhoneNumber(phoneNumber: String?, password: String?) {
    val context = CoreProvider.AppContext()
    // Without a number given, the signed-in person's own number (the token tells the server whose).
    val phone = phoneNumber?.ifEmpty { null } ?: account?.phoneNumber ?: return setError(ResponseErrorInfo.FACTORY.createDefaultError(context))
    val request = RevalidateRequest()
    request.token = AuthenticationManager.getCurrentToken()
    request.verification = true
    request.login = phone
    request.password = password
    // The fixed id "flashcall" means a second start while one runs is ignored, even for another
    // number.
    if (!addToQueue(request, "flashcall")) return
    request.performRequest(context, PhoneValidationCallback(context, phone, request))
  }

  private fun startPhoneVerification(context: Context, identifier: String, phone: String) {
    // An existing validation with the same identifier is kept, with its methods; otherwise a new
    // one holding only the identifier replaces it.
    validation = validation?.takeIf { it.identifier == identifier } ?: Validation().apply { this.identifier = identifier }
    PermissionHelper.initiateFlashCall(phone, identifier, InitiationSuccessListener(context),
      FlashCallVerificationListener(context, phone, identifier))
  }

  /** Activates [phone] with the [code] of a validation of [type]. */
  fun submitValidation(context: Context, phone: String, code: String, identifier: String, type: Validation.Type, password: String? = null) {
    val request = ActivateRequest()
    request.login = phone
    // A flash call proves itself by the identifier; an SMS validation by the code the user typed.
    request.key = if (type == Validation.Type.FLASHCALL) identifier else code
    request.method = type
    if (!addToQueue(request)) return
    // With a password the answer completes the account validation; without one, only
    // MSISDN_FLASH_CALL_VERIFIED is posted.
    request.performRequest(context, if (password != null) AccountValidationCallback(phone, password, request) else MsisdnFlashCallCallback(request))
  }

  /** Activates [phoneNumber] with the SMS [code]; ACCOUNT_VALIDATED then carries the credentials. */
  fun submitSmsValidation(context: Context?, phoneNumber: String, password: String, code: String) {
    val request = ActivateRequest()
    request.login = phoneNumber
    request.key = code
    request.method = Validation.Type.SMS
    if (!addToQueue(request)) return
    // Always uses the account-validation listener, which gets the credentials.
    request.performRequest(appContext(context), AccountValidationCallback(phoneNumber, password, request))
  }

  /** A verified phone logs in with its credentials. */
  private fun completeVerification(context: Context, phone: String, code: String) =
    loginWithCredentials(context, phone, code)

  /*
   * Account
   */

  fun updateAccount(ctx: Context?) {
    val context = appContext(ctx)
    // With no token the whole updateAccount is parked and repeated after login, not just the
    // account request.
    val token = tokenOrRetry(context, updateAccountFunction) ?: return
    val request = AccountRequest()
    // When an account request runs already, the balance, profile and crypto address refreshes
    // below are skipped too.
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, AccountResultCallback(context, request))
    // Sent right away, next to the account request, without waiting for its answer.
    refreshBalance(context)
    fetchUserProfile(context)
    refreshCryptoAddress(context)
  }

  private val updateAccountFunction: (Context) -> Unit = UpdateAccountFunction()

  fun refreshAccount(context: Context?) = updateAccount(context)

  /** The account with its balance, settings and afterburner status. */
  fun refreshAccountData(context: Context? = null, forceRefresh: Boolean = false) {
    // Reloads the account only when forced or none is stored; the afterburner status is asked for
    // in every case.
    if (forceRefresh || account == null) updateAccount(context)
    updateAfterburnerStatus(context)
  }

  fun refreshAccountBalances(context: Context?) {
    refreshBalance(context)
    refreshContractBalances(context)
  }

  /** The DENT balance, and the balances of [phoneNumber] when one is given. */
  fun refreshBalance(ctx: Context?, phoneNumber: String? = null) {
    val context = appContext(ctx)
    // Unlike updateAccount, a missing token just ends the call; nothing is parked.
    AuthenticationManager.getCurrentToken() ?: return
    val request = BalanceRequest()
    if (!addToQueue(request)) return
    send(context, request, TokenListCallback(context, request))
    // Only reached when the balance request was sent, so a running balance request also skips the
    // phone details.
    phoneNumber?.let { fetchMsisdnDetails(context, it) }
  }

  fun fetchUserProfile(ctx: Context?) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = ProfileRequest()
    if (!addToQueue(request)) return
    // AccountSettingsCallback stores the settings, which posts ACCOUNT_SETTINGS_CHANGED.
    send(context, request, AccountSettingsCallback(context, request))
  }

  /** Sends the settings changed on this device (tracking, newsletter) to the server. */
  fun refreshAccountSettings(context: Context?) = handleAccountSettingsEdited(context)

  /** The address the account receives DENT at. */
  fun refreshCryptoAddress(ctx: Context?) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = CryptoDepositRequest()
    if (!addToQueue(request)) return
    // The listener stores the address, which posts ACCOUNT_CRYPTO_ADDRESS_CHANGED.
    send(appContext(ctx), request, AccountCryptoAddressCallback(request))
  }

  /** Saves changed settings at the server, then loads them again. */
  fun handleAccountSettingsEdited(ctx: Context?) {
    val context = appContext(ctx)
    // With no settings loaded there is nothing to send, and nothing is reloaded either.
    val settings = accountSettings ?: return
    val request = ProfileUpdateRequest()
    request.settings = settings
    if (!addToQueue(request)) return
    send(context, request, AccountSettingsEditCallback(request))
    // Sent right away, without waiting for the update's answer.
    fetchUserProfile(context)
  }

  /**
   * Sends the edited name and e-mail. Returns false when no request was sent (not logged in, or
   * one runs already).
   */
  fun updateAccountProfile(ctx: Context?, msisdn: String?, email: String?, firstName: String?, lastName: String?,
                           mode: AccountUpdateRequest.AccountUpdateMode = AccountUpdateRequest.AccountUpdateMode.EditAccount): Boolean {
    val context = appContext(ctx)
    // Not logged in returns false before anything is built.
    AuthenticationManager.getCurrentToken() ?: return false
    val request = AccountUpdateRequest()
    request.setLogin(msisdn)
    request.setEmail(email)
    request.setFirstName(firstName)
    request.setLastName(lastName)
    request.setMode(mode)
    // The id holds no field values, so an edit made while another edit runs is not sent and false
    // comes back.
    if (!addToQueue(request)) return false
    send(context, request, AccountEditCallback(request, context))
    return true
  }

  private fun sendVerificationEmail(ctx: Context?) {
    val context = appContext(ctx)
    // Parks the call until login when there is no token; sendVerificationEmailFunction replays it.
    val token = tokenOrRetry(context, sendVerificationEmailFunction) ?: return
    val request = SendVerificationEmailRequest()
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, EmailVerificationCallback(request))
  }

  private val sendVerificationEmailFunction: (Context) -> Unit = SendVerificationEmailFunction()

  fun startEmailVerification(context: Context?) = sendVerificationEmail(context)

  private fun updateImportGoogleUrl(context: Context) {
    // Parks the call until login; the replay goes through updateImportGoogleUrlFunction.
    val token = tokenOrRetry(context, updateImportGoogleUrlFunction) ?: return
    val request = GoogleLoginRequest()
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, DataStringCallback(request))
  }

  private val updateImportGoogleUrlFunction: (Context) -> Unit = UpdateImportGoogleUrlFunction()

  private fun updateImportFacebookUrl(context: Context) {
    // Parks the call until login; the replay goes through updateImportFacebookUrlFunction.
    val token = tokenOrRetry(context, updateImportFacebookUrlFunction) ?: return
    val request = FacebookLoginRequest()
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, StringResultCallback(request))
  }

  private val updateImportFacebookUrlFunction: (Context) -> Unit = UpdateImportFacebookUrlFunction()

  /** The import pages of the social networks, for filling in a new account. */
  fun fetchReferralStatus(ctx: Context?) {
    val context = appContext(ctx)
    // Each import URL request parks itself on its own when there is no token, so both are replayed
    // after login.
    updateImportGoogleUrl(context)
    updateImportFacebookUrl(context)
  }

  fun exportAccount(ctx: Context?) {
    val context = appContext(ctx)
    // Parks the call until login; exportAccountFunction replays it.
    val token = tokenOrRetry(context, exportAccountFunction) ?: return
    val request = AccountExportRequest(context)
    if (!addToQueue(request)) return
    request.token = token
    // The listener stores the URL, which posts EXPORT_ACCOUNT_URL_CHANGED.
    request.performRequest(context, AccountExportCallback(request))
  }

  private val exportAccountFunction: (Context) -> Unit = ExportAccountFunction()

  fun fetchCarrierRoster(context: Context?) {
    val request = CarrierRosterRequest()
    if (!addToQueue(request)) return
    // No token check here: send ends the request with an authentication error only if the request
    // is marked Required.
    send(appContext(context), request, CarrierRosterCallback(request))
  }

  /** The number's carrier and balances; MSISDN_DETAILS_CHANGED brings them. */
  fun fetchMsisdnDetails(context: Context?, phoneNumber: String) = requestPhoneVerification(context, phoneNumber) { _, _ -> }

  /** Tells the server the device's push token (the token goes in the request headers). */
  fun fetchDeviceRoute(ctx: Context?) {
    val context = appContext(ctx)
    // With no token nothing is sent or parked.
    AuthenticationManager.getCurrentToken() ?: return
    val request = PushTokenRegisterRequest()
    if (!addToQueue(request)) return
    send(context, request, PushTokenRegisterCallback(request))
  }

  /*
   * Privacy policy
   */

  fun acceptPrivacyPolicyVersion(ctx: Context?, version: Int) {
    val context = appContext(ctx)
    // A function reference of two arguments: after login the replay calls it again with version as
    // payload.
    val token = tokenOrRetry(context, this::acceptPrivacyPolicyVersion, version) ?: return
    val request = AcceptPrivacyPolicyRequest()
    request.setPolicyVersion(version)
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, PrivacyPolicyStatusCallback(request))
  }

  fun acceptPrivacyPolicy(context: Context?, version: Int) = acceptPrivacyPolicyVersion(context, version)

  /** The latest privacy policy version. */
  fun fetchRewardsStatus(ctx: Context?) {
    // Asks for the current privacy policy version; the listener stores it and posts
    // LATEST_PRIVACY_POLICY_VERSION_CHANGED. No token check: send decides by the request's
    // requirement level.
    val request = CurrentPrivacyPolicyRequest()
    if (!addToQueue(request)) return
    send(appContext(ctx), request, PrivacyPolicyVersionCallback(request))
  }

  /*
   * Start and refresh
   */

  /** What the first screen needs: account, settings, features, privacy policy and afterburner. */
  fun updateStartupData(context: Context?) {
    // Stamped on each call, before any request is sent.
    startupData = Date()
    refreshAll(context)
  }

  fun refreshAll(context: Context? = null) {
    // These three are asked for signed in or not; the rest only for a logged-in user.
    FeatureAvailabilityRepository.fetchAll(context)
    fetchRewardsStatus(context)
    refreshContentCards(context)
    // Logged out, only features, the privacy policy version and the news cards are refreshed.
    if (!AuthenticationManager.isLoggedIn) return
    updateAccount(context)
    updateAfterburnerStatus(context)
    fetchMarketplaceState(context)
  }

  /** The data of a logged-in user that the tabs show. */
  fun onLoginSuccess(context: Context?) {
    if (!AuthenticationManager.isLoggedIn) return
    updateAccount(context)
    // Loads the contract balances too, which refreshAll does not.
    refreshContractBalances(context)
  }

  /*
   * Feature availability
   */

  /** The features of [types] for the logged-in user, then for everybody. */
  fun fetchFeatureAvailability(ctx: Context?, types: List<FeatureAvailabilityType>) {
    val context = appContext(ctx)
    // Without a token the logged-out variant is used instead, for the same types.
    if (AuthenticationManager.getCurrentToken() == null) return refreshFeatures(context, types)
    val request = FeatureAvailabilityRequest()
    request.featureTypes = types
    if (!addToQueue(request)) return
    // FeatureAvailabilityCallback also gets the types, for its follow-up.
    send(context, request, FeatureAvailabilityCallback(request, context, types))
  }

  /** The features of [types] for logged-out users. */
  fun refreshFeatures(ctx: Context?, types: List<FeatureAvailabilityType>?) {
    val request = FeatureAvailabilityRequest()
    request.featureTypes = types
    // The "logged-out" prefix keeps this request apart from the logged-in one, so both can run at
    // once.
    if (!addToQueue(request, "logged-out" + requestId(request))) return
    // Sent without a token.
    request.performRequest(appContext(ctx), LoggedOutFeatureCallback(request))
  }

  /*
   * Afterburner
   */

  fun updateAfterburnerStatus(ctx: Context?) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = AfterburnerStatusRequest()
    if (!addToQueue(request)) return
    // AfterburnerStatusCallback stores the status, which posts AFTERBURNER_STATUS_CHANGED.
    send(context, request, AfterburnerStatusCallback(context, request))
  }

  fun refreshAfterburnerBalance(context: Context?) = syncVaultBalance(appContext(context))

  /**
   * Reports the stored vault amount to analytics; null when no status is loaded.
   */
  private fun syncVaultBalance(context: Context) = AnalyticsManager.setVaultAmount(afterburnerStatus?.amount, context)

  fun updateAfterburnerTypes(ctx: Context?) {
    val request = AfterburnerTypesRequest()
    if (!addToQueue(request)) return
    // PackageProductsCallback receives the afterburner types.
    send(appContext(ctx), request, PackageProductsCallback(request))
  }

  /** Moves [amount] DENT into the vault. Returns false when nothing was sent. */
  fun requestAfterburnerWithdrawal(ctx: Context?, amount: Double): Boolean {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return false
    val request = AfterburnerDepositRequest()
    request.setAmount(amount)
    // The currency comes from the last afterburner status, and is null when none is loaded.
    request.setCurrency(afterburnerStatus?.currency)
    if (!addToQueue(request)) return false
    // AfterburnerDepositCallback gets amount and context for what follows a deposit.
    send(context, request, AfterburnerDepositCallback(context, amount, request))
    return true
  }

  /** Takes [amount] DENT out of the vault. Returns false when nothing was sent. */
  fun withdrawAfterburnerBalance(ctx: Context?, amount: Double): Boolean {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return false
    val request = AfterburnerWithdrawRequest()
    request.setAmount(amount)
    // Same currency rule as the deposit: null without a loaded status.
    request.setCurrency(afterburnerStatus?.currency)
    if (!addToQueue(request)) return false
    send(context, request, AfterburnerWithdrawalCallback(context, amount, request))
    return true
  }

  /*
   * Market, balances and sales
   */

  fun updateMarketQuotes(ctx: Context?) {
    val request = MarketQuotesRequest()
    if (!addToQueue(request)) return
    // No token check here; send decides by the request's requirement level.
    send(appContext(ctx), request, MarketQuotesCallback(request))
  }

  /** The header of the marketplace and the dashboard: quotes, the coverage roster, the user's sales and the sales on offer. */
  fun fetchMarketplaceHeader(ctx: Context?) {
    updateMarketQuotes(ctx)
    fetchCarrierRoster(ctx)
    if (!AuthenticationManager.isLoggedIn) return
    // Signed out, only the quotes and the roster are asked for, and no event is posted.
    updatePendingPackageSales(ctx)
    // Posted right after the requests are sent, before any answer arrives.
    postEvent(AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED)
  }

  /** What the marketplace shows for the user: balance, sales, token offer states. */
  fun fetchMarketplaceState(ctx: Context?) {
    // Nothing is fetched for a signed-out user.
    if (!AuthenticationManager.isLoggedIn) return
    val context = appContext(ctx)
    refreshBalance(context)
    updatePendingPackageSales(context)
    updateTokenOfferStates(context)
  }

  fun refreshState() = fetchMarketplaceState(null)

  /** The sums of the user's balances per asset, as last fetched. */
  var accountBalanceSums: List<com.zallatia.dentcore.model.account.AccountBalanceSum>? = null
    private set

  /** The sums of the user's balances per asset. */
  fun fetchAccountCredits(ctx: Context?) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = AccountBalanceSumsRequest()
    // The closure is attached as the completion, so it runs for each caller; a second call while
    // one runs attaches a second closure, and both store the same sums.
    if (!addToQueue(request, completion = { result, _ ->
        (result as? List<*>)?.let {
          // Only AccountBalanceSum items are kept, while the event carries the unfiltered list.
          accountBalanceSums = it.filterIsInstance<com.zallatia.dentcore.model.account.AccountBalanceSum>()
          postEvent(AppEvent.EventType.ACCOUNT_BALANCE_SUMS_CHANGED, it)
        }
      })) return
    // completing reports a failure through setError and passes the answer to the closure above.
    send(appContext(ctx), request, completing(request))
  }

  /** The user's open sales. */
  fun updatePendingPackageSales(ctx: Context?) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = PackageBalanceRequest()
    if (!addToQueue(request)) return
    // OfferListCallback stores the open sales.
    send(context, request, OfferListCallback(request))
  }

  fun fetchPackageHistory(context: Context?) = updatePendingPackageSales(context)

  /** Cancels [packageSales]. */
  fun submitPendingPackageSales(ctx: Context?, packageSales: List<PackageSale>) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = CancelPackageSalesRequest()
    request.setPackageSales(packageSales)
    if (!addToQueue(request)) return
    // PendingPackageSalesCallback handles the cancellation answer.
    send(appContext(ctx), request, PendingPackageSalesCallback(request))
  }

  /** Offers [lotSize] of [packageSale] at [price] per unit. */
  fun sellPackage(ctx: Context?, packageSale: PackageSale, price: Double, lotSize: Double?, totalSize: Double?) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = PackageTradeRequest()
    request.setPackageSale(packageSale)
    request.setPrice(price)
    request.setLotSize(lotSize)
    request.setTotalSize(totalSize)
    if (!addToQueue(request)) return
    // The listener gets the sale and price, for its follow-up.
    send(appContext(ctx), request, PackageSaleCallback(packageSale, price, request))
  }

  /** The user's data balances. */
  fun updateContractBalanceWithData(ctx: Context?, data: ContractBalanceUpdateData) {
    val context = appContext(ctx)
    // Without a token the call is parked, and data.completion gets (null, null) at once, before
    // the replay.
    val token = tokenOrRetry(context, contractBalanceUpdateRef, data) ?: return data.completion(null, null)
    val request = ContractBalanceRequest()
    request.products = data.products
    // The id includes the products, e.g. "[a, b]" from contentDeepToString, so requests for
    // different products run side by side; data.force sends even when one with that id runs.
    if (!addToQueue(request, requestId(request) + data.products.contentDeepToString()) && !data.force) return
    request.token = token
    // The whole data goes to ContractBalanceCompletionLambda, which handles this answer.
    val lambda = ContractBalanceCompletionLambda(data, request)
    request.performRequest(context, object : ApiRequest.ResponseListener {
      override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) = lambda(result, networkError)
    })
  }

  private val contractBalanceUpdateRef = ContractBalanceUpdateRef()

  /** The user's data balances; ESIM_CONTRACT_BALANCES_CHANGED brings them, [completion] too. */
  fun refreshContractBalances(ctx: Context?, completion: ((List<ContractBalanceItem?>?, ResponseErrorInfo?) -> Unit)? = null,
                              forceUpdate: Boolean = false) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = ContractBalanceRequest()
    // ContractBalanceHandler wraps the optional completion and gets the answer from
    // completeRequest; forceUpdate sends even when a balance request runs.
    if (!addToQueue(request, completion = ContractBalanceHandler(completion, this)) && !forceUpdate) return
    send(context, request, object : ApiRequest.ResponseListener {
      // Hands the raw answer and error to the waiting handlers; this listener calls no setter and
      // no setError itself.
      override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) = completeRequest(request, result, networkError)
    })
  }

  fun updateContractBalances(forceUpdate: Boolean = false, completion: ((List<ContractBalanceItem?>?, ResponseErrorInfo?) -> Unit)? = null) =
    refreshContractBalances(null, completion, forceUpdate)

  /** The sales a balance can be sold as. */
  fun internalUpdateAvailablePackageSales(ctx: Context?, data: PackageSalesUpdateData?) {
    val context = appContext(ctx)
    // Parked with its data until login, through a function reference of two arguments.
    val token = tokenOrRetry(context, this::internalUpdateAvailablePackageSales, data) ?: return
    val request = PackageAvailabilityRequest()
    request.setContractBalance(data?.balanceItem)
    request.setProductType(data?.productTypeOverride)
    // Not in the id: a second call while one runs is dropped, along with its data and completion.
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, object : ApiRequest.ResponseListener {
      override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        (result as? List<*>)?.let { sales -> setAvailablePackageSales(sales.filterIsInstance<PackageSale>()) }
        networkError?.let { setError(it) }
        completeRequest(request, result, networkError)
        // Runs after the sales are stored and the error is set, so the completion can read both; a
        // failure becomes a NetworkError, with status 0 when the error has none.
        data?.completion?.invoke(result, networkError?.let { NetworkError(context, it.status ?: 0) })
      }
    })
  }

  /**
   * Builds a fresh request only to compute the same default id.
   */
  fun isUpdatingAvailablePackageSales() = isRunning(requestId(PackageAvailabilityRequest()))

  /** The user's balances and what each can be sold as. */
  fun updateEsimDataBalances(ctx: Context?, completion: (List<PackageSale>, ResponseErrorInfo?) -> Unit) {
    // The first balance with data left; with none, the request goes out without a balance.
    val balanceItem = getAvailableContractBalances().firstOrNull()
    val data = PackageSalesUpdateData()
    data.balanceItem = balanceItem
    // The stored error is the one the failed request reported just before.
    data.completion = { _, failure -> completion(availablePackageSales, if (failure != null) error else null) }
    // The caller's completion gets the stored sales and, on failure, the stored error rather than
    // the NetworkError.
    internalUpdateAvailablePackageSales(ctx, data)
  }

  /*
   * Token offers
   */

  /** The ways to pay for [purchase]; TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED brings them. */
  fun updateTokenOfferPaymentOptions(ctx: Context?, purchase: PackagePurchase?) {
    val context = appContext(ctx)
    // Parked with the purchase until login.
    val token = tokenOrRetry(context, tokenOfferPaymentOptionsRef, purchase) ?: return
    val request = PurchaseOptionsRequest()
    request.purchase = purchase
    if (!addToQueue(request)) return
    request.token = token
    // PackagePurchaseCallback receives the options for the purchase.
    request.performRequest(context, PackagePurchaseCallback(purchase, request))
  }

  private val tokenOfferPaymentOptionsRef = TokenOfferPaymentOptionsRef()

  /**
   * The currencies of [options]: an option that shows only its default currency gives that one,
   * under the option's name and image; the others give all of theirs. Sorted by sortIndex.
   */
  fun buildPurchaseItems(options: List<PaymentOption>): List<Currency> {
    // The currencies are changed in place: each gets its option's type and the option itself, and
    // the option's image when it has none.
    val currencies = mutableListOf<Currency>()
    for (option in options) {
      // Options without currencies add nothing.
      val optionCurrencies = option.currencies ?: continue
      var defaultCurrency: Currency? = null
      optionCurrencies.forEach {
        it.type = option.type
        it.paymentOption = option
        if (it.imageUrlString == null) it.imageUrlString = option.imageUrlString
        // When several currencies carry the default code, the last one wins.
        if (option.defaultCurrencyCode == it.currencyCode) defaultCurrency = it
      }
      val default = defaultCurrency
      // With SHOW_DEFAULT_CURRENCY and a matching default, only that currency is added, under the
      // option's name and image. E.g. an option with [EUR, USD] and default EUR adds only EUR,
      // while another mode adds all. With no matching default, all of them are added whatever the
      // mode.
      if (default != null && option.displayMode == PaymentOption.CurrencyDisplayMode.SHOW_DEFAULT_CURRENCY) {
        option.name?.let { default.name = it }
        option.imageUrlString?.let { default.imageUrlString = it }
        currencies.add(default)
      } else {
        currencies.addAll(optionCurrencies)
      }
    }
    // Sorted over all options together, so currencies of different options mix by sortIndex.
    return currencies.sortedWith(CurrencySortComparator())
  }

  fun processPackagePurchase(currencies: List<Currency>, purchase: PackagePurchase?) {
    tokenOfferCurrencies = currencies
    // The identifier is the purchase's package item, so listeners can tell which purchase the
    // options belong to.
    postEvent(AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED, currencies, purchase?.packageItem)
  }

  /** The token offers for [purchase], top deals first. */
  fun updateTokenOffers(ctx: Context?, purchase: PackagePurchase?) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = PurchaseOffersRequest()
    request.setPurchase(purchase)
    request.setDeductDentBalance(false)
    // Default id: a second request while one runs is dropped, whatever its purchase.
    if (!addToQueue(request)) return
    send(context, request, PackageSalesCallback(request))
  }

  /** The token offers for [update] with the DENT balance deducted. */
  fun updateTokenOffersDeductDentBalance(ctx: Context?, update: TokenOffersUpdate) {
    val context = appContext(ctx)
    // Parked with the update until login.
    val token = tokenOrRetry(context, tokenOffersDeductFunction, update) ?: return
    val request = PurchaseOffersRequest()
    request.setPurchase(update.packagePurchase)
    request.setDeductDentBalance(true)
    request.setVoucherCode(update.voucherCode)
    // The prefix lets this request run next to the one without deduction; both answers go to
    // PackageSalesCallback.
    if (!addToQueue(request, "deductDentBalance" + requestId(request))) return
    request.token = token
    request.performRequest(context, PackageSalesCallback(request))
  }

  private val tokenOffersDeductFunction = TokenOffersDeductFunction(this)

  /** The offers of an answer, top deals first and then by token amount. */
  fun mapTokenOffers(offers: List<*>): MutableList<TokenOffer?> =
    offers.filterIsInstance<TokenOffer>().sortedWith(TokenAmountComparator(TopDealComparator())).toMutableList()

  /**
   * The asset id comes from the currency's payment option; hasPendingCurrencyRequest builds the
   * same request to compute the same id.
   */
  private fun assetBuyRequest(currency: Currency) = AssetBuyRequest().apply { setAssetId(currency.paymentOption?.apiRoute) }

  /** True while a purchase paid in [currency] runs. */
  fun hasPendingCurrencyRequest(currency: Currency) = isRunning(requestId(assetBuyRequest(currency)))

  /** True while a package purchase runs. */
  fun hasPendingProductRequest() = tokenOfferCurrencies.any { hasPendingCurrencyRequest(it) }

  /** Buys [tokenOffer] paid in [currency]; TOKEN_OFFER_PURCHASE_METADATA_RECEIVED brings the payment. */
  fun purchaseTokenOffer(ctx: Context?, tokenOffer: TokenOffer, currency: Currency, purchase: PackagePurchase?, walletAddress: String?) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = assetBuyRequest(currency)
    request.setTokenOffer(tokenOffer)
    request.setCurrency(currency)
    request.setPurchase(purchase)
    if (!addToQueue(request)) return
    // TokenOfferMetadataCallback gets offer, currency and wallet address for the payment that
    // follows.
    send(context, request, TokenOfferMetadataCallback(tokenOffer, currency, walletAddress, context, request))
  }

  /** Cancels the pending payment [purchaseMetadata]. */
  fun recordTokenOfferPurchase(ctx: Context?, purchaseMetadata: TokenOfferPurchaseMetadata) {
    val context = appContext(ctx)
    AuthenticationManager.getCurrentToken() ?: return
    val request = CancelTokenOfferPurchaseRequest()
    request.purchaseMetadata = purchaseMetadata
    if (!addToQueue(request)) return
    // TokenOfferPurchaseCallback handles the cancellation answer.
    send(context, request, TokenOfferPurchaseCallback(context, request))
  }

  /** The user's pending payments. */
  private fun updateTokenOfferStates(context: Context) {
    val request = PaymentsListRequest()
    // No token check here; the caller fetchMarketplaceState runs it only for a logged-in user.
    if (!addToQueue(request)) return
    send(context, request, ContractsLoadCallback(request))
  }

  /*
   * Packages
   */

  /** Searches packages as [search] says; PACKAGE_SEARCH_RESULTS_CHANGED (or the owned or eSIM event) brings them. */
  fun updatePackages(ctx: Context?, search: PackageSearch) {
    val context = appContext(ctx)
    if (search.usePagedSearch) {
      val paged = PackagePagingSearchRequest().also { it.data = search }
      // The paged search doesn't require a token, and PackageSearchHandler gets its results; the
      // rest of this method is skipped.
      return performPagingRequestWithData(context, PageRequestData(paged, false, PackageSearchHandler(context, search, null)))
    }
    val request = PackageAdvancedSearchRequest()
    request.setPhoneNumber(search.phoneNumber)
    request.setProducts(search.searchProducts)
    request.setCountryCodes(search.countryCodes)
    request.setCountrySetSymbol(search.countrySetSymbol)
    request.setSearchMode(search.searchMode)
    // The id includes the search's text form, so different searches run side by side and identical
    // ones merge.
    if (!addToQueue(request, requestId(request) + search)) return
    send(context, request, PackageSearchResultCallback(context, search, request))
  }

  fun refreshPackages(context: Context?, search: PackageSearch) = updatePackages(context, search)

  /** The price offers of [packageIds]: to buy them, or to sell them when [searchMode] is Owned. */
  fun refreshPackageSales(ctx: Context?, packageIds: List<Int>, phoneNumber: String?, searchMode: PackageSearchMode) {
    val request = PackagePriceOfferRequest()
    request.setPackageIds(packageIds)
    request.setSearchMode(searchMode)
    // The id includes the list of package ids, e.g. "[1, 2]", so requests for other packages run
    // at once.
    if (!addToQueue(request, requestId(request) + packageIds)) return
    // A null phone number is passed on as an empty string.
    send(appContext(ctx), request, PackageSearchCallback(searchMode, phoneNumber ?: "", request))
  }

  fun updatePackageSearch(context: Context?, packageIds: List<Int>, phoneNumber: String?, searchMode: PackageSearchMode) =
    refreshPackageSales(context, packageIds, phoneNumber, searchMode)

  /**
   * The search is the identifier, so listeners can match the plans to their own search.
   */
  fun handleEsimSearchResults(packages: List<PackageItem>, search: PackageSearch) =
    postEvent(AppEvent.EventType.ESIM_DATA_PLANS_CHANGED, packages, search)

  fun handleOwnedSearchResults(packages: List<PackageItem>, search: PackageSearch) {
    // Only the owned results are stored; the eSIM results travel only in the event.
    packagesOwned = packages
    postEvent(AppEvent.EventType.PACKAGES_OWNED_CHANGED, packages, search)
  }

  /** The orders of [productTypes]. */
  fun updatePackageHistory(ctx: Context?, productTypes: Set<DataPlan.ProductType>) {
    val context = appContext(ctx)
    // Parked with the product types until login.
    val token = tokenOrRetry(context, this::updatePackageHistory, productTypes) ?: return
    val request = PackageHistoryRequest()
    request.productTypes = productTypes
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, PackageOrderHistoryCallback(context, request))
  }

  fun requestPackageHistory(context: Context?, productTypes: Set<DataPlan.ProductType>) = updatePackageHistory(context, productTypes)

  /** The details of [phoneNumber]; [completion] gets them, and MSISDN_DETAILS_CHANGED too. */
  fun requestPhoneVerification(context: Context?, phoneNumber: String, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = MsisdnRequest()
    // The normalized number is both sent and part of the id, so two spellings of the same number
    // merge into one request.
    request.msisdn = PhoneNumberUtils.normalize(phoneNumber)
    if (!addToQueue(request, requestId(request) + request.msisdn, completion = completion)) return
    send(appContext(context), request, object : ApiRequest.ResponseListener {
      override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        (result as? MsisdnDetails)?.let { setMsisdnDetails(it) }
        networkError?.let { setError(it) }
        completeRequest(request, result, networkError)
      }
    })
  }

  /** Sends a page request, waiting for a token first when the page needs one. */
  fun performPagingRequestWithData(ctx: Context?, data: PageRequestData<ResponseErrorInfo>) {
    val context = appContext(ctx)
    val request = data.request
    if (data.isAuthenticationRequired) {
      // Only a page that needs authentication waits for a token; when there is none the data is
      // parked and replayed.
      request.token = tokenOrRetry(context, pagingRequestRef, data) ?: return
    }
    // The page index is part of the id, so several pages can load at once while a repeat of the
    // same page merges.
    if (!addToQueue(request, requestId(request) + request.paging.pageIndex, completion = data.completion)) return
    request.performRequest(context, BasePageRequestCallback(request))
  }

  private val pagingRequestRef = PagingRequestRef()

  /**
   * Set by recreatePackagePager and sent with each later page request.
   */
  private var transactionHistoryProductTypes: Set<DataPlan.ProductType>? = null

  /** Starts the transaction history over, for [productTypes]. */
  fun recreatePackagePager(productTypes: Set<DataPlan.ProductType>?) {
    // Only stores the types; the next fetchPackagesPage sends them.
    transactionHistoryProductTypes = productTypes
  }

  /** Page [pageIndex] of the transaction history. */
  fun fetchPackagesPage(context: Context?, pageIndex: Int, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    // Sent with the stored product types, which are null before the first recreatePackagePager.
    val request = TransactionHistoryRequest()
    request.setProductTypes(transactionHistoryProductTypes)
    request.paging.pageIndex = pageIndex
    // TRANSACTION_HISTORY is posted only without an error, while the caller's completion gets
    // every answer.
    performPagingRequestWithData(context, PageRequestData(request, true) { result, error ->
      if (error == null) postEvent(AppEvent.EventType.TRANSACTION_HISTORY, result)
      completion(result, error)
    })
  }

  /*
   * News, rewards, vouchers and referrals
   */

  /**
   * The news cards; NEWS_ITEMS_CHANGED brings them. While Braze runs and content cards are on, they are Braze's content
   * cards, which [NewsCardCollector] turns into news items (caching their interstitials); otherwise the server's.
   */
  fun refreshContentCards(ctx: Context?) {
    // The Braze path needs both the SDK and the feature; otherwise the server's news cards are
    // fetched.
    if (AnalyticsManager.isBrazeSdkEnabled() &&
      FeatureAvailabilityManager.getAvailability(FeatureAvailabilityType.BrazeContentCards) == FeatureAvailabilityResult.Enabled) {
      val braze = Appboy.getInstance(appContext(ctx))
      // Removed before subscribing, so calling this again does not stack subscriptions and handle
      // each update twice.
      braze.removeSingleSubscription(contentCardsSubscriber, ContentCardsUpdatedEvent::class.java)
      braze.subscribeToContentCardsUpdates(contentCardsSubscriber)
      braze.requestContentCardsRefresh(false)
      // NEWS_ITEMS_CHANGED comes later, once Braze delivers cards to the subscriber.
      return
    }
    val request = NewsCardRequest()
    if (!addToQueue(request)) return
    send(appContext(ctx), request, PackageSalesListCallback(request))
  }

  /**
   * Each content card update builds a NewsCardCollector with the event.
   */
  private val contentCardsSubscriber = IEventSubscriber<ContentCardsUpdatedEvent> { NewsCardCollector(it) }

  fun fetchAccountNews(ctx: Context?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = NewsCardRequest()
    // Shares the default id with refreshContentCards, so while a refresh runs the completion
    // attaches to it.
    if (!addToQueue(request, completion = completion)) return
    send(appContext(ctx), request, PackageSalesListCallback(request))
  }

  /** The daily reward campaign; only a signed-in person's request waits for the token, a signed-out one goes without. */
  fun updateDailyRewards(ctx: Context?) {
    val context = appContext(ctx)
    // A signed-in person without a token is parked; a signed-out one is sent with a null token.
    val token = if (AuthenticationManager.isLoggedIn) tokenOrRetry(context, dailyRewardsRef) ?: return else null
    val request = DailyRewardsRequest()
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, RewardCampaignCallback(request))
  }

  private val dailyRewardsRef = DailyRewardsRef()

  fun updateRewards(context: Context?) = updateDailyRewards(context)

  /** Claims [rewardItem] with the result of its assignment. */
  fun claimDailyReward(ctx: Context?, rewardItem: RewardItem, assignmentResult: RewardItem.Assignment.AssignmentResult) {
    val context = appContext(ctx)
    // The item and result are parked together as a Pair and replayed after login.
    val token = tokenOrRetry(context, dailyRewardClaimRef, Pair(rewardItem, assignmentResult)) ?: return
    val request = RewardCampaignRequest()
    request.reward = rewardItem
    request.assignmentResult = assignmentResult
    if (!addToQueue(request)) return
    request.token = token
    // RewardDetailsCallback handles the claim answer.
    request.performRequest(context, RewardDetailsCallback(context, request))
  }

  private val dailyRewardClaimRef = DailyRewardClaimRef()

  fun claimRewardAssignment(context: Context?, rewardItem: RewardItem, assignmentResult: RewardItem.Assignment.AssignmentResult) =
    claimDailyReward(context, rewardItem, assignmentResult)

  /** The campaign of [campaignId] or [voucherCode]; VOUCHER_DETAILS_RECEIVED brings it. */
  fun redeemRewardCampaign(ctx: Context?, campaignId: String?, voucherCode: String?) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = VoucherRequest()
    request.campaignId = campaignId
    request.voucherCode = voucherCode
    if (!addToQueue(request)) return
    // VoucherDetailsCallback receives the campaign.
    send(appContext(ctx), request, VoucherDetailsCallback(request))
  }

  /** Claims the voucher of [request]; VOUCHER_CLAIM_RESULT_RECEIVED brings the result. */
  fun sendTokenRequest(ctx: Context?, request: VoucherClaimRequest) {
    AuthenticationManager.getCurrentToken() ?: return
    // The caller builds the request; its default id means one claim at a time.
    if (!addToQueue(request)) return
    send(appContext(ctx), request, VoucherClaimCallback(request))
  }

  /** Converts the referral credits of a detected campaign. */
  fun convertReferralCredits(ctx: Context?) {
    val context = appContext(ctx)
    // Parked until login; referralCreditsFunction replays it.
    val token = tokenOrRetry(context, referralCreditsFunction) ?: return
    val request = ReferralConvertRequest()
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, ReferralConversionCallback(context, request))
  }

  private val referralCreditsFunction = ReferralCreditsFunction(this)

  fun fetchMarketplaceNews(context: Context?) = convertReferralCredits(context)

  /** The referral configuration of a campaign. */
  fun registerCampaign(campaignName: String?, uniqueIdentifier: String?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = ReferralEligibilityRequest()
    request.setCampaignName(campaignName)
    request.setUniqueIdentifier(uniqueIdentifier)
    // Passes the default id explicitly, which gives the same result as omitting it.
    call(request, completion, requestId(request))
  }

  /*
   * eSIM
   */

  private fun fetchEsimProfile(ctx: Context?, callback: ((Any?, ResponseErrorInfo?) -> Unit)?) {
    val context = appContext(ctx)
    // Parked with the callback until login.
    val token = tokenOrRetry(context, fetchEsimProfileFunction, callback) ?: return
    val request = NewEsimProfileRequest()
    // When a profile request runs already, this callback is neither attached nor called.
    if (!addToQueue(request)) return
    request.token = token
    request.performRequest(context, EsimProfileCallback(context, callback, request))
  }

  private val fetchEsimProfileFunction: (Context, ((Any?, ResponseErrorInfo?) -> Unit)?) -> Unit = FetchEsimProfileFunction()

  /** A new eSIM profile for the user. */
  fun createEsimProfile(context: Context?, callback: ((Any?, ResponseErrorInfo?) -> Unit)?) = fetchEsimProfile(context, callback)

  /** The user's eSIM profiles. */
  fun updateEsimProfiles(ctx: Context?, callback: ((Any?, ResponseErrorInfo?) -> Unit)?) {
    val context = appContext(ctx)
    val token = tokenOrRetry(context, esimProfilesUpdateFunction, callback) ?: return
    val request = EsimStatusRequest()
    // Unlike the create path, the callback is attached as the completion, so it waits for a
    // running request.
    if (!addToQueue(request, completion = callback)) return
    request.token = token
    // PackageSaleListHandler handles the answer; execute is used directly because the token was
    // set above.
    request.execute(context, PackageSaleListHandler(request))
  }

  private val esimProfilesUpdateFunction = EsimProfilesUpdateFunction(this)

  /**
   * A refresh without a callback; ESIM_PROFILES_CHANGED brings the result.
   */
  private fun refreshEsimProfiles(context: Context) = updateEsimProfiles(context, null)

  /** Tells the server that [profile] is installed on this phone. */
  fun fetchEsimProfileDetails(ctx: Context?, profile: EsimProfile) {
    AuthenticationManager.getCurrentToken() ?: return
    val request = InstalledEsimProfileRequest()
    request.iccid = profile.iccid
    request.imsi = profile.imsi
    if (!addToQueue(request)) return
    // EsimProfileUpdateCallback handles the answer.
    send(appContext(ctx), request, EsimProfileUpdateCallback(request))
  }

  /** Sets [location] as the network location of [profile]. */
  fun installEsimProfile(profile: EsimProfile?, location: EsimLocation, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = SetEsimLocationPreferenceRequest()
    request.iccid = profile?.iccid
    request.location = location
    call(request, completion)
  }

  /** The locations [profile] was recently set to; none without an installed profile. */
  fun activateEsimProfile(profile: EsimProfile?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    // Without an iccid no request is sent, and the completion gets an empty list on the main
    // thread.
    val iccid = profile?.iccid ?: return MainThreadRunner.runOnMain { completion(ArrayList<EsimLocation>(), null) }
    val request = RecentEsimLocationsRequest()
    request.setIccid(iccid)
    call(request, completion)
  }

  /** The network locations an eSIM can be set to. */
  fun changeNetworkLocation(completion: (Any?, ResponseErrorInfo?) -> Unit) {
    // Each of these goes through call, so one running request of a kind takes the later callers'
    // completions.
    call(EsimLocationsRequest(), completion)
  }

  /*
   * Wallets and withdrawals
   */

  fun fetchRewardsList(completion: (Any?, ResponseErrorInfo?) -> Unit) {
    call(WalletListRequest(), completion)
  }

  fun updateWallet(wallet: Wallet, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = AddWalletRequest()
    request.wallet = wallet
    // The id holds no wallet data, so a second add while one runs gets the first one's answer.
    call(request, completion)
  }

  fun updateWallets(wallets: List<Wallet>, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = RemoveWalletsRequest()
    // Passes a copy as an ArrayList, so later changes to the caller's list are not sent.
    request.wallets = ArrayList(wallets)
    call(request, completion)
  }

  fun fetchKickbackRewards(completion: (Any?, ResponseErrorInfo?) -> Unit) {
    call(WithdrawalSettingsRequest(), completion)
  }

  fun fetchWithdrawalSettings(context: Context?) {
    // Errors are ignored here; a failure posts no WITHDRAWAL_SETTINGS_CHANGED.
    fetchKickbackRewards { result, _ ->
      result?.let { postEvent(AppEvent.EventType.WITHDRAWAL_SETTINGS_CHANGED, it) }
    }
  }

  /** The withdrawal limit on the network of [wallet]. */
  fun fetchWalletDetails(wallet: Wallet?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = WithdrawalLimitRequest()
    request.setWallet(wallet)
    // Passes the default id explicitly; two wallets asked at once share one request.
    call(request, completion, requestId(request))
  }

  fun fetchWithdrawalLimits(context: Context?) {
    // Signed out, no limit is asked for and no event posted.
    if (!AuthenticationManager.isLoggedIn) return
    fetchWalletDetails(null) { result, _ ->
      result?.let { postEvent(AppEvent.EventType.WITHDRAWAL_LIMIT_CHANGED, it) }
    }
  }

  /** Whether [price] may be withdrawn to [wallet]. */
  fun requestTransfer(price: Price, wallet: Wallet?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = WithdrawalLimitsRequest()
    request.price = price
    request.wallet = wallet
    // Passes the default id explicitly, so price and wallet don't keep two checks apart.
    call(request, completion, requestId(request))
  }

  /** Asks for the confirmation of a withdrawal of [price] to [wallet]. */
  fun requestWithdrawal(price: Price, wallet: Wallet?, withdrawalId: Int?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = WithdrawalConfirmationRequest()
    request.setPrice(price)
    request.setWallet(wallet)
    request.setWithdrawalId(withdrawalId)
    // Default id: one confirmation request at a time.
    call(request, completion)
  }

  /** Withdraws [price] to [wallet] with the confirmation [code]. */
  fun confirmWithdrawal(price: Price, wallet: Wallet?, withdrawalId: Int?, code: String?, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    val request = WithdrawalRequest()
    request.setPrice(price)
    request.setWallet(wallet)
    request.setWithdrawalId(withdrawalId)
    request.setCode(code)
    call(request, completion, requestId(request))
  }

  /** The withdrawals in [states]; signed out there are none to ask for. */
  fun fetchWithdrawalTransactions(states: List<WithdrawalTransactionState>, completion: (Any?, ResponseErrorInfo?) -> Unit) {
    // Signed out the method returns and the completion is never called.
    if (!AuthenticationManager.isLoggedIn) return
    val request = WithdrawalTransactionsRequest()
    request.setStates(states)
    // The states are part of the id, e.g. "[PENDING]", so different state filters run side by
    // side.
    call(request, completion, requestId(request) + states)
  }

  /*
   * Images and calls
   */

  /**
   * The image at [url]: from the cache, or loaded and then cached. Requests of the same url and
   * [requestId] share one load.
   */
  fun loadImage(context: Context, url: String?, completionListener: ((Any?, ResponseErrorInfo?) -> Unit)?, requestId: Int = 1) {
    // A null url ends the call without calling the listener.
    url ?: return
    bitmapCache[url]?.let { cached ->
      completionListener?.let { MainThreadRunner.runOnMain { it(cached, null) } }
      return
    }
    val request = ImageRequest()
    request.setEndpoint(url)
    // The image request is retried up to three times.
    request.setRetryCount(3)
    request.token = AuthenticationManager.getCurrentToken()
    // The id joins url and requestId, e.g. "a.png-1", so callers with different requestIds load
    // the same image separately.
    if (!addToQueue(request, "$url-$requestId", completion = completionListener)) return
    // BitmapCallback gets the url, to match the loaded image to it.
    request.performRequest(context, BitmapCallback(url, request))
  }

  /** Refreshes the VoIP plan details of [phoneNumber] (the review screen polls them before a call). */
  fun placeVoipCall(context: Context?, phoneNumber: String) = fetchMsisdnDetails(context, phoneNumber)
}
