package l8

import android.content.Context
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MarketQuoteHistoryData
import com.zallatia.dentcore.model.MarketQuoteHistoryItem
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.PrivacyPolicyVersion
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener
import app.log.Logger
import app.api.AccountRequest
import app.api.ActivateRequest
import app.api.AfterburnerWithdrawRequest
import app.api.BalanceRequest
import app.api.CurrentPrivacyPolicyRequest
import app.api.FacebookLoginRequest
import app.api.GoogleLoginRequest
import app.api.MarketQuotesRequest
import app.api.NewEsimProfileRequest
import app.api.RevalidateRequest
import app.api.SendVerificationEmailRequest

/**
 * A global object that tracks changes to things like accounts and dent token balances.
 */
object AccountSession {

  class TopDealComparator : Comparator<TokenOffer> {
    /**
     * Negating isTopDeal makes top deals sort first, because false orders before true. Order among
     * top deals, and among the rest, is left unchanged by this comparator.
     */
    override fun compare(o1: TokenOffer, o2: TokenOffer) = compareValues(!o1.isTopDeal, !o2.isTopDeal)
  }

  /**
   * Orders currencies by ascending sortIndex.
   */
  class CurrencySortComparator : Comparator<Currency> {
    override fun compare(o1: Currency, o2: Currency) = compareValues(o1.sortIndex, o2.sortIndex)
  }

  /**
   * Uses the delegate's order first. Only when the delegate reports a tie are offers ordered by
   * ascending tokenAmount. For example, two top deals of 500 and 100 tokens come out as 100, then
   * 500.
   */
  class TokenAmountComparator(private val delegate: Comparator<TokenOffer>) : Comparator<TokenOffer> {
    override fun compare(o1: TokenOffer, o2: TokenOffer) = delegate.compare(o1, o2)
        .takeIf { it != 0 }
        ?: compareValues(o1.tokenAmount, o2.tokenAmount)
  }

  /**
   * Wraps updateImportGoogleUrl as a function value, for places that expect a (Context) -> Unit.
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
   * Wraps fetchEsimProfile as a function value. The optional callback is passed through unchanged.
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
   * The success path and the error path are handled separately. completeRequest always runs last,
   * even when both a result and an error arrive.
   */
  private class MarketQuotesCallback(private val request: MarketQuotesRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result is MarketQuotesData) {

        // The list is rebuilt on every response, so historyData never keeps entries from an
        // earlier response. When historyDataRaw is null, historyData becomes an empty list.
        val historyData = ArrayList<MarketQuoteHistoryData>()

        // filter out history items which have no price:
        result.historyDataRaw?.forEach { rawData ->
          val list = rawData.value.filterTo(ArrayList<MarketQuoteHistoryItem>()) { it.averagePrice != null }
          historyData.add(MarketQuoteHistoryData(rawData.key, list))
        }
        // This must be set before setMarketQuotes so that listeners see only the filtered history.
        result.historyData = historyData

        if (MockDataProvider.debugEnabled) {
          result.exchangeMarkets?.last()?.apply { priceChange24hInPercent = 1.337 }
        }

        setMarketQuotes(result)
      }

