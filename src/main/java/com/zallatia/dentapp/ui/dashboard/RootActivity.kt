/*
 * Hosts the app's main tabbed screen and acts as the host for what its child fragments request:
 * news clicks, help options, filter selection and the eSIM location sheet. onCreate inflates the
 * layout, may launch onboarding, builds tabs from AppConfiguration and routes any deeplink in the
 * launching intent. onStart hands the intent to ReferralManager for Branch links, and onResume
 * handles in order a pending offer wall mode, a pending Branch path or the privacy policy check,
 * then a deferred deeplink action. App events registered in setupContent arrive in
 * handleNotification, which refreshes tab visibility, Pollfish, onboarding or pending deeplinks.
 * State shared between these callbacks (offerWallMode, pendingDeeplinkPath, pendingDeeplinkAction,
 * the Pollfish pair) is set in one callback and consumed and cleared in a later one.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.BaseTabBarActivity
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.earn.EarnRootFragment
import com.zallatia.dentapp.ui.earn.OfferWallInfoActivity
import com.zallatia.dentapp.ui.esim.EsimLocationBottomSheet
import com.zallatia.dentapp.ui.esim.EsimRootFragment
import com.zallatia.dentapp.ui.marketplace.MarketplaceOnboardingActivity
import com.zallatia.dentapp.ui.packagetrading.PackageTradingFilterSelectionBottomSheet
import com.zallatia.dentapp.ui.packagetrading.PackageTradingRootFragment
import com.zallatia.dentapp.ui.privacy.PrivacyPolicyUpdateActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentapp.ui.voip.VoipRootFragment
import com.zallatia.dentcore.model.Deeplink
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.advertising.InterstitialTrigger
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.referral.ReferralItem.REFERRAL_ACTION
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.views.HelpSheet
import app.deeplink.AppPreferences
import app.deeplink.DeepLinkRouter
import app.deeplink.PollfishManager
import app.referral2.ReferralManager
import app.offerwall.OfferWallNavigator
import app.offerwall.AccountBalanceFormatter
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DeeplinkRouter
import app.core.AnalyticsManager
import app.core.FeatureAvailabilityManager
import com.zallatia.dentcore.manager.InterstitialManager
import app.core.NewsItemClickTracker
import app.core.PrivacyPolicyManager
import app.core.PrivacyPolicyManager.PrivacyPolicyState
import app.core.PreferenceStorage
import app.flags.AuthenticationManager
import app.log.Logger
import app.mock.MockManager
import app.support.ActivityTracker
import app.support.NativeButtonFactory
import app.support.ResultCode
import app.base.AlertAction
import app.error.ErrorFragment
import io.branch.referral.util.LinkProperties

/**
 * Implements each fragment listener interface so the tab fragments built below can call back into
 * this activity for sheets, filters and news item clicks.
 */
