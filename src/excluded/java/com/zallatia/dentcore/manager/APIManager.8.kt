package com.zallatia.dentcore.manager

import android.content.Context
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransactionState
import com.zallatia.dentcore.network.AccountEditRequest
import com.zallatia.dentcore.network.AfterburnerWithdrawalRequest
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.TokenOfferPurchaseRequest
import com.zallatia.dentcore.network.TransactionHistoryRequest
import com.zallatia.dentcore.network.VoucherRequest
import com.zallatia.dentcore.network.WalletsRequest
import com.zallatia.dentcore.network.WithdrawalLimitRequest
import com.zallatia.dentcore.network.WithdrawalSettingsRequest
import com.zallatia.dentcore.network.WithdrawalTransactionRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.ResponseHandler
import com.zallatia.dentcore.network.base.paging.PageManager
import com.zallatia.dentcore.util.AfterburnerValidator
import java.io.File

object APIManager {

    /**
     * A notification's identifier, name and payload are all nullable, so receivers must handle a
     * missing name or payload.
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
            BLOCKCHAIN_NETWORKS_CHANGED
        }

    }

    /**
     * Created lazily by volleyRequestQueue and then reused for the life of the process.
     */
    private var internalVolleyRequestQueue: com.android.volley.RequestQueue? = null
    private var validation: Validation? = null
    private var afterburnerStatus: AfterburnerStatus? = null
    /**
     * While this is null, updateTransactionHistory does nothing and its completion is never
     * called.
     */
    private var transactionHistoryPageManager: PageManager<TransactionHistoryRequest>? = null

    /**
     * Two refreshes run for the same purchase: first with the flag false, then with it true.
     */
    fun updateTokenOffers(context: Context?, packagePurchase: PackagePurchase?) {
        val payload = TokenOffersUpdate(packagePurchase, false)
        val retailPayload = TokenOffersUpdate(packagePurchase, true)

        updateTokenOffersDeductDentBalance(context, payload)
        updateTokenOffersDeductDentBalance(context, retailPayload)
    }

    fun updateTransactionHistory(
        context: Context?,
        pageIndex: Int,
        completion: ((Any?, NetworkError?) -> Unit)?
    ) {
        // pageIndex is passed as itemIndex with isNext left null, so the page is chosen by index
        // rather than by moving forward or back.
        transactionHistoryPageManager?.itemsAtPage(
            context = context, itemIndex = pageIndex, isNext = null,
            completionHandler = { result, networkError ->
                completion?.invoke(result, networkError)
            }
        )
    }

    fun updateVoucherDetails(context: Context?, campaignId: String?, voucherCode: String?) {
        val theContext = context ?: CoreProvider.AppContext()
        // Without a token the call ends silently, and no error is set.
        val token = token ?: return

        val request = VoucherRequest()

        // If the request is not queued, it is not performed here and its fields stay unset.
        if (!addToQueue(request)) {
            return
        }

        request.campaignId = campaignId
        request.voucherCode = voucherCode
        request.token = token
        // The handlers are removed from requestQueue when the response arrives, so each registered
        // completion is invoked once per response.
        request.performRequest(theContext) { result, networkError ->
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }
    }

