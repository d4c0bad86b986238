/*
 * Drives the earn screen: it inflates the custom root view, attaches an EarnRootContentAdapter and
 * keeps both current by reacting to repository app events and lifecycle callbacks. Tapping a news
 * item may show an interstitial ad before the news URL opens. The tapped item is held in
 * pendingNewsItem across pause, stop and resume, using the flags interstitialPending, paused and
 * foregroundRefreshSkipped. An optional offer wall listener, registered only while resumed,
 * adjusts the same pending-news state.
 */
package com.zallatia.dentapp.ui.earn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.MainThreadRunner
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.base.adapter.SectionAdapter
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.EsimManager
import app.core.FeatureAvailabilityManager
import app.core.NewsItemClickTracker
import app.core.OfferWall
import app.duration.EarnErrorState
import app.log.Logger
import app.offerwall.AccountBalanceFormatter
import app.offerwall.OfferWallNavigator
import app.support.ActivityUtils
import app.webbrowser.WebViewLauncher
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimRewardActivity
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentapp.ui.esim.buy.PackageCountrySelectionActivity
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallActivity
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import com.zallatia.dentcore.network.base.NetworkError

class EarnRootFragment : NetworkObservingFragment(), EarnRootContentAdapter.Listener {

    companion object {
        /**
         * The arguments bundle is always empty; it is set so the fragment has non-null arguments.
         */
        fun newInstance(): EarnRootFragment {
            val fragment = EarnRootFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Delays for the two follow-up checks that scheduleProcessingRewardUpdates posts after each
     * resume.
     */
    private val firstUpdateDelayMs = 2000L
    private val secondUpdateDelayMs = 10000L

    /**
     * Set when the user left the app or an ad closed while a news item was pending; onResume then
     * calls showPendingInterstitial.
     */
    private var interstitialPending = false
    /**
     * Only one tapped item is tracked at a time; the ad listener compares its own id against this
     * field to detect a newer tap.
     */
    private var pendingNewsItem: NewsItem? = null
    private var dentToken: DentToken? = null
    /**
     * True from onPause until onResume; isVisibleToUser and onShouldPresentAd refuse to show
     * anything while it is set.
     */
    private var paused = false
    /**
     * Set by the offer wall's onInitialized and reset at the end of onResume; while true, onStop
     * in the foreground keeps the pending news item.
     */
    private var foregroundRefreshSkipped = false

    /**
     * Assigned in onCreateView; updateViewState reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainView: EarnRootFragmentView
    /**
     * Null until onViewCreated; every use goes through ?. so calls before that are no-ops.
     */
    private var adapter: EarnRootContentAdapter? = null

    /**
     * Registers the event types this fragment subscribes to; onNetworkNotificationReceived
     * switches on the delivered type.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_EDITED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.DAILY_REWARDS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.KICKBACK_REWARDS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_LOGGED_IN)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.LOGOUT)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ESIM_CONTRACT_BALANCES_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED)
    }

    /**
     * Starts a batch of repository refreshes. It runs again on AUTHENTICATION_CHANGED and whenever
     * updateViewState sees the error state clear. Each run also registers a withdrawal observer
     * that reloads the adapter header, stored in valueObservers.
     */
    override fun attachPresenter() {
        super.attachPresenter()
        DentRepository.onLoginSuccess(context)
        DentRepository.updateRewards(context)
        DentRepository.refreshContentCards(context)
        DentRepository.fetchWithdrawalLimits(context)
        DentRepository.refreshAccount(context)
        DentRepository.refreshAccountBalances(context)
        FeatureAvailabilityManager.refresh(context, listOf(FeatureAvailabilityType.EarnNews, FeatureAvailabilityType.EarnDailyRewards))
        DentRepository.fetchMarketplaceState(context)

        WithdrawalManager.observeProcessingWithdrawalTransactions(this) {
            refreshAdapterContent()
        }.storeIn(valueObservers)
    }

    /**
     * Nothing is loaded here; data comes from the refreshes in attachPresenter and from handled
     * events.
     */
    override fun loadData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be an EarnRootFragmentView, otherwise the cast throws.
        mainView = inflater.inflate(R.layout.fragment_earn_root, container, false) as EarnRootFragmentView

        return mainView
    }

    /**
     * Recomputes the error state each time the fragment is shown again, since events may have
     * arrived while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            updateViewState()
        }

        super.onHiddenChanged(hidden)
    }

    /**
     * Removes the offer wall listener here and adds it back in onResume, so it is only active
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()

        paused = true

        OfferWallNavigator.removeListener(offerWallPresenterListener)

        adapter?.disableCountdowns()
    }

    /**
     * paused is cleared before showPendingInterstitial runs, because isVisibleToUser rejects a
     * paused fragment. foregroundRefreshSkipped is reset last, so the offer wall state only
     * affects the stop that follows.
     */
    override fun onResume() {
        super.onResume()

        paused = false

        refreshDentToken()
        updateViewState()

        OfferWallNavigator.addListener(offerWallPresenterListener)

        adapter?.enableCountdowns()

        scheduleProcessingRewardUpdates()

        if (interstitialPending) {
            showPendingInterstitial()
        }

        foregroundRefreshSkipped = false
    }

    /**
     * Tells apart a stop with the app still in the foreground from a stop because the app went to
     * the background. In the foreground, for example another activity on top, the pending news is
     * dropped unless the offer wall initialized since the last resume. In the background, a
     * pending item is kept and flagged so the next onResume opens it.
     */
    override fun onStop() {
        super.onStop()

        val inForeground = ActivityUtils.isAppInForeground(requireContext())

        Logger.logInfo("isInForeground $inForeground")

        if (inForeground) {
            if (!foregroundRefreshSkipped) {
                clearPendingNews()
            }
        } else {
            if (pendingNewsItem != null) {
                interstitialPending = true
            }
        }
    }

    /**
     * The adapter is created only after inflation, because setUpAdapter assigns it to mainView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpAdapter()
    }

    /**
     * Sends each error type to the screen that resolves it; null and any other type, such as
     * IncompleteData, do nothing.
     */
    override fun onErrorStateChanged(errorState: EarnErrorState.EarnErrorType?) {
        when {
            errorState == EarnErrorState.EarnErrorType.LoggedOut -> OnboardingRootActivity.start(activity, false)

            errorState == EarnErrorState.EarnErrorType.TrackingDisabled -> PrivacySettingsActivity.start(activity)

            errorState == EarnErrorState.EarnErrorType.MissingNames ||
            errorState == EarnErrorState.EarnErrorType.MissingFlashCall ||
            errorState == EarnErrorState.EarnErrorType.NotVerified -> AccountEditActivity.start(activity)

            errorState == EarnErrorState.EarnErrorType.EsimNotInstalled -> openEsimFlow()
        }
    }

    /**
     * Starts the claim screen only while the fragment is attached to an activity.
     */
    override fun onRewardsUpdated(rewardCardViewModels: List<RewardCardViewModel>) {
        activity?.let { ClaimRewardActivity.start(it, rewardCardViewModels) }
    }

    /**
     * Exposes the adapter to the base class; it is null before onViewCreated.
     */
    override val presenter: SectionAdapter<*>?
        get() = adapter

    /**
     * Does not change the UI directly; it only asks the repository to update rewards.
     */
    override fun onRewardClick(reward: RewardCardViewModel) {
        DentRepository.updateRewards(activity)
    }

    /**
     * Needs an attached activity and a non-null id. Any earlier pending item is cleared first,
     * cancelling its interstitial and loading state, because clearPendingNews nulls the field that
     * the new item is then stored in.
     */
    override fun onNewsItemClick(newsItem: NewsItem) {
        val localContext = activity
        val id = newsItem.id

        if (localContext != null && id != null) {
            clearPendingNews()
            pendingNewsItem = newsItem

            NewsItemClickTracker.onItemTapped(localContext, newsItem, true, createAdListener(id))
        }
    }

    /**
     * Does the same as onBalanceClick.
     */
    override fun onBalanceLongClick() {
        val localContext = activity ?: return

        AccountBalanceFormatter.openAccountOrLogin(localContext, false)
    }

    override fun onBalanceClick() {
        val localContext = activity ?: return

        AccountBalanceFormatter.openAccountOrLogin(localContext, false)
    }

    /**
     * A notification without an event type is ignored.
     */
    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        val eventType = notification.eventType ?: return

        when (eventType) {
            DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED -> updateViewState()

            // After authentication changes, every repository refresh is re-run.
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED -> attachPresenter()

            DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> refreshDentToken()

            DentRepository.AppEvent.EventType.DAILY_REWARDS_CHANGED -> refreshRewards()

            DentRepository.AppEvent.EventType.KICKBACK_REWARDS_CHANGED -> updateViewState()

            DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_EDITED -> onAccountSettingsEdited()

            DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED -> updateViewState()

            DentRepository.AppEvent.EventType.ACCOUNT_CHANGED -> updateViewState()

            DentRepository.AppEvent.EventType.ACCOUNT_LOGGED_IN -> updateViewState()

            DentRepository.AppEvent.EventType.LOGOUT -> updateViewState()

            DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED -> {
                // Only a change to daily rewards availability reloads rewards; changes to other
                // features are ignored here.
                if (FeatureAvailabilityManager.isChanged(FeatureAvailabilityType.EarnDailyRewards, notification)) {
                    refreshRewards()
                }
            }

            DentRepository.AppEvent.EventType.ERROR_OCCURRED -> handleErrorCode(DentRepository.getError())

            DentRepository.AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED -> refreshAdapterContent()

            else -> return
        }
    }

