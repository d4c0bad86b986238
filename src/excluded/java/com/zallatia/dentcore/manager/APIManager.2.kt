package com.zallatia.dentcore.manager

import android.content.Context
import android.os.Handler
import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.events.FeedUpdatedEvent
import com.appboy.events.IEventSubscriber
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.ContractBalanceUpdateData
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.network.ContractBalanceRequest
import com.zallatia.dentcore.network.FeatureAvailabilityRequest
import com.zallatia.dentcore.network.NewsItemRequest
import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.RequestQueue
import com.zallatia.dentcore.network.base.RequestRetryItem
import com.zallatia.dentcore.network.base.paging.PageRequestData
import com.zallatia.dentcore.util.ThreadUtil

object APIManager {
    // Stores requests that failed due to expired auth token and need to be retried.
    private lateinit var requestRetryItems: MutableSet<RequestRetryItem>

    // Queue to organize requests
    private lateinit var requestQueue: RequestQueue

    // Current afterburner status, including its balance amount.
    private var afterburnerStatus: AfterburnerStatus? = null

    // Available afterburner card types.
    // Updating the types refreshes the cached cards and posts a change notification.
    internal var afterburnerTypes: List<AfterburnerCard> = emptyList()
        set(value) {
            // The field is assigned first so that createCachedCards and observers both see the new
            // types.
            field = value
            createCachedCards()
            post(NetworkNotification.Name.AFTERBURNER_TYPES_CHANGED, value)
        }

    /**
     * The list of available package sales.
     */
    lateinit var availablePackageSales: MutableList<PackageSale>

    private lateinit var tokenOffers: MutableList<TokenOffer>

    /**
     * The list of available esim data plans.
     */
    private var esimDataPlans: List<PackageItem>? = null

    private var brazeFeedSubscriber: ((FeedUpdatedEvent) -> Unit)? = null

    private var brazeContentCardSubscriber: ((ContentCardsUpdatedEvent) -> Unit)? = null

    /**
     * Performs the paging request, for details on [pageRequestData] please see [PageRequestData]
     */
    private fun performPagingRequestWithData(context: Context?, pageRequestData: PageRequestData) {
        val request = pageRequestData.request
        val ctx = context ?: CoreProvider.AppContext()
        if (pageRequestData.isAuthenticationRequired) {
            // A null token ends the call here; tokenOrRetry is handed this function and its data
            // so the paging request can be run again later.
            request.token = tokenOrRetry(ctx, ::performPagingRequestWithData, pageRequestData)
                ?: return
        }

        request.token = token
        // When addToQueue returns false, the request is not performed and the completion is not
        // called here.
        if (!addToQueue(request, completion = pageRequestData.completion)) {
            return
        }

        request.performRequest(ctx, performPagingRequestWithDataCallback(request))
    }

    private fun performRequest(request: BaseAPIRequest) {
        // Required: a missing token means the request is not sent. Optional: it is sent even with
        // a null token. Any other strategy leaves the token untouched.
        if (request.authenticationStrategy == BaseAPIRequest.AuthenticationStrategy.Required) {
            request.token = token ?: return
        } else if (request.authenticationStrategy == BaseAPIRequest.AuthenticationStrategy.Optional) {
            request.token = token
        }

        request.performRequest(CoreProvider.AppContext(), performRequestCallback(this@APIManager, request))
    }

    private fun removeAvailablePackageSalesForBalanceIds(balanceIds: List<Int>?) {
        // Null and empty lists are both a no-op.
        if (balanceIds == null) {
            return
        }

        if (balanceIds.isEmpty()) {
            return
        }

        val currentPackageSales = availablePackageSales
        balanceIds.forEach {
            // removeAll changes the list in place, one id at a time.
            currentPackageSales.removeAll(packageSaleBalanceIdPredicate(it))
        }
        availablePackageSales = currentPackageSales
    }