    fun updateWallets(completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WalletsRequest()

        // The completion handler is registered together with the request and is reached only
        // through invokeRequestCompletionHandlers.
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

    fun updateWithdrawalTransactions(states: List<WithdrawalTransactionState>?, completionHandler: ((Any?, NetworkError?) -> Unit)) {
        val request = WithdrawalTransactionRequest()
        // states is set before queuing, so it is already part of the request when addToQueue sees
        // it. A null list is passed through unchanged.
        request.states = states

        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        performRequest(request)
    }

    fun validateAccountByFlashCall(context: Context?, userName: String, password: String) {
        val theContext = context ?: CoreProvider.AppContext()

        // outside production only the part before the first "." is used as phone number
        var msisdn = userName
        if (ServerConfiguration.serverType() != ServerConfiguration.ServerType.production) {
            val usernameSplits = userName.split(".")
            msisdn = usernameSplits.first()
        }

        // Without a prior Validation carrying an identifier, no flash call is started and no error
        // is reported.
        val identifier = validation?.identifier ?: return
        val initiationListener = { success: Boolean ->
            if (!success) {
                error = NetworkError.flashCallFailedError(theContext)
            }
        }
        val verificationListener = { verified: Boolean ->
            if (verified) {
                // The login uses the full userName, not the shortened msisdn, and passes
                // verification as false.
                login(theContext, userName, password, false)
            } else {
                error = NetworkError.flashCallFailedError(theContext)
            }
        }
        FlashCallValidationManager.validatePhoneNumber(
            phoneNumber = msisdn, identifier = identifier,
            initiationListener = initiationListener, verificationListener = verificationListener
        )
    }

    fun validateAccountByValidationCode(context: Context?, userName: String, password: String, validationCode: String) {
        validateAccount(context = context, userName = userName, password = password, userMsisdnValidationCode = validationCode, type = Validation.Type.SMS)
    }

    fun validateUserPhoneNumber(userName: String?, providedPassword: String?) {

        // Returns while a flash call is running, so a second verification cannot overlap it.
        if (FlashCallValidationManager.isPerformingFlashCall) {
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

        // The third argument is true here, whereas the login after a successful flash call passes
        // false.
        val request = createAccountLoginRequest(theMsisdn, thePassword, true)
        if (!addToQueue(request)) {
            return
        }

        request.performRequest(context) { result, networkError ->
            if (networkError != null) {
                // A network failure sets the flash call error, and the completion handlers still
                // receive the original networkError.
                this.error = NetworkError.flashCallFailedError(context)
            }
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }
    }

    /**
     * context is only used on the first call to locate the cache directory. Later calls return the
     * same started queue.
     */
    fun volleyRequestQueue(context: Context): com.android.volley.RequestQueue? {
        if (this.internalVolleyRequestQueue == null) {
            val cacheDir = File(context.cacheDir, "requestCache")
            // 50 * 1024 * 1024 = 52,428,800 bytes of on-disk response cache in "requestCache"
            // under the app cache dir.
            val cache = DiskBasedCache(cacheDir, 50 * 1024 * 1024) // 50 MB
            val network = BasicNetwork(HurlStack())
            this.internalVolleyRequestQueue = com.android.volley.RequestQueue(cache, network)
            // The queue is started before it is returned, so requests added to it are dispatched
            // at once.
            this.internalVolleyRequestQueue!!.start()
        }

        return this.internalVolleyRequestQueue
    }

    /**
     * Returns false if the feature is off, there is no token, the validator rejects the amount, or
     * the request is not queued. true only means the request was sent, not that the withdrawal
     * succeeded.
     */
    fun withdrawAfterburnerBalance(context: Context?, amount: Double): Boolean {
        val isAvailable = FeatureAvailabilityManager.isAfterBurnerFeatureEnabled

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
        // The currency comes from the last stored afterburnerStatus and is null if no status has
        // been stored.
        request.currency = afterburnerStatus?.currency
        request.performRequest(ctx) { result, networkError ->
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }

        return true
    }

    private fun login(context: Context?, userName: String, password: String, verification: Boolean, completionHandler: ((Any?, NetworkError?) -> Unit)? = null) {
        val theContext = context ?: CoreProvider.AppContext()

        // The OTP state is cleared before the request is built, even if the request is then not
        // queued.
        OtpCodeManager.clear()

        val request = createAccountLoginRequest(userName, password, verification)
        if (!addToQueue(request = request, completionHandler = completionHandler)) {
            return
        }

        request.performRequest(theContext) { result, networkError ->
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }
    }

    /**
     * handlers are the entries taken from requestQueue for the finished request. Entries without a
     * completion are skipped, and an empty array invokes nothing.
     */
    private fun invokeRequestCompletionHandlers(handlers: Array<ResponseHandler>, result: Any?, error: NetworkError?) {
        if (handlers.isEmpty()) {
            return
        }

        val filteredHandlers = mutableListOf<(Any?, NetworkError?) -> Unit>()
        for (handler in handlers) {
            handler.completion?.let { filteredHandlers += it }
        }

        invokeRequestCompletions(completions = filteredHandlers.toTypedArray(), result = result, error = error)
    }

    fun editAccount(
        context: Context?,
        phoneNumber: String,
        email: String?,
        firstName: String?,
        lastName: String?,
        mode: AccountEditRequest.Mode
    ): Boolean {
        val theContext = context ?: CoreProvider.AppContext()

        // false is returned only when there is no token. Every other path, including a request
        // that was not queued, returns true.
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
        request.performRequest(theContext) { result, networkError ->
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }

        return true
    }

    fun purchase(context: Context?, offer: TokenOffer, currency: Currency, packagePurchase: PackagePurchase?, sourceWalletAddress: String?) {
        val theContext = context ?: CoreProvider.AppContext()

        val token = token ?: return

        val request = TokenOfferPurchaseRequest()

        // apiRoute is set before addToQueue, while the remaining fields are set after it. It is
        // null when the currency has no payment option.
        request.apiRoute = (currency.paymentOption)?.apiRoute

        if (!addToQueue(request)) {
            return
        }

        request.token = token
        request.offer = offer
        request.currency = currency
        request.packagePurchase = packagePurchase
        request.performRequest(theContext) { result, networkError ->
            invokeRequestCompletionHandlers(requestQueue.remove(request), result, networkError)
        }
    }
}