    /**
     * A null error has a null status and matches no branch.
     */
    private fun handleErrorCode(error: ResponseErrorInfo?) {
        // An offer wall error discards the pending news item
        when (error?.status) {
            NetworkError.StatusCode.offerWallError -> clearPendingNews()
        }
    }

    /**
     * False when there are no campaign details; true if at least one reward is still Processing.
     */
    private fun hasProcessingRewards(): Boolean {
        val rewards = DentRepository.getRewardCampaignDetails()?.rewards ?: return false

        return rewards.any { it.status == RewardItem.Status.Processing }
    }

    /**
     * A null balance list counts as empty. Unsupported device opens the supported-devices page. A
     * supported device with no balances starts the package purchase. Otherwise it installs the
     * released profile, and returns silently if the host activity is not a BaseActivity.
     */
    private fun openEsimFlow() {
        val balances = DentRepository.getContractBalances() ?: mutableListOf()

        if (EsimManager.isEsimSupported()) {
            if (balances.isEmpty()) {
                PackageCountrySelectionActivity.start(this)
            } else {
                val profile = EsimManager.findReleasedProfile()
                val localActivity = activity as? BaseActivity ?: return

                EsimProfileInstallActivity.start(profile, localActivity)
            }
        } else {
            WebViewLauncher.openEsimSupportedDevices(activity)
        }
    }