      if (networkError != null)
        setError(networkError)
      completeRequest(request)
    }
  }

  private class PrivacyPolicyVersionCallback(private val request: CurrentPrivacyPolicyRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        val policyVersion = result as PrivacyPolicyVersion
        PrivacyPolicyManager.setPolicyVersion(policyVersion)
        emitEvent(AppEvent.EventType.LATEST_PRIVACY_POLICY_VERSION_CHANGED)
      }
      if (networkError != null)
        setError(networkError)
      completeRequest(request)
    }
  }

  private class AccountResultCallback(private val context: Context,
                                      private val request: AccountRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        val resultAccount = result as Account
        // The previous account is captured before it is replaced so the change check below can
        // compare against it.
        val previousAccount = account
        if (MockDataProvider.debugEnabled)
          account = MockDataProvider.createAccount()
        else {
          account = resultAccount
        }

        // Analytics is updated only when email, firstName or lastName differ from the previous
        // account. This compares the server result, not the mock account used in debug mode.
        if (previousAccount?.email != resultAccount.email ||
            previousAccount?.firstName != resultAccount.firstName ||
            previousAccount?.lastName != resultAccount.lastName
        ) {
          AnalyticsManager.instance.setAccountDetails(account, context)
        }

        // The policy status comes from the server result even when a mock account is installed.
        resultAccount.privacyPolicyStatus
            ?.let {
              PrivacyPolicyManager.setPolicyStatus(it)
              emitEvent(AppEvent.EventType.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
            }

        // The offer walls receive the stored account, which is the mock in debug mode.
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

      completeRequest(request)
    }
  }

  private class EmailVerificationCallback(private val request: SendVerificationEmailRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // The event is emitted only when there is no error. A failed send goes to setError instead.
      if (networkError == null)
        emitEvent(AppEvent.EventType.EMAIL_VERIFICATION_SENT)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  private class DataStringCallback(private val request: GoogleLoginRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // A result that is not a String is ignored, and no URL is stored.
      val authUrl = result as? String
      if (authUrl != null)
        setImportGoogleUrl(authUrl)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }


  private class AfterburnerWithdrawalCallback(private val context: Context,
                                              private val amount: Double,
                                              private val request: AfterburnerWithdrawRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // The status is stored before the event is emitted, so listeners can read it. The account is
      // refreshed afterwards to pick up the withdrawal.
      if (result != null) {
        val status = result as AfterburnerStatus
        setAfterburnerStatus(status)
        AnalyticsManager.instance.trackLoyaltyWithdrawal(context, amount)
        syncVaultBalance(context)

        emitEvent(AppEvent.EventType.AFTERBURNER_BALANCE_WITHDRAWN, status)

        updateAccount(context)
      }
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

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

  class EsimProfileCallback(private val context: Context,
                            private val delegate: ((Any?, ResponseErrorInfo?) -> Unit)?,
                            private val request: NewEsimProfileRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // The profile is null when the request failed or returned another type.
      val profile = result as? EsimProfile

      if (profile != null)
        refreshEsimProfiles(context)
      if (networkError != null)
        setError(networkError)

      // The delegate always receives a null error. Failures are reported only through setError.
      delegate?.invoke(profile, null)
      completeRequest(request)
    }
  }

  private class TokenListCallback(private val context: Context,
                                  private val request: BalanceRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // In debug mode the mock token replaces the server result, and the analytics balance is not
      // updated.
      if (MockDataProvider.debugEnabled)
        dentToken = MockDataProvider.createDentToken()
      else if (result != null) {
        val tokens = result as? MutableList<DentToken> ?: return
        val previousToken = dentToken
        // If several DENT entries exist, the last one wins. If there are none, dentToken becomes
        // null.
        dentToken = tokens.lastOrNull { it.unit == "DENT" }
        // Analytics is updated only when the DENT amount changed, including a change to or from
        // null.
        if (previousToken?.amount != dentToken?.amount) {
          AnalyticsManager.instance.setDentBalance(dentToken, context)
        }
      }
      if (networkError != null)
        setError(networkError)
      completeRequest(request)
    }
  }

  private class MsisdnFlashCallCallback(private val request: ActivateRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      // The event is emitted only when there is no error.
      if (networkError == null)
        emitEvent(AppEvent.EventType.MSISDN_FLASH_CALL_VERIFIED)
      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  private class ValidationCallback2(private val context: Context,
                                    private val phone: String,
                                    private val request: RevalidateRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
      if (result != null) {
        val validation = result as? Validation
        if (validation == null) {
          Logger.logError("unable to perform validate user phone number, no validation is given ")
          return
        }
        // A validation identifier is required to start phone verification. Without one, the
        // request ends after logging.
        val identifier = validation.identifier
        if (identifier == null) {
          Logger.logError("unable to perform validate user phone number, no validation is given ")
          return
        }
        startPhoneVerification(context, identifier, phone)
      }

      if (networkError != null)
        setError(networkError)

      completeRequest(request)
    }
  }

  /**
   * Any initiation failure is reported as a generic error built from the context. A successful
   * initiation needs no action here.
   */
  private class InitiationSuccessListener(private val context: Context) : InitiationListener<InitiationResponseData> {
    override fun onInitializationFailed(t: Throwable) {
      AccountSession.setError(ResponseErrorInfo.FACTORY.create(context))
    }

    override fun onInitiated(data: InitiationResponseData) {

    }
  }

  /**
   * Any initiation failure is reported as a generic error built from the context. A successful
   * initiation needs no action here.
   */
  private class InitiationFailureListener(private val context: Context) : InitiationListener<InitiationResponseData> {
    override fun onInitializationFailed(t: Throwable) {
      AccountSession.setError(ResponseErrorInfo.FACTORY.create(context))
    }

    override fun onInitiated(data: InitiationResponseData) {

    }
  }

  private class FlashCallVerificationListener(private val context: Context,
                                              private val phone: String,
                                              private val code: String) : VerificationListener {
    override fun onVerified() {
      // submit the flash call validation with the identifier of the current validation
      val identifier = validation?.identifier
      if (identifier != null) {
        AccountSession.submitValidation(context, phone, code, identifier, Validation.Type.FLASHCALL)
        return
      }
      // A verified flash call with no validation identifier cannot be submitted, so it is reported
      // as an error.
      AccountSession.setError(ResponseErrorInfo.FACTORY.create(context))
    }

    override fun onVerificationFailed(t: Throwable) {
      AccountSession.setError(ResponseErrorInfo.FACTORY.create(context))
    }

    override fun onVerificationEvent(event: VerificationEvent) {
      Logger.logInfo(event.toString())
    }
  }

  private class VerificationSuccessListener(private val context: Context,
                                            private val phone: String,
                                            private val code: String) : VerificationListener {
    override fun onVerified() {
      // Completion is handed to the session, which uses the phone number and code captured when
      // this listener was created.
      AccountSession.completeVerification(context, phone, code)
    }

    override fun onVerificationFailed(t: Throwable) {
      AccountSession.setError(ResponseErrorInfo.FACTORY.create(context))
    }

    override fun onVerificationEvent(event: VerificationEvent) {
      Logger.logInfo(event.toString())
    }
  }
}
