package com.zallatia.dentcore.manager

import android.content.Context
import android.graphics.Bitmap
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSalesUpdateData
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.AccountAuthenticationRequest
import com.zallatia.dentcore.network.AccountRegistrationRequest
import com.zallatia.dentcore.network.AuthenticationMethodsRequest
import com.zallatia.dentcore.network.AuthenticationRefreshRequest
import com.zallatia.dentcore.network.AvailablePackageSalesRequest
import com.zallatia.dentcore.network.CancelPendingPackageSaleRequest
import com.zallatia.dentcore.network.LogoutRequest
import com.zallatia.dentcore.network.PackagePurchaseRequest
import com.zallatia.dentcore.network.PagingPackageSearchRequest
import com.zallatia.dentcore.network.PlacePackageSaleRequest
import com.zallatia.dentcore.network.RegisterPushTokenRequest
import com.zallatia.dentcore.network.TokenOfferPurchaseRequest
import com.zallatia.dentcore.network.TransactionHistoryRequest
import com.zallatia.dentcore.network.WalletsRemoveRequest
import com.zallatia.dentcore.network.base.ImageRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.network.base.WithdrawalWithinLimitsRequest
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageManager
import com.zallatia.dentcore.network.base.paging.PageRequestData
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object APIManager {

    /**
     * Is the app currently logging out.
     */
    private var isLoggingOut = false

    /**
     * Maintains the page manger for package items
     */
    private var packageItemPageManager: PageManager<PagingPackageSearchRequest>? = null

    /**
     * Maintains the page manager of transaction history
     */
    private var transactionHistoryPageManager: PageManager<TransactionHistoryRequest>? = null

    /**
     * Maintains the information about the current validation
     */
    private var validation: Validation? = null

    /**
     * The requests queue
     */
    private var requestQueue = RequestQueue()

    /**
     * An in-memory cache of images, keyed by URL string.
     */
    private val imageCache = HashMap<String, Bitmap>()

    /**
     * Maintains list of news items
     */
    private var newsItems = listOf<NewsItem>()

    fun internalUpdateAvailablePackageSales(ctx: Context?, data: PackageSalesUpdateData?) {
        // A null context falls back to the application context.
        val context = ctx ?: CoreProvider.AppContext()
        // A null token ends the call here. This method and its data are passed along in a form
        // that matches its own signature, so the same update can be invoked again with them.
        val authToken = tokenOrRetry(context, this::internalUpdateAvailablePackageSales, data) ?: return
        val request = AvailablePackageSalesRequest()
        val balanceItem = data?.balanceItem
        val productTypeOverride = data?.productTypeOverride
        // The queue id is built from the balance item, the same id isUpdatingAvailablePackageSales
        // checks. If queueing fails, nothing is sent and the completion is not invoked from here.
        val success = addToQueue(request, createUpdateAvailablePackageSalesId(balanceItem), completion = data?.completion)
        if (!success) {
            return
        }
        // Request fields are only filled in after the request was accepted into the queue.
        request.balanceItem = balanceItem
        request.productTypeOverride = productTypeOverride
        request.token = authToken
        request.performRequest(context, internalUpdateAvailablePackageSalesCompletion(request))
    }

    fun isAbleToValidate(): Boolean {
        // This is true unless flash call is allowed, SMS is not, and the device cannot receive a
        // flash call. With no validation loaded, flash call counts as not allowed, so the result
        // is true.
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
        // The id comes from a fresh request and the arguments are ignored, so this reports any
        // authentication in the queue, whatever the user name.
        val requestId = requestId(AccountAuthenticationRequest())
        return requestQueue.containsItemForId(requestId)
    }

    fun isCancelingPendingPackageSale(): Boolean {
        return isInProgress(requestId(CancelPendingPackageSaleRequest()))
    }

    fun isFlashCallValidationAllowed(): Boolean {
        // This is false when validation or its methods are null.
        return validation?.methods?.contains(Validation.Type.FLASHCALL) ?: false
    }

    fun isImageCached(bitmap: Bitmap): Boolean {
        // containsValue scans every cached bitmap, so this check grows with the cache.
        return imageCache.containsValue(bitmap)
    }

    fun isImageWithURLCached(url: String?): Boolean {
        // A null URL is never cached.
        url ?: return false
        return imageCache.containsKey(url)
    }

    fun isLoggingOut(): Boolean {
        return isLoggingOut
    }

    fun isPackageSaleWithActiveContractBalanceItem(packageSale: PackageSale): Boolean {
        val contractBalanceItem = APIManager.contractBalanceMatching(packageSale)
        return contractBalanceItem?.state == ContractBalanceItem.State.active
    }

    fun isPlacingPackageSale(): Boolean {
        return isInProgress(requestId(PlacePackageSaleRequest()))
    }

    fun isPurchasingOffer(currency: Currency): Boolean {
        val request = TokenOfferPurchaseRequest()
        // The route is set before the id is taken, so the id comes from a request carrying this
        // currency's route.
        request.apiRoute = currency.paymentOption?.apiRoute
        return isInProgress(requestId(request))
    }

    fun isPurchasingPackagePriceOffer(): Boolean {
        return isInProgress(requestId(PackagePurchaseRequest()))
    }

    fun isSmsValidationAllowed(): Boolean {
        return validation?.methods?.contains(Validation.Type.SMS) ?: false
    }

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

    @JvmOverloads
    fun loadImage(context: Context, urlString: String?, completionHandler: ((data: Any?, error: NetworkError?) -> Unit)?, requestNumber: Int = 1) {
        // A null URL returns without calling the completion.
        urlString ?: return
        val cachedImage = cachedImageForURLString(urlString)
        if (cachedImage != null) {
            // A cache hit calls the completion at once, with no request and no queue entry.
            invokeRequestCompletion(completionHandler, cachedImage, null)
            return
        }
        // The request number is part of the id, so "url-1" and "url-2" can be queued at the same
        // time for one URL.
        val requestId = "$urlString-$requestNumber"
        val request = ImageRequest()
        // The token may be null here, because image loading does not check for a session.
        request.token = getToken()
        request.imageUrlString = urlString
        request.maxRetries = 3
        val success = addToQueue(request, requestId, completion = completionHandler)
        if(!success) {
            return
        }
        request.performRequest(context, loadImageCompletion(urlString, request))
    }

    fun login(context: Context?, userName: String, password: String, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        // Passing true selects the flash call login, while loginWithSmSValidation passes false.
        login(context, userName, password, true, function)
    }

    fun loginWithSmSValidation(context: Context?, userName: String, password: String, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        login(context, userName, password, false, function)
    }

    fun logout(context: Context, reason: LogoutReason, silent: Boolean, clearDataOnSuccess: Boolean) {
        // Logging out twice is a no-op, and nothing is queued when there is no session.
        if (!isLoggedIn()) {
            TDLog.w("Already logged out")
            return
        }

        // A second call made while a logout request is running is ignored rather than queued.
        if (isLoggingOut) {
            // We are already logging out do nothing
            return
        }

        val request = LogoutRequest()
        request.logoutReason = reason
        request.silenceError = silent

        val success = addToQueue(request, completion = logoutCompletion(context, reason, silent, clearDataOnSuccess))
        if (!success) {
            return
        }

        performRequest(request)

        // Mark that a logout request is in progress
        isLoggingOut = true
    }

    fun logoutLocally(context: Context, reason: LogoutReason, silent: Boolean, clearLocalData: Boolean) {
        AuthenticationManager.logout(logoutLocallyCallback(clearLocalData, context, silent, reason))
    }

    /**
     * Get a list of news items for a given category.
     * @param category The category of the news items you're interested in.
     * @return An array of news items. If no news items match the category param,
     * then an empty array is returned.
     */
    fun newsItemsFor(category: NewsItem.NewsItemCategory): MutableList<NewsItem> {
        // Filtering runs before sorting, and a new mutable list is returned each time.
        return newsItems.filter {
            it.category == category
        }.sortedWith(newsItemsForComparator()).toMutableList()
    }

    /**
     * Get a sorted list of news items that match the product type list.
     * @param productTypes A list of product types a news item must be applicable for.
     * @return An array of news items for the package search.
     */
    fun newsItemsForPackageSearch(productTypes: Set<DataPlan.ProductType>): MutableList<NewsItem> {
        // The filter keeps the order already sorted by newsItemsFor.
        return newsItemsFor(NewsItem.NewsItemCategory.PackageSearch).filter {
            it.matchesProducts(productTypes)
        }.toMutableList()
    }

    /**
     * Handles network notifications; reacts when the authentication has changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: NetworkNotification) {
        // Every other notification name is ignored. The handler runs on the main thread.
        if (notification.name == NetworkNotification.Name.AUTHENTICATION_CHANGED) {
            handleAuthenticationChanged()
        }
    }

    fun performPagingRequest(request: BasePageRequest, isAuthenticationRequired: Boolean, function: (data: Any?, error: NetworkError?) -> Unit) {
        val requestData = PageRequestData(request, isAuthenticationRequired, function)
        // No context is given, so the paging code receives null for it.
        performPagingRequestWithData(null, requestData)
    }

    fun placePackageSale(ctx: Context?, packageSale: PackageSale, price: Double, lotSize: Double?, totalSize: Double?) {
        val context = ctx ?: CoreProvider.AppContext()

        // Without a token the sale is dropped silently, and no completion is run.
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
        // The token is read again here, after queueing, rather than reused from the check above.
        request.token = getToken()
        request.performRequest(context, placePackageSaleCompletion(packageSale, price, request))
    }

    fun post(name: NetworkNotification.Name, payload: Any?, identifier: Any?) {
        val networkNotification = NetworkNotification()
        networkNotification.identifier = identifier
        networkNotification.name = name
        networkNotification.payload = payload
        // The notification is posted on the default EventBus, which reaches onNetworkNotification
        // too.
        EventBus.getDefault().post(networkNotification)
    }

    fun purchase(ctx: Context?, packagePurchase: PackagePurchase) {
        val context = ctx ?: CoreProvider.AppContext()
        // Without a token the purchase is dropped silently.
        if (getToken() == null) {
            return
        }
        val request = PackagePurchaseRequest()

        val success = addToQueue(request)
        if (!success) {
            return
        }

        // Items without activation options are treated as BUY.
        val activationType = packagePurchase.packageItem.activationOptions?.activationType
                ?: PackageItemActivationOptions.ActivationType.BUY

        // ACTIVATE defaults to Owned and everything else to New. A purchase mode set on the
        // purchase always wins over this default.
        val defaultPurchaseMode = if (activationType == PackageItemActivationOptions.ActivationType.ACTIVATE) {
            PackagePurchaseRequest.PurchaseMode.Owned
        } else {
            PackagePurchaseRequest.PurchaseMode.New
        }
        val purchaseMode = packagePurchase.purchaseMode ?: defaultPurchaseMode

        request.token = getToken()
        request.phoneNumber = packagePurchase.phoneNumber
        request.purchaseMode = purchaseMode
        request.activationType = packagePurchase.activationType
        request.packageOffer = packagePurchase.offer
        request.productType = packagePurchase.productType
        request.performRequest(context, purchaseCompletion(packagePurchase, request, context))
    }

    fun refreshAuthentication(context: Context, refreshToken: String, userName: String?, userIdentifier: String?, function: ((data: Any?, error: NetworkError?) -> Unit)?) {
        val request = AuthenticationRefreshRequest()
        val success = addToQueue(request, completion = function)
        if (!success) {
            return
        }
        request.refreshToken = refreshToken
        request.userName = userName
        request.userIdentifier = userIdentifier
        request.performRequest(context, refreshAuthenticationCompletion(request))
    }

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
        request.performRequest(context, registerCompletion(request))
    }

    fun registerPushToken(ctx: Context?) {
        // A null or empty token stops the call and logs an error instead of sending the request.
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
        request.performRequest(context, registerPushTokenCompletion(request))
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

    fun resetPackageItemSearch(products: List<DataPlan.ProductType>?) {
        // The old manager is invalidated before it is replaced, so later calls only reach the new
        // one.
        packageItemPageManager?.invalidate()
        packageItemPageManager = PageManager(PagingPackageSearchRequest::class.java, false, 10000, false)
    }

    fun resetTransactionHistory(products: Set<DataPlan.ProductType>?) {
        transactionHistoryPageManager?.invalidate()
        // The products set, even when null, is handed to the preparer of every page request.
        transactionHistoryPageManager = PageManager(TransactionHistoryRequest::class.java).apply {
            preparePageRequest = transactionHistoryPreparer(products)
        }
    }

    fun searchForPackages(ctx: Context?, search: PackageSearch, pageIndex: Int, function: ((data: PageResponseItem<PackageItem>?, error: NetworkError?) -> Unit)?) {
        val context = ctx ?: CoreProvider.AppContext()
        // Until resetPackageItemSearch has run, the manager is null and the function is never
        // called.
        packageItemPageManager?.itemsAtPage(context, pageIndex, search, searchForPackagesCompletion(context, search, function))
    }
}
