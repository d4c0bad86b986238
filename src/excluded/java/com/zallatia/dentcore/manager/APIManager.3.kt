package com.zallatia.dentcore.manager

import android.content.Context
import android.graphics.Bitmap
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.AccountAuthenticationRequest
import com.zallatia.dentcore.network.AccountValidationRequest
import com.zallatia.dentcore.network.CancelPendingPackageSaleRequest
import com.zallatia.dentcore.network.ChangePasswordRequest
import com.zallatia.dentcore.network.DailyRewardsClaimRequest
import com.zallatia.dentcore.network.PackagePriceOfferRequest
import com.zallatia.dentcore.network.PrivacyPolicyAcceptRequest
import com.zallatia.dentcore.network.SignInWithGoogleAuthenticationRequest
import com.zallatia.dentcore.network.TokenOfferCancelPurchaseRequest
import com.zallatia.dentcore.network.TokenOfferRequest
import com.zallatia.dentcore.network.VoucherClaimRequest
import com.zallatia.dentcore.network.WalletAddRequest
import com.zallatia.dentcore.network.WithdrawalRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestQueue

object APIManager {

    private var afterburnerStatus: AfterburnerStatus? = null
    /**
     * Must be assigned before the first addToQueue call; reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var requestQueue: RequestQueue
    private val imageCache = hashMapOf<String, Bitmap>()

    internal var packageItemsOwned: List<PackageItem> = listOf()

    internal var tokenOfferPaymentOptions: List<Currency> = listOf()
    private var afterburnerTypes: List<AfterburnerCard> = listOf()
    private var pendingPackageSales: List<PackageSale> = listOf()

    /**
     * The list is replaced before posting, so observers reading packageItemsOwned see the new
     * value.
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
        // A logged-in user without a token gets no request, but a logged-out user still sends one
        // with a null token.
        if (isLoggedIn && token == null) return

        val request = PackagePriceOfferRequest()
        request.token = token
        request.packageIds = packageIds
        request.mode = searchMode

        // one queued request per search mode and phone number
        val requestId = "isUpdatingPackagePriceOffers" + searchMode + (phoneNumber ?: "null")

        // A request already queued under the same id blocks this one, so the callback is never
        // registered for it.
        if (!addToQueue(request, requestId, null, null)) return

        request.performRequest(context, updatePackagePriceOffersCallback(searchMode, phoneNumber, request))
    }

    internal fun updateTokenOfferPaymentOptionsProperty(
        sortedCurrencies: List<Currency>,
        packagePurchase: PackagePurchase?
    ) {
        tokenOfferPaymentOptions = sortedCurrencies
        post(NetworkNotification.Name.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED, tokenOfferPaymentOptions, packagePurchase?.packageItem)
    }

    private fun updateTokenOffersDeductDentBalance(ctx: Context?, payload: TokenOffersUpdate) {
        val context = ctx ?: CoreProvider.AppContext()
        var customRequestId = "updateTokenOffers-deductDentBalance-" + payload + ".deductDentBalance"
        payload.packagePurchase?.packageItem?.id?.let {
            customRequestId += "-packageItemId-" + it
        }
        // With no token yet, tokenOrRetry is given this function and the payload, and this call
        // stops here.
        val token = tokenOrRetry(context, this::updateTokenOffersDeductDentBalance, payload) ?: return

        val request = TokenOfferRequest()
        request.token = token
        request.packagePurchase = payload.packagePurchase
        request.deductDentBalance = payload.deductDentBalance

        if (!addToQueue(request, customRequestId, null, null)) return

        request.performRequest(context, updateTokenOffersDeductDentBalanceCallback(request))
    }

    private fun validateAccount(
        ctx: Context?,
        userName: String?,
        password: String?,
        validationCode: String?,
        validationType: Validation.Type,
        function: ((Any?, NetworkError) -> Unit)? = null
    ) {
        val context = ctx ?: CoreProvider.AppContext()
        val request = AccountValidationRequest()
        // Queued before its fields are set and keyed by endpoint, so only one validation per
        // endpoint is accepted at a time.
        if (!addToQueue(request, request.endpointString, null, function)) return
        // Posted only after the queue accepts the request, so a rejected duplicate raises no
        // second start.
        post(NetworkNotification.Name.AUTHENTICATION_STARTED)
        request.userName = userName
        request.validationCode = validationCode
        request.validationType = validationType
        // The password is not set on the request; it is handed to the callback instead.
        request.performRequest(context, validateAccountCallback(userName, password, request))
    }

    fun acceptPrivacyPolicyVersion(ctx: Context?, versionToAgreeTo: Int) {
        val context = ctx ?: CoreProvider.AppContext()
        // The token is resolved before queueing, so a retry happens without a queue entry for this
        // request.
        val token = tokenOrRetry(context, this::acceptPrivacyPolicyVersion, versionToAgreeTo) ?: return
        val request = PrivacyPolicyAcceptRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.version = versionToAgreeTo
        request.performRequest(context, acceptPrivacyPolicyVersionCallback(request))
    }

    /**
     * Returns true only for AddToQueueResult.success; every caller returns without sending on any
     * other result.
     */
    fun addToQueue(
        request: BaseRequest,
        customRequestId: String? = null,
        handler: Any? = null,
        function: ((Any?, NetworkError) -> Unit)? = null
    ): Boolean {
        val requestId = customRequestId ?: requestId(request)
        return requestQueue.addToQueue(requestId, request, handler, function) == RequestQueue.AddToQueueResult.success
    }