    private fun removeAvailablePackageSalesForBalances(
        prevBalances: List<ContractBalanceItem>?,
        currBalances: List<ContractBalanceItem>?
    ) {
        // Package ids found before but not now, for example prev [1, 2, 3] and curr [2], give [1,
        // 3]. Sales for those ids are removed. A null list counts as empty, so a null prevBalances
        // removes nothing.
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
        // Without an amount, tracking providers are not updated.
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
        // Content cards take precedence. News cards are refreshed only when content cards are not
        // Enabled, and nothing happens when neither is Enabled.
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
        // Without an Appboy instance, no subscription or refresh takes place.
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
        // The lambda is kept so the next refresh can reference it when unsubscribing.
        brazeContentCardSubscriber = subscriber
        appboy.subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> {
            subscriber.invoke(it)
        })

        // Initiate the request for the updated data from Braze.
        appboy.requestContentCardsRefresh(false)
    }

    private fun updateContractBalanceWithData(context: Context?, updateData: ContractBalanceUpdateData) {
        val ctx = context ?: CoreProvider.AppContext()
        // Without a token the completion is still called, with (null, null), so callers always get
        // a callback.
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
        // The key appends the deep contents of products, so balance requests for different product
        // sets are never treated as equivalent. With force set, the request is performed even when
        // addToQueue reports an equivalent one.
        if (!addToQueue(request, requestKey) && !updateData.force) {
            return
        }

        request.performRequest(ctx, updateContractBalanceWithDataCallback(updateData, request))
    }

    /**
     * Set the esim data plans list after fetched from API. A notification would be posted once this is updated.
     *
     * @param packages the esim data plans
     * @param packageSearch the search the data plans were fetched for, sent along with the notification
     */
    internal fun updateEsimDataPlans(packages: List<PackageItem>?, packageSearch: PackageSearch? = null) {
        // The notification is posted even when packages is null, so observers also learn that the
        // plans were cleared.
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
        if (!addToQueue(request)) {
            return
        }

        // The token is set only after the request is accepted into the queue.
        request.token = token
        request.supportedFeatureTypes = types
        // Context and types go to the callback, which is the only caller-visible difference from
        // the logged-out variant.
        request.performRequest(ctx, updateFeatureAvailabilityLoggedInCallback(request, ctx, types))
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
        if (!addToQueue(request)) {
            return
        }

        // The logged-out variant never sets a token.
        request.supportedFeatureTypes = types
        request.performRequest(ctx, updateFeatureAvailabilityLoggedOutCallback(request))
    }

    /**
     * Subscribes to Braze news feed updates and requests a refresh
     * of the feed from Braze.
     */
    private fun updateNewsItemsByBraze(context: Context?) {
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
        if (!addToQueue(request)) {
            return
        }

        // perform request
        request.token = token
        request.performRequest(ctx, updateNewsItemsByApiCallback(request))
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
                // Dispatch on the arity of the stored function; items whose context is null are
                // skipped before this point. Each call is posted through Handler(), which binds to
                // the current thread's Looper, so it runs later and not inside this loop.
                when (val key = request.method) {
                    is Function1<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        Handler().post {
                            (key as? Function1<Context, Unit>)?.invoke(this)
                        }
                    }
                    is Function2<*, *, *> -> {
                        // The payload is read again inside the posted block; if it is null by
                        // then, the call is dropped rather than made with null.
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
                        // Three-argument retries need a payload; without one the item is only
                        // logged. The completion is passed as the third argument and may be null.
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
            // Queued requests that require authentication are sent again on the main thread.
            // performRequest reads the current token again, so a request still without a token is
            // not sent.
            requestQueue.itemsForAuthenticationStrategy(BaseAPIRequest.AuthenticationStrategy.Required)
                .forEach {
                    // Only BaseAPIRequest items carry an authentication strategy, so any other
                    // queued item is skipped.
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
        val result = AuthenticationManager.saveAccountDataForCurrentAuthentication(account)

        // A registration also converts credits, a login only updates the tracking user, and any
        // other result does nothing.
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

    internal fun sort(tokenOffers: MutableList<TokenOffer>) : MutableList<TokenOffer> {
        // sortedWith returns a new list and leaves the argument unsorted. Offers are ordered by
        // tokenOfferComparator, with ties broken by tokenOfferThenComparator.
        return tokenOffers.sortedWith(tokenOfferComparator().then(tokenOfferThenComparator)).toMutableList()
    }

    private fun requestId(request: BaseRequest): String {
        // Method and endpoint are joined with no separator, so "GET" and "/balance" give
        // "GET/balance".
        return "${request.httpMethod}${request.endpointString}"
    }
}