    /**
     * Reloads only the header, not the rest of the adapter's items.
     */
    private fun refreshAdapterContent() {
        adapter?.reloadHeader()
    }

    private fun onAccountSettingsEdited() {
        DentRepository.handleAccountSettingsEdited(context)
        updateViewState()
    }

    private fun refreshDentToken() {
        setDentToken(DentRepository.getDentToken())
    }

    /**
     * updateViewState may push the same rewards into the adapter again, depending on the resolved
     * error.
     */
    private fun refreshRewards() {
        adapter?.setDailyRewards(DentRepository.getRewardCampaignDetails())
        updateViewState()
    }

    /**
     * Requests an update only while some reward is still processing and an activity is attached.
     */
    private fun refreshProcessingRewards() {
        if (hasProcessingRewards()) {
            activity?.let { DentRepository.updateRewards(it) }
        }
    }

    /**
     * When the error state changes from set to null, all data is refreshed again through
     * attachPresenter. Rewards are pushed for every state except IncompleteData. With no error
     * both checks pass, so they are set twice. With LoggedOut only the second passes, and with
     * IncompleteData neither does.
     */
    private fun updateViewState() {
        val errorState = EarnErrorState.resolveError()

        if (mainView.errorState != null && errorState == null) {
            attachPresenter()
        }

        mainView.errorState = errorState

        if (errorState == null) {
            mainView.adapter?.setDailyRewards(DentRepository.getRewardCampaignDetails())
        }

        if (errorState != EarnErrorState.EarnErrorType.IncompleteData) {
            mainView.adapter?.setDailyRewards(DentRepository.getRewardCampaignDetails())
        }
    }

    /**
     * The listener is set before addDefaultItems, so the default items are added with the listener
     * already attached.
     */
    private fun setUpAdapter() {
        val context = requireContext()
        adapter = EarnRootContentAdapter(context)
        mainView.adapter = adapter
        adapter?.listener = this
        adapter?.addDefaultItems()
    }

    /**
     * Stores the token and reloads the header.
     */
    private fun setDentToken(value: DentToken?) {
        dentToken = value
        adapter?.reloadHeader()
    }

    /**
     * Each delayed task checks hasProcessingRewards again when it runs. If processing ended by
     * 2000 ms, the 10000 ms task requests nothing. Tasks still run after a pause, but need an
     * attached activity to act.
     */
    private fun scheduleProcessingRewardUpdates() {
        if (hasProcessingRewards()) {
            MainThreadRunner.runOnMain(firstUpdateDelayMs) { refreshProcessingRewards() }
            MainThreadRunner.runOnMain(secondUpdateDelayMs) { refreshProcessingRewards() }
        }
    }