open class RootActivity :
    BaseTabBarActivity(),
    DashboardFragment.Listener,
    NewsItemClickTracker.NewsItemClickListener,
    HelpSheet.SupportOptionsHost,
    PackageTradingRootFragment.Listener,
    EsimRootFragment.Listener {

    /**
     * Set by handleOfferWallResult from an activity result, passed to OfferWallNavigator on the
     * next onResume and cleared right after, so each result is acted on at most once.
     */
    private var offerWallMode: OfferWallInfoActivity.Mode? = null

    /**
     * Account ID and tab index used at the last PollfishManager.launch; both are cleared in
     * onPause, so every resume launches again even for the same account and tab.
     */
    private var pollfishAccountId: Int? = null

    private var pollfishTabIndex: Int? = null

    /**
     * Looked up with findViewById on every access, so it only works after setContentView has
     * inflated a layout that contains this view; the non-null type leaves no fallback.
     */
    private val esimSheet: EsimLocationBottomSheet
        get() = findViewById<EsimLocationBottomSheet>(R.id.esim_location_bottom_sheet)

    private val filterSheet: PackageTradingFilterSelectionBottomSheet
        get() = findViewById<PackageTradingFilterSelectionBottomSheet>(R.id.package_trading_filter_selection_bottom_sheet)

    /**
     * Nullable, unlike the other sheets, so the help methods below quietly do nothing when the
     * layout lacks this view.
     */
    private val helpSheet: HelpSheet?
        get() = findViewById<HelpSheet>(R.id.help_sheet)

    private val helpOverlayDim: View?
        get() = findViewById(R.id.help_overlay_dim_dark)

    /**
     * Stored by requestFilterSelection and invoked by onFilterSelected; each new request replaces
     * it, so only the latest caller gets the chosen option.
     */
    private var filterSelectionCompletion: ((FilterOption) -> Unit)? = null

    /**
     * Both tab identifiers come from AppPreferences backed by PreferenceStorage; start() and
     * onTabSelected write the selected one.
     */
    override fun getDefaultTabIdentifier(): Any = AppPreferences.getDefaultTab(PreferenceStorage)

    override fun getSelectedTabIdentifier(): Any = AppPreferences.getSelectedTab(PreferenceStorage)

    /**
     * A Branch deeplink path kept when the activity is not alive; openPendingDeeplink routes it on
     * the next onResume or on AUTHENTICATION_CHANGED, then clears it.
     */
    private var pendingDeeplinkPath: String? = null

    /**
     * Routing deferred by openDeeplinkFromIntent for share-app links while logged in; onResume
     * runs it once and clears it first.
     */
    private var pendingDeeplinkAction: (() -> Unit)? = null

    /**
     * Keeps the marketplace onboarding to at most one launch per activity instance, even though
     * ACCOUNT_SETTINGS_CHANGED calls the check again.
     */
    private var marketplaceOnboardingShown = false

    /**
     * Stops shouldShowOnboarding from returning true a second time in the same instance while
     * onboarding is still running.
     */
    private var onboardingLaunched = false

    /**
     * Every event type registered here has a matching branch in handleNotification.
     */
    override fun setupContent() {
        notificationTypes.add(AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED)
        notificationTypes.add(AppEvent.EventType.ACCOUNT_CHANGED)
        notificationTypes.add(AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
        notificationTypes.add(AppEvent.EventType.FORCED_LOGOUT)
        notificationTypes.add(AppEvent.EventType.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
        notificationTypes.add(AppEvent.EventType.LATEST_PRIVACY_POLICY_VERSION_CHANGED)
        notificationTypes.add(AppEvent.EventType.AUTHENTICATION_CHANGED)
        notificationTypes.add(AppEvent.EventType.AUTHENTICATION_RECEIVED)
    }

    /**
     * Fetches startup data and the account only when they are missing, but always refreshes
     * feature availability and auth state, dismisses the privacy notification and prepares the
     * eSIM sheet.
     */
    override fun refreshOnResume() {
        if (DentRepository.startupData == null) {
            DentRepository.updateStartupData(this)
        }
        initSessionIfNeeded()
        PrivacyPolicyManager.dismissNotification(this)
        FeatureAvailabilityManager.updateFeatureAvailability(this)
        AuthenticationManager.refreshAuthState()
        if (DentRepository.account == null) {
            DentRepository.updateAccount(this)
        }
        refreshEsimSheet()
    }

    override fun getEmptyFragment(): Fragment = emptyFragment

    /**
     * Built once on first use: an error screen whose single action opens the FAQ page through the
     * in_app_browser deeplink.
     */
    @get:JvmName("emptyFragmentValue")
    private val emptyFragment: Fragment by lazy {
        // The FAQ URL string is appended as-is after "url=".
        val faqReadUrl = "dent://in_app_browser?url=" + getString(R.string.dent_faq_url)
        val faqReadDeeplink = Deeplink(getString(R.string.esim_checklist_visit_faq), faqReadUrl, 0)
        val errorInfo = ResponseErrorInfo.createWithActions(this, listOf(faqReadDeeplink))
        ErrorFragment.newInstance(
            errorInfo,
            object : ErrorFragment.NavigationListener {
                override fun openUrl(url: String) {
                    // Links tapped on the error screen go through the same DeeplinkRouter as the
                    // rest of the activity.
                    DeeplinkRouter.route(url, this@RootActivity, false)
                }
            },
        )
    }

    /**
     * Each tab's TabData is created once; isHidden is computed from feature availability on first
     * access and later corrected by refreshTabs. requestCode is the category's enum ordinal.
     */
    private val dashboardTab: TabData by lazy {
        val fragment = DashboardFragment.newInstance().also { it.listener = this }
        TabData(
            title = getString(R.string.dashboard_tab_start),
            activeIconResourceId = R.drawable.ic_dashboard_active_24dp,
            restingIconResourceId = R.drawable.ic_dashboard_rest_24dp,
            identifier = AppCategory.Dashboard,
            fragment = fragment,
            isHidden = isTabUnavailable(
                AppCategory.Dashboard,
                FeatureAvailabilityManager.featureAvailabilityFor(FeatureAvailabilityType.PackageDashboardSection),
            ),
            requestCode = AppCategory.Dashboard.ordinal,
        )
    }

    private val marketplaceTab: TabData by lazy {
        val fragment = PackageTradingRootFragment.newInstance().also { it.setListener(this) }
        TabData(
            title = getString(R.string.dashboard_tab_marketplace),
            activeIconResourceId = R.drawable.ic_exchange_active_24dp,
            restingIconResourceId = R.drawable.ic_exchange_rest_24dp,
            identifier = AppCategory.PackageTradingRoot,
            fragment = fragment,
            isHidden = isTabUnavailable(
                AppCategory.PackageTradingRoot,
                FeatureAvailabilityManager.featureAvailabilityFor(FeatureAvailabilityType.MarketplaceSectionVersion3),
            ),
            requestCode = AppCategory.PackageTradingRoot.ordinal,
        )
    }

    private val voipTab: TabData by lazy {
        // Inside apply the receiver is the fragment, so the activity has to be named explicitly.
        val fragment = VoipRootFragment.newInstance().apply { listener = this@RootActivity }
        TabData(
            title = getString(R.string.dashboard_tab_voip),
            activeIconResourceId = R.drawable.ic_call_active_24dp,
            restingIconResourceId = R.drawable.ic_call_rest_24dp,
            identifier = AppCategory.Voip,
            fragment = fragment,
            isHidden = isTabUnavailable(
                AppCategory.Voip,
                FeatureAvailabilityManager.featureAvailabilityFor(FeatureAvailabilityType.VoiceSection),
            ),
            requestCode = AppCategory.Voip.ordinal,
        )
    }

    private val earnTab: TabData by lazy {
        // Unlike the other tabs, the Earn fragment is given no listener.
        val fragment = EarnRootFragment.newInstance()
        TabData(
            title = getString(R.string.dashboard_tab_earn),
            activeIconResourceId = R.drawable.ic_earn_active_24dp,
            restingIconResourceId = R.drawable.ic_earn_rest_24dp,
            identifier = AppCategory.Earn,
            fragment = fragment,
            isHidden = isTabUnavailable(
                AppCategory.Earn,
                FeatureAvailabilityManager.featureAvailabilityFor(FeatureAvailabilityType.EarnSection),
            ),
            requestCode = AppCategory.Earn.ordinal,
        )
    }

    private val esimTab: TabData by lazy {
        // In also the fragment is "it", so "this" still refers to the activity, which serves as
        // news listener, help sheet host and eSIM listener.
        val fragment = EsimRootFragment.newInstance().apply { newsListener = this@RootActivity }.also {
            it.helpSheet = this
            it.listener = this
        }
        TabData(
            title = getString(R.string.dashboard_tab_esim),
            activeIconResourceId = R.drawable.ic_esim_active_24dp,
            restingIconResourceId = R.drawable.ic_esim_rest_24dp,
            identifier = AppCategory.Esim,
            fragment = fragment,
            isHidden = isTabUnavailable(
                AppCategory.Esim,
                FeatureAvailabilityManager.featureAvailabilityFor(FeatureAvailabilityType.EsimSection),
            ),
            requestCode = AppCategory.Esim.ordinal,
        )
    }

    /**
     * Walks AppCategory in enum declaration order, so tab order follows the enum and not
     * AppConfiguration; categories missing from the configuration, or with no case here, get no
     * tab.
     */
    private fun buildTabs() {
        AppCategory.values().forEach {
            if (AppConfiguration.containsRootTab(it.name)) {
                when (it) {
                    AppCategory.Dashboard -> addTab(dashboardTab)
                    AppCategory.PackageTradingRoot -> addTab(marketplaceTab)
                    AppCategory.Voip -> addTab(voipTab)
                    AppCategory.Earn -> addTab(earnTab)
                    AppCategory.Esim -> addTab(esimTab)
                    else -> Unit
                }
            }
        }
        // Lines up the isHidden flags with current availability right after the tabs are added.
        refreshTabs()
    }

    /**
     * Each presented interstitial gets its own listener so analytics events name that
     * interstitial.
     */
    private fun createAdListener(interstitial: Interstitial) = object : AdvertisingListener {
        // Declines to present once the activity is destroyed, finishing or no longer alive.
        override fun onShouldPresentAd(): Boolean = !isDestroyed && !isFinishing && this@RootActivity.isAlive()

        override fun onAdOpened() {
            super.onAdOpened()
            AnalyticsManager.trackInterstitialDisplayed(this@RootActivity, interstitial)
        }

        override fun onAdFailed(error: AdFailedError?) {
            super.onAdFailed(error)
            AnalyticsManager.trackInterstitialLoadFailed(this@RootActivity, interstitial, error)
        }

        override fun onAdClosed() {
            super.onAdClosed()
            AnalyticsManager.trackInterstitialClosed(this@RootActivity, interstitial)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Companion flag read through isCreated(); onDestroy resets it.
        created = true

        // Onboarding starts before the layout is set, and this activity still finishes its own
        // setup underneath; the result comes back to onActivityResult under the same request code.
        if (shouldShowOnboarding()) {
            val intent = Intent(this, OnboardingRootActivity::class.java)
            onboardingLaunched = true
            startActivityForResult(intent, DentDefines.RequestCode.APP_ONBOARDING_RESULT_CODE.ordinal)
        }

        // Must come before anything that looks up views: the toolbar, the tab bar and the bottom
        // sheets.
        setContentView(R.layout.activity_root)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        checkMarketplaceOnboarding()

        setupTabsIfNeeded()

        // A saved state means the activity is being recreated, so the launching deeplink was
        // already handled and is not routed a second time.
        if (savedInstanceState == null) {
            openDeeplinkFromIntent()
        }

        setupFilterListener()

        setupEsimListener()

        // Runs last, once listeners and tabs are in place.
        DentRepository.refreshAll()
    }

    override fun onDestroy() {
        created = false
        super.onDestroy()
    }

    /**
     * Waits 500 ms on the main looper and then dismisses the eSIM sheet; the location listener
     * below uses it after a selection.
     */
    private fun scheduleEsimRefresh() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                dismissEsimSheet()
            },
            500L,
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so openDeeplinkFromIntent, and initBranchIo on the next
        // start, read the new intent's data.
        setIntent(intent)
        openDeeplinkFromIntent()
    }

    /**
     * Clearing the pair makes the next setupPollfish call in onResume launch again.
     */
    override fun onPause() {
        super.onPause()

        Logger.logInfo("Resetting Pollfish.")
        pollfishAccountId = null
        pollfishTabIndex = null
    }

    override fun onResume() {
        super.onResume()

        setupPollfish()

        // openOfferWallByMode returning true means an offer wall was opened, and then neither the
        // pending deeplink nor the privacy update is shown on this resume.
        if (!OfferWallNavigator.openOfferWallByMode(this, offerWallMode)) {
            if (pendingDeeplinkPath != null) {
                openPendingDeeplink()
            } else {
                showPrivacyPolicyUpdateIfNeeded()
            }
        }

        // Cleared whether or not an offer wall opened, so a stale mode is not reused on a later
        // resume.
        offerWallMode?.let { offerWallMode = null }

        // Cleared before it runs, so the deferred action runs at most once.
        pendingDeeplinkAction?.let { action ->
            pendingDeeplinkAction = null
            action()
        }

        showMockedRequests()
    }

    override fun onStart() {
        super.onStart()
        // Branch data in the current intent is handed to ReferralManager on every start, not only
        // on creation.
        initBranchIo()
        ReferralManager.observeInAppReferrals()
        refreshTabs()
    }

    /**
     * Back closes an open help sheet first, then an open filter sheet, and only then falls through
     * to the default behaviour.
     */
    override fun onBackPressed() {
        if (isHelpSheetOpen()) {
            dismissHelpSheet()
            return
        }

        if (isFilterSheetOpen()) {
            dismissFilterSheet()
            return
        }

        super.onBackPressed()
    }

    /**
     * Builds the tabs if none exist yet, then silently ignores a tab whose feature is not
     * available.
     */
    fun openTab(tab: AppCategory) {
        attachTabBarListener()

        setupTabsIfNeeded()

        if (!isTabAvailable(tab)) return

        selectTab(tab)
    }

    /**
     * Categories that map to FeatureAvailabilityType.Unknown count as available; any other
     * category needs an Enabled result.
     */
    protected fun isTabAvailable(tab: AppCategory): Boolean {
        val type = AppCategory.featureAvailabilityTypeFor(tab)
        if (type == FeatureAvailabilityType.Unknown) return true
        val availabilityResult = FeatureAvailabilityManager.featureAvailabilityFor(type)
        return availabilityResult == FeatureAvailabilityResult.Enabled
    }

    override fun refreshContent() {
    }

    /**
     * Identifiers that are not an AppCategory are ignored. A privacy update shown here takes the
     * place of the category interstitial.
     */
    override fun onTabSelected(newIndex: Int, identifier: Any?) {
        val category = identifier as? AppCategory ?: return
        AppPreferences.setSelectedTab(PreferenceStorage, category)
        showMockedRequests()
        if (showPrivacyPolicyUpdateIfNeeded()) return
        showCategoryInterstitial(AppCategory.newsItemCategoryFor(category))
    }

    // region Help

    private fun openSupportChat() = NativeButtonFactory.showOnboardingCompleteIfRegistering(this)

    /**
     * The click listener is replaced on each call, so the sheet always calls the most recent set
     * of callbacks.
     */
    override fun showOptions(
        onContactSupportSelectedAction: () -> Unit,
        onVisitFaqSelectedAction: () -> Unit,
        onStartSupportChatAction: () -> Unit,
    ) {
        this.helpSheet?.setupWithDimOverlay(helpOverlayDim)
        this.helpSheet?.clickListener =
            object : HelpSheet.SupportClickListener {
                override fun onVisitFaq() = onVisitFaqSelectedAction()

                override fun onContactSupport() = onContactSupportSelectedAction()

                override fun onStartSupportChat() = onStartSupportChatAction()
            }
        this.helpSheet?.expand()
    }

    open fun isHelpSheetOpen(): Boolean = this.helpSheet?.isExpanded() ?: false

    open fun dismissHelpSheet() {
        this.helpSheet?.collapse()
    }

    // endregion

    // region Notification Handling

    override fun handleNotification(appEvent: AppEvent) {
        // Both privacy version events re-run the same check; a forced logout opens login through
        // showPrivacyOnboarding.
        when (appEvent.eventType) {
            AppEvent.EventType.LATEST_PRIVACY_POLICY_VERSION_CHANGED, AppEvent.EventType.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED -> showPrivacyPolicyUpdateIfNeeded()
            AppEvent.EventType.FORCED_LOGOUT -> showPrivacyOnboarding()
            AppEvent.EventType.ACCOUNT_CHANGED -> {
                setupPollfish()
                initSessionIfNeeded()
            }
            AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED -> refreshTabs()
            AppEvent.EventType.AUTHENTICATION_CHANGED -> refreshTabsAndDeeplink()
            AppEvent.EventType.AUTHENTICATION_RECEIVED -> openSupportChat()
            AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED -> checkMarketplaceOnboarding()
            else -> Unit
        }
    }

    /**
     * The pending deeplink is tried first because it waits only for valid authentication, which
     * this event may have just provided.
     */
    private fun refreshTabsAndDeeplink() {
        openPendingDeeplink()
        refreshTabs()
    }

    /**
     * Returns false and changes nothing when every tab already matches; otherwise it recomputes
     * isHidden for each tab and returns selectInitialTab's result. Example: Voip is hidden,
     * VoiceSection turns Enabled, hasUnavailableTabs sees the mismatch, and Voip is unhidden.
     */
    private fun refreshTabs(): Boolean {
        // not refresh if no action needed
        if (!hasUnavailableTabs()) {
            return false
        }
        getTabs().forEach {
            // Identifiers are matched to enum values by equality; a tab with any other identifier
            // is logged and left as it is.
            val category = AppCategory.values().firstOrNull { category -> category == it.identifier }
            if (category == null) {
                Logger.logWarning("Could not cast tabs identifier to AppCategory")
            } else {
                it.isHidden = isTabUnavailable(
                    category,
                    FeatureAvailabilityManager.featureAvailabilityFor(AppCategory.featureAvailabilityTypeFor(category)),
                )
            }
        }
        return selectInitialTab()
    }

    /**
     * Returns true when at least one tab's isHidden disagrees with what current availability would
     * give.
     */
    private fun hasUnavailableTabs(): Boolean {
        return getTabs().any { tab ->
            val category = AppCategory.values().firstOrNull { appCategory -> appCategory == tab.identifier }
            if (category == null) {
                Logger.logWarning("Could not cast tabs identifier to AppCategory")
                return@any false
            }
            val availabilityResult = FeatureAvailabilityManager.featureAvailabilityFor(
                AppCategory.featureAvailabilityTypeFor(category),
            )
            isTabUnavailable(category, availabilityResult) != tab.isHidden
        }
    }

    /**
     * Any result other than Enabled hides the tab; the category argument is not consulted.
     */
    private fun isTabUnavailable(category: AppCategory, availabilityResult: FeatureAvailabilityResult): Boolean {
        return availabilityResult != FeatureAvailabilityResult.Enabled
    }

    // endregion

    // region OnActivityResult

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes are enum ordinals; anything that is neither onboarding nor the offer wall
        // goes to the base class.
        if (requestCode == DentDefines.RequestCode.APP_ONBOARDING_RESULT_CODE.ordinal) {
            handleOnboardingResult(resultCode)
        } else if (requestCode == DentDefines.RequestCode.SHOW_OFFERWALL_INFO.ordinal) {
            handleOfferWallResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleOfferWallResult(resultCode: Int) {
        // Result codes that map to no Mode leave offerWallMode as it was.
        val mode = OfferWallInfoActivity.Mode.fromResultCode(resultCode) ?: return
        this.offerWallMode = mode
    }

    private fun handleOnboardingResult(resultCode: Int) {
        when {
            // Backing out of onboarding closes this activity as well; every other result keeps it
            // open.
            resultCode == ResultCode.APP_ONBOARDING_BACK_PRESSED.ordinal -> finish()

            resultCode == ResultCode.APP_ONBOARDING_SHOW_REGISTER.ordinal || resultCode == ResultCode.APP_ONBOARDING_SHOW_REFERRAL.ordinal -> Unit

            resultCode == ResultCode.APP_ONBOARDING_CANCELLED.ordinal -> Unit

            else -> Unit
        }
    }

    // endregion

    // region Pollfish

    private fun setupPollfish() {
        // Relaunches only when an account and a selected tab exist and the pair differs from the
        // last launch. Example: a resume with account 42 on tab 0 launches; an ACCOUNT_CHANGED
        // with the same pair is skipped; after onPause the next resume launches again.
        val accountId = DentRepository.account?.id
        val tabIndex = getTabBar()?.selectedItemIndex

        if (accountId == null) {
            Logger.logInfo("Skipping Pollfish setup. No account.")
            return
        }

        if (tabIndex == null) {
            Logger.logInfo("Skipping Pollfish setup. No tab.")
            return
        }

        if (accountId == pollfishAccountId && tabIndex == pollfishTabIndex) {
            Logger.logInfo("Skipping Pollfish setup. Pollfish already initialized for account ID $accountId and $tabIndex.")
            return
        }

        Logger.logInfo("Setting up Pollfish for account ID $accountId and $tabIndex.")

        PollfishManager.launch(this)

        pollfishAccountId = accountId
        pollfishTabIndex = tabIndex
    }

    // endregion

    // region Branch.io

    private fun initBranchIo() {
        // ReferralManager receives the URI from the current intent and reports back through the
        // two handlers below.
        ReferralManager.handleIntent(
            intent.data,
            this,
            deeplinkHandler = { handleBranchLink(it) },
            referralActionHandler = { onReferralAction(it) },
        )
    }

    private fun handleBranchLink(linkProperties: LinkProperties?): Boolean {
        // The backslash escapes Kotlin string templating, so the key begins with a literal dollar
        // sign. A missing link or key returns false.
        val deeplinkPath = linkProperties?.controlParams?.get("\$deeplink_path") ?: return false
        // When alive, the link is routed now and the router's result is returned; otherwise the
        // path waits in pendingDeeplinkPath and true is returned.
        return if (isAlive()) {
            DeeplinkRouter.route(deeplinkPath, this)
        } else {
            this.pendingDeeplinkPath = deeplinkPath
            return true
        }
    }

    /**
     * Referral actions other than these two are ignored.
     */
    private fun onReferralAction(referralAction: REFERRAL_ACTION) {
        when (referralAction) {
            REFERRAL_ACTION.PRESENT_ONBOARDING -> showOnboardingForReferral()
            REFERRAL_ACTION.PRESENT_ALREADY_REGISTERED -> showAlreadyRegisteredDialog()

            else -> Unit
        }
    }

    private fun showOnboardingForReferral() {
        // Continues only if the detected referral still asks for onboarding, sharing has not been
        // enabled, and ActivityTracker has no onboarding activity on record.
        if (ReferralManager.getDetectedItem()?.action != REFERRAL_ACTION.PRESENT_ONBOARDING) return
        if (ReferralManager.isShareEnabled()) return
        if (ActivityTracker.hasActivity(OnboardingRootActivity::class.java.name)) return

        AccountBalanceFormatter.openAccountOrLogin(this, true)
    }

    private fun showAlreadyRegisteredDialog() {
        // Continues only if the detected referral still asks for this dialog and sharing has not
        // been enabled.
        if (ReferralManager.getDetectedItem()?.action != REFERRAL_ACTION.PRESENT_ALREADY_REGISTERED) return
        if (ReferralManager.isShareEnabled()) return

        val title = getString(R.string.share_app_referree_already_registered_error_title)
        val message = getString(R.string.share_app_referree_already_registered_error_message)
        val postAction = getString(R.string.share_app_title)
        val closeAction = getString(R.string.cancel_button)

        val alertBuilder = AlertDialog.Builder(this, R.style.AppTheme_DentDialog)
        with(alertBuilder) {
            setTitle(title)
            setMessage(message)
            setCancelable(true)
            setNegativeButton(closeAction, null)
            setPositiveButton(
                postAction,
            ) { di, i ->
                startActivity(
                    Intent(applicationContext, ShareAppActivity::class.java),
                )
            }
        }

        alertBuilder.create().show()

        // Set once the dialog is shown; because both referral handlers check this flag, neither
        // acts again afterwards.
        ReferralManager.setShareEnabled(true)
    }

    // endregion

    private fun initSessionIfNeeded() {
        // Afterburner status is fetched only for a logged-in user and only while it has not been
        // loaded.
        if (AuthenticationManager.isLoggedIn() && DentRepository.afterburnerStatus == null) {
            DentRepository.updateAfterburnerStatus(this)
        }
    }

    // region Privacy Policy

    private fun showPrivacyOnboarding() = AccountBalanceFormatter.openAccountOrLogin(this, false)

    /**
     * @return true if privacy policy update was shown
     */
    fun showPrivacyPolicyUpdateIfNeeded(): Boolean {
        // Outdated opens the update screen and returns true; FetchStatus without a fetched latest
        // version dismisses the notification; UpToDate only logs.
        val privacyPolicyState = PrivacyPolicyManager.state

        when (privacyPolicyState) {
            is PrivacyPolicyState.UpToDate -> {
                Logger.logInfo("user already agreed to latest privacy version")
            }
            is PrivacyPolicyState.Outdated -> {
                Logger.logInfo("need to show PrivacyPolicyUpdate: $javaClass")
                PrivacyPolicyUpdateActivity.start(this)
                return true
            }

            is PrivacyPolicyState.FetchStatus -> {
                Logger.logInfo("unknown agreement status")
                if (!privacyPolicyState.fetchedLatestPrivacyPolicyVersion) {
                    PrivacyPolicyManager.dismissNotification(this)
                }
            }
        }

        return false
    }

    // endregion

    // region Advertising

    override fun onItemClicked(newsItem: NewsItem) {
        DeepLinkRouter.openNewsItem(newsItem, this)
    }

    /**
     * Uses the first news item in the category whose interstitial has the OnCategoryOpen trigger,
     * and stops if it has none or the interstitial is not ready.
     */
    private fun showCategoryInterstitial(category: NewsItem.NewsItemCategory?) {
        if (category == null) {
            Logger.logError("NewsItemCategory is null")
            return
        }

        val newsItem = DentRepository.getNewsItemsByCategory(category).find { newsItem ->
            newsItem.interstitial?.trigger == InterstitialTrigger.OnCategoryOpen
        } ?: return

        val interstitial = newsItem.interstitial ?: return

        if (!InterstitialManager.isInterstitialReadyToDisplay(interstitial)) return

        // The click is recorded before shouldShowInterstitial is asked, so it counts even when no
        // ad is shown.
        NewsItemClickTracker.recordClick(newsItem)
        if (!NewsItemClickTracker.shouldShowInterstitial(newsItem, InterstitialTrigger.OnCategoryOpen)) return

        InterstitialManager.presentInterstitial(this, interstitial, createAdListener(interstitial))
    }

    // endregion

    // region Deeplink handling

    private fun checkMarketplaceOnboarding() {
        // Requires the preference flag, account settings with a carrier, and tradingByPlanEnabled
        // set to true; after one launch the instance flag stops further attempts.
        if (!marketplaceOnboardingShown && AppPreferences.getShowTradingOnboarding(PreferenceStorage)) {
            // if carrier and settings are null, checkMarketplaceOnboarding() will be called when they re-fill.
            val carrier = DentRepository.accountSettings?.getCarrier() ?: return
            val accountSettings = DentRepository.accountSettings ?: return

            if (accountSettings.tradingByPlanEnabled != true) return

            marketplaceOnboardingShown = true
            startActivity(Intent(this, MarketplaceOnboardingActivity::class.java))
        }
    }

    private fun openDeeplinkFromIntent(): Boolean {
        // Returns whether the intent had any data string, whether it was routed now or deferred.
        val intentDataString = this.intent?.dataString

        return if (intentDataString != null) {
            val isShareAppDeeplink = DeepLinkRouter.isShareAppDeeplink(intentDataString)
            val isLoggedIn = AuthenticationManager.isLoggedIn()
            // A share-app link for a logged-in user is routed on the next onResume instead; every
            // other link is routed right away.
            if (isShareAppDeeplink && isLoggedIn) {
                this.pendingDeeplinkAction = { DeeplinkRouter.route(intentDataString, this, true) }
            } else {
                DeeplinkRouter.route(intentDataString, this, true)
            }
            true
        } else {
            false
        }
    }

    private fun openPendingDeeplink() {
        // open pending deeplink path when authentication is valid or user is not logged in
        pendingDeeplinkPath ?: return
        // A logged-in user with invalid authentication keeps the path until AUTHENTICATION_CHANGED
        // calls this again.
        if (AuthenticationManager.isLoggedIn() && !AuthenticationManager.isAuthenticationValid()) return

        pendingDeeplinkPath?.let { deeplinkPath -> DeeplinkRouter.route(deeplinkPath, this) }
        pendingDeeplinkPath = null
    }

    // endregion

    // region Filter Selection

    override fun showFilters(
        filterOptions: List<FilterOption>,
        selectedFilterOption: FilterOption?,
        title: String?,
        completion: (FilterOption?) -> Unit,
    ) {
        // Forwards with showSelectionForSingleItem left at false.
        requestFilterSelection(
            completion,
            filterOptions,
            selectedFilterOption,
            title,
        )
    }

    private fun requestFilterSelection(
        completion: ((FilterOption) -> Unit)?,
        items: List<FilterOption>,
        selectedItem: FilterOption?,
        title: String?,
        showSelectionForSingleItem: Boolean = false,
    ) {
        // The items and the completion are always stored, even when the sheet does not open.
        applyFilterItems(items, selectedItem)

        filterSelectionCompletion = completion

        // don't show selection list if there is only one item.
        if (showSelectionForSingleItem || items.size != 1) {
            setFilterTitle(title)
        }
    }

    private fun setFilterItems(items: List<FilterOption>, selectedItem: FilterOption?) {
        filterSheet.setFilterOptionsAndSelection(items, selectedItem)
    }

    /**
     * A null title shows as empty text; this call is also what opens the sheet.
     */
    private fun setFilterTitle(title: String?) {
        filterSheet.titleText = title ?: ""
        filterSheet.show()
    }

    private fun isFilterSheetOpen(): Boolean {
        return filterSheet.isExpandedSheet
    }

    private fun dismissFilterSheet() {
        filterSheet.dismiss()
    }

    private fun onFilterSelected(filterOption: FilterOption) {
        // The completion is not cleared after use, so later selections in the same sheet reach the
        // same caller.
        filterSelectionCompletion?.invoke(filterOption)

        dismissFilterSheet()
    }

    private fun applyFilterItems(items: List<FilterOption>, selectedItem: FilterOption?) {
        setFilterItems(items, selectedItem)
    }

    // endregion

    // region Mock

    private fun showMockedRequests() {
        // Shows a toast only when MockManager wants the hint and at least one mock is enabled,
        // listed one per line.
        if (!MockManager.shouldShowHint()) return

        val enabledMockedRequests = MockManager.listEnabledMocks().joinToString("\n")

        if (enabledMockedRequests.isEmpty()) return

        Toast.makeText(this, "!! Mocked requests:\n$enabledMockedRequests", Toast.LENGTH_SHORT).show()
    }

    // endregion

    private fun shouldShowOnboarding(): Boolean = !PreferenceStorage.didShowAppOnboardingKey && !onboardingLaunched && !AuthenticationManager.isLoggedIn()

    private fun setupTabsIfNeeded() {
        // Keeps onCreate and openTab from adding the tabs twice.
        if (hasTabs()) return
        buildTabs()
    }

    private fun setupFilterListener() {
        // Forwards sheet selections to onFilterSelected, which calls the stored completion and
        // then dismisses the sheet.
        filterSheet.filterSelectionListener =
            object : PackageTradingFilterSelectionBottomSheet.FilterSelectionListener {
                override fun onFilterSelected(filterOption: FilterOption) = this@RootActivity.onFilterSelected(
                    filterOption,
                )
            }
    }

    private fun setupEsimListener() {
        esimSheet.listener =
            object : EsimLocationBottomSheet.EsimLocationBottomSheetListener {
                // After a location is chosen the sheet closes 500 ms later through
                // scheduleEsimRefresh.
                override fun onLocationSelected(location: EsimLocation) {
                    Logger.logInfo("Location selected: ${location?.displayTitle}")
                    scheduleEsimRefresh()
                }

                // The content action routes one fixed URL through DeeplinkRouter.
                override fun onContentAction() {
                    DeeplinkRouter.route("https://www.esim-provider.example", this@RootActivity)
                }

                // Sheet errors are shown through presentError with this activity and the sheet's
                // own alert actions.
                override fun onError(networkError: ResponseErrorInfo, customAlertActions: List<AlertAction>) {
                    this@RootActivity.presentError(networkError, this@RootActivity, customAlertActions)
                }
            }
    }

    /**
     * Called by the eSIM fragment through EsimRootFragment.Listener to open the location sheet.
     */
    override fun onActionRequested() {
        openEsimLocationSheet()
    }

    private fun openEsimLocationSheet() {
        showEsimSheet()
    }

    private fun refreshEsimSheet() {
        // Called from refreshOnResume so the sheet is prepared before it is next shown.
        esimSheet.onBeforeShow()
    }

    private fun showEsimSheet() {
        esimSheet.show()
    }

    private fun dismissEsimSheet() {
        esimSheet.dismiss()
    }

    companion object {
        /**
         * Shared by every instance: onCreate sets it and onDestroy clears it.
         */
        private var created: Boolean = false

        fun isCreated(): Boolean = created

        /**
         * Does nothing when context is null. The tab defaults to the stored selection and is saved
         * as selected before the activity starts; clearBackStack adds FLAG_ACTIVITY_CLEAR_TOP.
         */
        fun start(context: Context?, tab: AppCategory = AppPreferences.getSelectedTab(PreferenceStorage), clearBackStack: Boolean = false) {
            if (context == null) return
            // The intent carries the tab as its enum ordinal.
            val intent = BaseTabBarActivity.createIntent(context, RootActivity::class.java, tab.ordinal)
            if (clearBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            AppPreferences.setSelectedTab(PreferenceStorage, tab)
            context.startActivity(intent)
        }
    }
}