    fun addWallet(
        wallet: Wallet,
        completionHandler: (Any?, NetworkError) -> Unit
    ) {
        val request = WalletAddRequest()
        request.wallet = wallet
        if (!addToQueue(request, function = completionHandler)) return
        performRequest(request)
    }

    fun afterburnerType(type: String?): AfterburnerCard? {
        // A null type matches only cards whose cardType is also null.
        return afterburnerTypes.firstOrNull { it.cardType == type }
    }

    fun authenticate(
        context: Context,
        username: String?,
        password: String?,
        handler: Any? = null,
        function: ((Any?, NetworkError) -> Unit)? = null
    ) {
        val request = AccountAuthenticationRequest()
        if (!addToQueue(request, null, handler, function)) return
        request.userName = username
        request.password = password
        request.performRequest(context, authenticateCallback(request))
    }

    fun authenticateSignInWithGoogle(
        context: Context,
        signInWithGoogleResult: SignInWithGoogleSuccessResult?,
        completion: (Any?, NetworkError) -> Unit
    ) {
        val request = SignInWithGoogleAuthenticationRequest()
        if (!addToQueue(request, function = completion)) return
        request.result = signInWithGoogleResult
        request.performRequest(context, authenticateSignInWithGoogleCallback(request))
    }

    fun availableAfterburnerTypes(): List<AfterburnerCard> {
        // With no status or no deposit settings the result is an empty list.
        val depositSettings = afterburnerStatus?.depositSettings ?: return mutableListOf()
        return afterburnerTypes
            .filter { depositSettings.intersects(it.amountRange) }
            .sortedWith(availableAfterburnerTypesComparator)
            .toMutableList()
    }

    fun availablePackageFor(balanceItem: ContractBalanceItem?): PackageSale? {
        // A null balance item matches no sale, so the result is null.
        return availablePackageSales.find { balanceItem != null && it.id == balanceItem.packageId }
    }

    fun baseFiatPrice(offer: TokenOffer): Price? {
        // Null when no default fiat currency code is available.
        return defaultFiatCurrencyCode()?.let {
            offer.price(it, TokenOfferPriceDetail.Category.Base)
        }
    }

    fun cachedImageForURLString(urlString: String): Bitmap? {
        // Exact string lookup; the same image under another URL spelling is a miss.
        return imageCache[urlString]
    }

    fun cancel(ctx: Context?, offer: TokenOfferPurchaseMetadata) {
        val context = ctx ?: CoreProvider.AppContext()
        // Without a token this returns silently, with no retry.
        if (token == null) return
        val request = TokenOfferCancelPurchaseRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.offer = offer
        request.performRequest(context, cancelCallback(context, request))
    }

    fun cancelPendingPackageSales(ctx: Context?, pendingPackageSales: List<PackageSale>) {
        val context = ctx ?: CoreProvider.AppContext()
        // Without a token this returns silently, with no retry.
        if (token == null) return
        val request = CancelPendingPackageSaleRequest()
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.setupWith(pendingPackageSales)
        request.performRequest(context, cancelPendingPackageSalesCallback(request))
    }

    fun changePassword(ctx: Context?, oldPassword: String, newPassword: String) {
        val context = ctx ?: CoreProvider.AppContext()
        val token = tokenOrRetry(context, this::changePassword) ?: return
        val request = ChangePasswordRequest()
        request.oldPassword = oldPassword
        request.newPassword = newPassword
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.performRequest(context, changePasswordCallback(newPassword, request))
    }

    fun claimDailyReward(ctx: Context?, dailyReward: RewardItem, assignmentResult: RewardItem.Assignment.AssignmentResult) {
        // Checked before any token lookup, so a disabled feature never starts a retry.
        if (!FeatureAvailabilityManager.isEarnDailyRewardsEnabled) {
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
        request.performRequest(context, claimDailyRewardCallback(context, request))
    }

    fun claimVoucher(ctx: Context?, request: VoucherClaimRequest) {
        val context = ctx ?: CoreProvider.AppContext()
        // Unlike tokenOrRetry callers, a missing token drops the claim with no retry.
        val token = token ?: return
        if (!addToQueue(request, function = null)) return
        request.token = token
        request.performRequest(context, claimVoucherCallback(request))
    }

    fun confirmWithdrawal(
        amount: Price,
        wallet: Wallet,
        withdrawalId: Int,
        confirmationCode: String,
        completionHandler: (Any?, NetworkError) -> Unit
    ) {
        val request = WithdrawalRequest()
        request.amount = amount
        request.wallet = wallet
        request.withdrawalId = withdrawalId
        request.code = confirmationCode
        if (!addToQueue(request, function = completionHandler)) return
        performRequest(request)
    }

    fun contractBalanceMatching(packageSale: PackageSale): ContractBalanceItem? {
        // Several balances can share a package id; only the first is returned, or null if none
        // match.
        return sellableEsimContractBalances.filter { it.packageId == packageSale.id }.firstOrNull()
    }

}