    /**
     * When not visible it returns early and leaves the pending state intact for a later resume.
     * Otherwise it opens the URL if both item and activity exist, and clears the pending state
     * either way.
     */
    private fun showPendingInterstitial() {
        if (isVisibleToUser().not()) return

        val localContext = activity
        val localPendingNewsItem = pendingNewsItem

        if (localPendingNewsItem == null || localContext == null) {
            clearPendingNews()
        } else {
            NewsItemClickTracker.openNewsUrl(localContext, localPendingNewsItem)
            clearPendingNews()
        }
    }

    /**
     * Both fields are reset before the null check, so interstitialPending is cleared even when no
     * item is pending.
     */
    private fun clearPendingNews() {
        val newsItem = pendingNewsItem
        pendingNewsItem = null
        interstitialPending = false

        if (newsItem == null) {
            return
        }

        NewsItemClickTracker.cancelInterstitial(newsItem)

        val id = newsItem.id
        if (id != null) {
            adapter?.setNewsLoading(id, false)
        }
    }

    /**
     * True only when attached, not paused and isVisible.
     */
    private fun isVisibleToUser(): Boolean {
        return (isDetached || paused || isVisible.not()).not()
    }

    /**
     * A new listener is made for each tap and captures that tap's id. Its callbacks read the
     * current pendingNewsItem, which a later tap may have replaced.
     */
    private fun createAdListener(newsId: String) = object : AdvertisingListener {
        override fun onAdLoading() {
            Logger.logInfo("onAdLoading")
            adapter?.setNewsLoading(newsId, true)
        }

        override fun onAdOpened() {
            Logger.logInfo("onAdOpened")
            val newsItem = pendingNewsItem
            // Analytics are sent only when the pending item carries an interstitial.
            newsItem?.interstitial?.let {
                AnalyticsManager.trackInterstitialDisplayed(context, it)
            }
        }

        // The flag is set after showPendingInterstitial, so it stays true even when the URL was
        // opened here. The next onResume then finds no item and only clears.
        override fun onAdClosed() {
            Logger.logInfo("onAdClosed")
            val newsItem = pendingNewsItem
            newsItem?.interstitial?.let {
                AnalyticsManager.trackInterstitialClosed(context, it)
            }

            if (isVisibleToUser()) {
                showPendingInterstitial()
            }

            interstitialPending = true
        }

        // On failure the news URL opens straight away, without the ad, provided the fragment is
        // visible.
        override fun onAdFailed(error: AdFailedError?) {
            Logger.logInfo("onAdFailed: $error")
            val newsItem = pendingNewsItem
            newsItem?.interstitial?.let {
                AnalyticsManager.trackInterstitialLoadFailed(context, it, error)
            }

            showPendingInterstitial()
        }

        // The user left the app through the ad; the flag makes the next onResume open the news
        // URL.
        override fun onAdLeftApplication() {
            Logger.logInfo("onAdLeftApplication")
            interstitialPending = true
        }

        override fun onAdConversion() {
            Logger.logInfo("onAdConversion")
        }

        override fun onAdCompleted() {
            Logger.logInfo("onAdCompleted")
        }

        // Vetoes the ad when the fragment is not visible or a newer tap replaced this item. For
        // example, after tapping A then B, the pending id is B, so A's listener returns false and
        // clears A's loading indicator.
        override fun onShouldPresentAd(): Boolean {
            Logger.logInfo("onShouldPresentRewardedVideo")

            if (isDetached || paused || isVisible.not() || pendingNewsItem?.id != newsId) {
                adapter?.setNewsLoading(newsId, false)

                return false
            }

            return true
        }
    }

    /**
     * Lazy, so onResume and onPause add and remove the same instance.
     */
    private val offerWallPresenterListener by lazy {
        object : OfferWall.OfferWallPresenterListener {
            override fun onInitialized() {
                foregroundRefreshSkipped = true
            }

            override fun onOfferWallUnavailable(offerWall: OfferWall?) {
                clearPendingNews()
            }

            /**
             * After the offer wall closes, the pending item's loading indicator is shown again.
             */
            override fun onOfferWallDismissed() {
                pendingNewsItem?.id?.let { id ->
                    adapter?.setNewsLoading(id, true)
                }
            }
        }
    }
}
