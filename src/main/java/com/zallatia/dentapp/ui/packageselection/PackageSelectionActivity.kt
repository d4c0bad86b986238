/*
 * Shows the packages that can be bought for one contact and product mix, with the search criteria
 * read from the activity-data bundle in the launching intent. On resume it asks DentRepository to
 * refresh the account, packages and MSISDN details. Repository events then reach
 * handleNotification, which drops searches for other numbers and hands each result to the
 * updateToken, handleSearchResults or updateMsisdnDetails path. Those paths store the value and
 * call updateUI, which keeps the loading fragment, swaps in the package list or shows an
 * empty-state fragment. showSectionView shapes the header for VoIP-only, eSIM-data-only or mixed
 * products. A successful purchase leads to eSIM setup or a success screen, and that screen's
 * result sends the user to VoIP review or the root screen; the companion builds and starts the
 * launch intent.
 */
package com.zallatia.dentapp.ui.packageselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.balance.CountryNames
import app.balance.DataPlanUnits
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.base.adapter.SectionAdapter
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType
import app.core.EsimManager
import app.core.MockDataProvider
import app.deeplink.DeepLinkRouter
import app.duration.DimensionUtils
import app.duration.PhoneNumberUtils
import app.flags.AuthenticationManager
import app.log.Logger
import app.nav.EntryPoint
import app.offerwall.PackageSearchResultMapper

import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.ActivityDataProvider
import com.zallatia.dentapp.ui.CarrierNotSupportedFragment
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.esim.EsimBuyDataContinueSetupActivity
import com.zallatia.dentapp.ui.esim.EsimDataPlanInfoHeaderView
import com.zallatia.dentapp.ui.esim.EsimTopUpInfoHeaderView
import com.zallatia.dentapp.ui.news.PackageSearchNewsCardAdapter
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentapp.ui.utils.SortUtil
import com.zallatia.dentapp.ui.voip.VoipPlanInfoView
import com.zallatia.dentapp.ui.voip.VoipReviewPlanActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.appbar.AppBarLayout

/**
 * Implements PackageItemPurchaseListener so the list fragment, given this via setListener, can
 * report purchase outcomes. It implements PhoneNumberNotCompatibleFragment.Listener so dismissing
 * that empty state closes the activity.
 */
class PackageSelectionActivity : BaseActivity(), PackageItemPurchaseListener,
    PhoneNumberNotCompatibleFragment.Listener {
    /**
     * Set only by showPackageSelectionFragment. showPackageResults reuses it while visible so new
     * results update the list in place instead of replacing it, and updateToken pushes tokens into
     * it.
     */
    private var packageSelectionFragment: PackageSelectionFragment? = null
    /**
     * Whatever fragment was last put in the container. Back and home delegate to its
     * finishActivity, and refreshAccountMenu checks whether it is the package list.
     */
    private var currentFragment: NetworkObservingFragment? = null
    private var foundPackagesView: DentTextView? = null
    private var voipHintView: DentTextView? = null
    private var contactSelectionView: View? = null
    private var voipPlanInfoView: VoipPlanInfoView? = null
    private var headerContentContainer: View? = null
    private var headlineView: DentTextView? = null
    private var esimDataPlanInfoView: EsimDataPlanInfoHeaderView? = null
    private var esimTopUpInfoView: EsimTopUpInfoHeaderView? = null
    private var newsCardsRecyclerView: RecyclerView? = null
    /**
     * These three fields cache repository state for updateUI. A null packageItems means no
     * matching search result has arrived yet; an empty list means the search returned nothing or
     * the whitelist filtered everything out.
     */
    private var dentToken: DentToken? = null
    private var msisdnDetails: MsisdnDetails? = null
    private var packageItems: List<PackageItem>? = null

    /**
     * Read fresh from the intent's contact on every access, and used as the key that matches
     * incoming events to this screen.
     */
    private val phoneNumber: String?
        get() = contact?.phoneNumber

    /**
     * This getter and the next two re-read the bundle from the intent on every access; nothing is
     * cached.
     */
    private val carrierImageUrl: String?
        get() {
            val bundle = ActivityDataProvider.getActivityDataBundle(intent)
            return ActivityDataProvider.getCarrierImageUrl(bundle)
        }

    private val countryCodes: Array<String>?
        get() {
            val bundle = ActivityDataProvider.getActivityDataBundle(intent)
            return ActivityDataProvider.getCountryCodes(bundle)
        }

    private val customNavigationTarget: EntryPoint?
        get() {
            val bundle = ActivityDataProvider.getActivityDataBundle(intent)
            return ActivityDataProvider.getBackNavigation(bundle)
        }

    /**
     * Falls back in order: the carrier display name from contractBalanceItem, then the name for
     * the first country code only (for ["FR", "ES"] only "FR" is looked up), then the country of
     * the package with the fewest country codes, then that package's display name. It ends with ""
     * when no packages have arrived or every step yields null.
     */
    private val countryName: String
        get() {
            val carrierDisplayName = CountryNames.getCarrierDisplayName(contractBalanceItem?.carrier)
            if (carrierDisplayName != null) return carrierDisplayName

            countryCodes?.firstOrNull()?.let {
                CountryNames.getCountryName(it)?.let { name -> return name }
            }

            val packageItems = packageItems ?: return ""
            val countryItem = SortUtil.findFewestCountryCodes(packageItems)
            countryItem?.country?.countryName?.let { return it }
            return countryItem?.let { CountryNames.getPackageDisplayName(it) } ?: ""
        }

    /**
     * Built once, on first access, from the intent values. The same instance is passed to
     * refreshPackages and compared in handleSearchResults, so results from any other search are
     * ignored.
     */
    private val packageSearch: PackageSearch by lazy {
        PackageSearch(phoneNumber, PackageSearchMode.None, products, countrySetSymbol, countryCodes)
    }

    /**
     * When the intent carries no product set, the screen behaves as VoIP-only: that affects the
     * title, header, headline, updateUI's readiness check and where dismissal of the success
     * screen leads.
     */
    private val products: Set<DataPlan.ProductType>
        get() = ActivityDataProvider.getProductsFromIntent(intent) ?: setOf(DataPlan.ProductType.VOIP)

    private val contact: Contact?
        get() = ActivityDataProvider.getContactFromIntent(intent)

    /**
     * Picks the add-minutes title for VoIP-only products and the found-packages text otherwise. It
     * then replaces any country and type placeholder tokens in that string with countryName and
     * the joined product names; the replacement runs whichever string was picked.
     */
    private val headlineText: String
        get() {
            var foundPackagesText = getString(R.string.package_selection_found_packages)
            val productsText = DataPlanUnits.joinProductTypeNames(products, this)

            if (DataPlan.isVoipOnly(products)) {
                foundPackagesText = getString(R.string.package_selection_voip_add_minutes_title)
            }
            return foundPackagesText
                .replace("#country-placeholder", countryName)
                .replace("#type-placeholder", productsText)
        }

    private val contactFullName: String
        get() = contact?.fullName() ?: ""

    /**
     * One lazy instance serves both the news recycler, set up in setupNewsCards, and getPresenter.
     * Card clicks open the item through DeepLinkRouter with this activity as context.
     */
    private val newsRecyclerViewAdapter: PackageSearchNewsCardAdapter by lazy {
        PackageSearchNewsCardAdapter(products, null, this).apply {
            setListener(object : PackageSearchNewsCardAdapter.Listener {
                override fun onNewsItemClick(newsItem: NewsItem) {
                    DeepLinkRouter.openNewsItem(newsItem, this@PackageSelectionActivity)
                }
            })
        }
    }

    /**
     * Adds the event types this screen listens for to the inherited notificationTypes;
     * handleNotification then compares the delivered type against constants by identity.
     */
    override fun setupContent() {
        notificationTypes.add(EventType.APPLICATION_WILL_ENTER_FOREGROUND)
        notificationTypes.add(EventType.ACCOUNT_BALANCE_CHANGED)
        notificationTypes.add(EventType.PACKAGE_SEARCH_RESULTS_CHANGED)
        notificationTypes.add(EventType.ESIM_DATA_PLANS_CHANGED)
        notificationTypes.add(EventType.PACKAGE_PURCHASED)
        notificationTypes.add(EventType.ERROR_OCCURRED)
        notificationTypes.add(EventType.MSISDN_DETAILS_CHANGED)
        notificationTypes.add(EventType.ACCOUNT_SETTINGS_CHANGED)
    }

    /**
     * The loading fragment goes in first so the container has content until updateUI decides.
     * bindViews must run before updateSectionVisibility and setupNewsCards, because both reach the
     * views through null-safe calls and would silently do nothing on unbound fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_selection)
        showLoadingFragment()
        updateTitle()
        setSupportActionBar(toolbar)
        applyLightActionBar()
        bindViews()
        updateSectionVisibility(false)
        setupNewsCards()
    }

    /**
     * Uses add, not replace. The later replace calls for the list or an empty state take it out of
     * the container.
     */
    fun showLoadingFragment() {
        val fragment = LoadingFragment.newInstance()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        applyLightActionBar()
        currentFragment = fragment
    }

    /**
     * Converts 4dp to pixels and applies that as a float inset to the app bar. It runs only after
     * a purchase, when the toolbar switches to the completion look.
     */
    private fun setupAppBar() {
        val offset = DimensionUtils.dpToPx(this, 4)
        val appBarLayout = findViewById<AppBarLayout?>(R.id.app_bar)
        DimensionUtils.applyToolbarInset(this, appBarLayout, offset.toFloat())
    }

    private fun bindViews() {
        voipPlanInfoView = findViewById(R.id.package_selection_voip_plan_info)
        contactSelectionView = findViewById(R.id.contact_selection)
        foundPackagesView = findViewById<View>(R.id.textViewFoundPackages) as? DentTextView
        voipHintView = findViewById(R.id.package_selection_voip_hint)
        headerContentContainer = findViewById(R.id.header_content_container)
        headlineView = findViewById(R.id.package_selection_headline)
        esimDataPlanInfoView = findViewById(R.id.package_selection_esim_data_plan_info_header)
        esimTopUpInfoView = findViewById(R.id.package_selection_esim_top_up_info_header)
        newsCardsRecyclerView = findViewById(R.id.package_selection_news_cards_recycler_view)
    }

    /**
     * Passes an empty string when the contact has no phone number.
     */
    private fun createCarrierNotSupportedFragment(): CarrierNotSupportedFragment {
        val fragment = CarrierNotSupportedFragment.newInstance()
        fragment.setProductTypes(products)
        fragment.setPhoneNumber(phoneNumber ?: "")
        return fragment
    }

    /**
     * Wires the listener so onDismissed can finish the activity.
     */
    private fun createPhoneNumberNotCompatibleFragment(): PhoneNumberNotCompatibleFragment {
        val fragment = PhoneNumberNotCompatibleFragment.newInstance()
        fragment.listener = this
        return fragment
    }

    /**
     * Called only from updateUI once packageItems is known to be non-null and non-empty, which the
     * !! relies on. A visible list fragment gets the new items in place; otherwise a new fragment
     * is created.
     */
    fun showPackageResults() {
        val fragment = this.packageSelectionFragment
        if (fragment != null && fragment.isVisible) {
            fragment.setPackageItems(packageItems!!)
        }
        else {
            showPackageSelectionFragment()
        }
        // The header is shown once results are shown, for every product set.
        showSectionView(true)
    }

    /**
     * Replaces whatever is in the container and records the fragment as current, so back and home
     * go through its finishActivity.
     */
    private fun showEmptyState(state: EmptyState) {
        val fragment: NetworkObservingFragment
        when (state) {
            EmptyState.CarrierNotSupported -> {
                fragment = createCarrierNotSupportedFragment()
            }

            EmptyState.PhoneNumberNotCompatible -> {
                fragment = createPhoneNumberNotCompatibleFragment()
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commit()
        this.currentFragment = fragment
    }

    override fun getPresenter(): SectionAdapter<*> {
        return newsRecyclerViewAdapter
    }

    /**
     * Waits until a search result exists and, for VoIP-only, until MSISDN details exist as well.
     * For example, VoIP-only with two packages and null details returns early and leaves the
     * loading fragment; when the details arrive it shows the results. With no packages it shows
     * CarrierNotSupported when no whitelist was given, and PhoneNumberNotCompatible when a
     * whitelist was given.
     */
    private fun updateUI() {
        val packageItems: List<PackageItem>? = this.packageItems
        val details = msisdnDetails
        val voipOnly = DataPlan.isVoipOnly(products)
        val hasPackages = packageItems != null && !packageItems.isEmpty()
        val voipContentAvailable = voipOnly && details != null

        val readyForPackageSearch = packageItems != null && (!voipOnly || details != null)
        if (!readyForPackageSearch) return

        val hasContentToShow = hasPackages && (!voipOnly || voipContentAvailable)
        if (hasContentToShow) {
            showPackageResults()
        } else {
            val emptyState: EmptyState =
                if (packageItemIdWhitelist.isNullOrEmpty()) EmptyState.CarrierNotSupported
                else EmptyState.PhoneNumberNotCompatible

            showEmptyState(emptyState)
            showSectionView(false)
        }
    }

    /**
     * Skips events the mapper can't read and results whose matchesPackageSearch is false; a null
     * answer still passes. The whitelist filter runs only on a non-empty list: with whitelist [3,
     * 7] and package ids 1, 3 and 5 the result is [3]. Null packages are stored as null, so
     * updateUI keeps waiting.
     */
    private fun handleSearchResults(event: AppEvent) {
        val searchResult = PackageSearchResultMapper.mapSearchResult(event) ?: return
        val packages = searchResult.packages
        if (searchResult.matchesPackageSearch(packageSearch) == false) return
        var finalPackages: List<PackageItem>? = packages?.toMutableList()
        if (finalPackages != null && finalPackages.isNotEmpty()) {
            val whitelist = packageItemIdWhitelist
            if (!whitelist.isNullOrEmpty()) {
                finalPackages = finalPackages.filter { it.id in whitelist }.toMutableList()
            }
        }
        updatePackageItems(finalPackages)
    }

    /**
     * The VoIP-only and eSIM-data-only branches handle both showInfo values themselves. For a
     * mixed product set the header is filled and shown with the VoIP and eSIM panels hidden, or
     * the whole header is hidden.
     */
    private fun showSectionView(showInfo: Boolean) {
        if (DataPlan.isVoipOnly(products)) {
            updateVoipViews(showInfo)
        } else if (DataPlan.isEsimDataPlanOnly(products)) {
            updateEsimViews(showInfo)
        } else if (showInfo) {
            updateHeadline(headlineText)
            headerContentContainer?.visibility = View.VISIBLE
            voipPlanInfoView?.visibility = View.GONE
            esimDataPlanInfoView?.visibility = View.GONE
            esimTopUpInfoView?.visibility = View.GONE
        } else {
            headerContentContainer?.visibility = View.GONE
        }
    }

    private fun updateSectionVisibility(showInfo: Boolean) {
        showSectionView(showInfo)
    }

    /**
     * Part of the package search, and also handed to the list fragment through setReferralCode.
     */
    private val countrySetSymbol: String?
        get() {
            val bundle = ActivityDataProvider.getActivityDataBundle(intent)
            return ActivityDataProvider.getCountrySetSymbol(bundle)
        }

    /**
     * Null unless the inherited activityData is a ContractBalanceItem; only countryName reads it,
     * for the carrier display name.
     */
    private val contractBalanceItem: ContractBalanceItem?
        get() = activityData as? ContractBalanceItem

    /**
     * Binds the contact row first, then sets the headline text.
     */
    private fun updateHeadline(headline: String?) {
        updateContactSelection()
        updateFoundPackagesText(headline)
    }

    /**
     * Binding is skipped when the view isn't found or the contact has no phone number.
     */
    private fun updateContactSelection() {
        val view = contactSelectionView
        val phoneNumber = phoneNumber
        if (view != null && phoneNumber != null) {
            PackageSelectionAdapter.bindContactInfo(
                this,
                view,
                contactFullName, phoneNumber
            )
        }
    }

    /**
     * Read twice: in handleSearchResults to filter results, and in updateUI to choose which empty
     * state to show.
     */
    private val packageItemIdWhitelist: ArrayList<Int>?
        get() {
            val bundle = ActivityDataProvider.getActivityDataBundle(intent)
            return ActivityDataProvider.getPackageItemIdWhitelist(bundle)
        }

    /**
     * Writes to the VoIP hint for VoIP-only products and to the found-packages view otherwise,
     * hiding the other one. A null headline keeps the existing text. For eSIM-data-only the text
     * is set and then hidden. The view must sit in a ConstraintLayout for the layout-params cast,
     * and it gets a fixed 16dp bottom margin.
     */
    private fun updateFoundPackagesText(headline: String?) {
        var textView: TextView? = null

        if (DataPlan.isVoipOnly(products)) {
            foundPackagesView?.visibility = View.GONE
            textView = voipHintView
        }
        else {
            voipHintView?.visibility = View.GONE
            textView = foundPackagesView
        }
        if (textView == null) return
        val marginBottom = DimensionUtils.dpToPx(this, 16)
        if (headline != null) textView.text = headline
        textView.visibility = if (DataPlan.isEsimDataPlanOnly(products)) View.GONE else View.VISIBLE
        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = marginBottom
        textView.layoutParams = layoutParams
    }

    /**
     * Always shows the VoIP plan panel and hides the contact row and eSIM panels. With
     * showSections true it shows time left or no-plan advice. If msisdnDetails is null here, the
     * no-plan branch's let is skipped and the header stays visible without a plan update. With
     * showSections false the whole header is hidden.
     */
    private fun updateVoipViews(showSections: Boolean) {
        updateHeadline(this.headlineText)
        headerContentContainer?.visibility = View.VISIBLE
        esimDataPlanInfoView?.visibility = View.GONE
        esimTopUpInfoView?.visibility = View.GONE
        contactSelectionView?.visibility = View.GONE
        voipPlanInfoView?.visibility = View.VISIBLE
        val hasActiveVoipPlan = msisdnDetails?.hasActiveVoipPlan ?: false
        if (showSections && hasActiveVoipPlan) {
            msisdnDetails?.let { voipPlanInfoView?.showTimeLeftExpiry(it) }
        } else if (showSections && !hasActiveVoipPlan) {
            msisdnDetails?.let { voipPlanInfoView?.showNoActivePlanAdvice(it) }
        } else {
            headerContentContainer?.visibility = View.GONE
        }
    }

    /**
     * The empty headline leads updateFoundPackagesText to set empty text and then hide the view,
     * so only the data-plans headline is shown. The header card gets the country, the carrier
     * image, the package count (0 before results) and whether the repository has no contract
     * balances.
     */
    private fun updateEsimViews(showSections: Boolean) {
        updateHeadline("")
        headerContentContainer?.visibility = View.VISIBLE
        esimTopUpInfoView?.visibility = View.GONE

        contactSelectionView?.visibility = View.GONE
        voipPlanInfoView?.visibility = View.GONE

        headlineView?.visibility = View.VISIBLE
        headlineView?.text = getString(R.string.esim_package_available_data_plans)

        if (showSections) {
            val noContractBalances = DentRepository.contractBalances.isNullOrEmpty()
            esimDataPlanInfoView?.bindHeader(countryName, carrierImageUrl, packageItems?.size ?: 0, noContractBalances)
        } else {
            headerContentContainer?.visibility = View.GONE
        }
    }

    /**
     * Stores the token, forwards it to the list fragment if one was created, then refreshes the
     * balance display.
     */
    private fun updateToken(token: DentToken?) {
        this.dentToken = token
        val fragment = packageSelectionFragment
        if (fragment != null) fragment.token = token
        refreshAccountMenu()
    }

    /**
     * This method and updatePackageItems both store first and then re-run updateUI, because either
     * arrival may be the one that completes updateUI's readiness conditions.
     */
    private fun updateMsisdnDetails(details: MsisdnDetails?) {
        this.msisdnDetails = details
        updateUI()
    }

    private fun updatePackageItems(items: List<PackageItem>?) {
        this.packageItems = items
        updateUI()
    }

    /**
     * Picks the title from the same product-mix split that showSectionView uses.
     */
    private fun updateTitle() {
        if (DataPlan.isVoipOnly(products)) {
            setToolbarTitle(R.string.package_selection_voip_title)
        } else if (DataPlan.isEsimDataPlanOnly(products)) {
            setToolbarTitle(R.string.esim_package_choose_data_plan)
        } else {
            setToolbarTitle(R.string.package_selection_title)
        }
    }

    /**
     * Starts the account, package and MSISDN refreshes; the outcomes are read from the events in
     * handleNotification, not from return values. MSISDN details are requested only when a phone
     * number exists, and content cards only when logged out.
     */
    override fun refreshOnResume() {
        DentRepository.refreshAccount(this.applicationContext)
        DentRepository.refreshPackages(this.applicationContext, this.packageSearch)
        val phoneNumber = this.phoneNumber
        if (phoneNumber != null) DentRepository.fetchMsisdnDetails(
            this.applicationContext,
            phoneNumber
        )

        if (!AuthenticationManager.isLoggedIn()) {
            DentRepository.refreshContentCards(this)
        }
    }

    /**
     * Drops an event whose identifier is a PackageSearch for another phone number. For example, on
     * a screen for number A, a search result for number B is ignored, while events with any other
     * identifier pass. Both eSIM data-plan and package-search events go through
     * handleSearchResults.
     */
    override fun handleNotification(event: AppEvent) {
        val eventType = event.eventType ?: return
        val phoneNumber = this.phoneNumber
        val payload = event.identifier
        val requesterPhoneNumber = when (payload) {
            is PackageSearch -> payload.phoneNumber
            else -> null
        }
        if (requesterPhoneNumber != null && requesterPhoneNumber != phoneNumber) return

        val willEnterForeground = EventType.APPLICATION_WILL_ENTER_FOREGROUND
        if (EventType.ACCOUNT_BALANCE_CHANGED === eventType) updateToken(DentRepository.dentToken)
        if (EventType.ESIM_DATA_PLANS_CHANGED === eventType) handleSearchResults(event)
        if (EventType.PACKAGE_SEARCH_RESULTS_CHANGED === eventType) handleSearchResults(event)
        val packagePurchased = EventType.PACKAGE_PURCHASED
        if (EventType.MSISDN_DETAILS_CHANGED === eventType) updateMsisdnDetails(DentRepository.msisdnDetails)
        if (EventType.ERROR_OCCURRED === eventType) onErrorOccurred()
        if (EventType.ACCOUNT_SETTINGS_CHANGED === eventType) openAccountSettings()
    }

    /**
     * Pulls the current repository values directly, so the screen can be rebuilt without waiting
     * for new events.
     */
    override fun refreshContent() {
        updateToken(DentRepository.dentToken)
        updateMsisdnDetails(DentRepository.msisdnDetails)
        updateTitle()
    }

    /**
     * Shows the balance only when a token exists and the list fragment is current; with no token
     * the amount is hidden.
     */
    override fun refreshAccountMenu() {
        if (DentRepository.dentToken != null) {
            if (currentFragment is PackageSelectionFragment) {
                showAccountBalance()
            }
        } else {
            hideAmountView()
        }
    }


    /**
     * Does nothing until items exist. The fragment is fully configured before the fade transaction
     * commits. currentFragment is set before refreshAccountMenu because that method checks which
     * fragment is current.
     */
    private fun showPackageSelectionFragment() {
        val items = packageItems ?: return

        val fragment = PackageSelectionFragment.newInstance()
        this.packageSelectionFragment = fragment
        fragment.productTypes = products
        fragment.setReferralCode(countrySetSymbol)
        fragment.offerCodes = countryCodes
        fragment.setPackageItems(items)
        fragment.planFilter = phoneNumber ?: ""
        fragment.countryFilter = contactFullName
        fragment.contact = contact
        fragment.token = dentToken
        fragment.screen = customNavigationTarget

        fragment.setListener(this)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.fragment_container, fragment)
            .commit()
        updateTitle()
        applyLightActionBar()
        this.currentFragment = packageSelectionFragment
        refreshAccountMenu()
    }

    /**
     * Only success is acted on here; a failed purchase leaves this screen unchanged. After success
     * the header is hidden.
     */
    override fun onPurchaseResult(
        success: Boolean,
        packageItem: PackageItem,
        packagePriceOffer: PackagePriceOffer,
        contact: Contact?
    ) {
        if (success) {
            onPackagePurchased(packageItem, contact)
            showSectionView(false)
        }
    }

    /**
     * Looks up the first installable eSIM profile and only logs a warning when none is loaded. For
     * an eSIM plan on a device that supports eSIM, with a profile that isn't installed yet, it
     * goes to setup and finishes without showing success. Every other case launches the success
     * screen and restyles the toolbar and app bar for completion.
     */
    private fun onPackagePurchased(packageItem: PackageItem, contact: Contact?) {
        val profile: EsimProfile? =
            DentRepository.esimProfiles?.find { it.isInstallable }
        if (profile == null) {
            Logger.logWarning("No profile loaded yet")
        }
        val type = packageItem.dataPlan?.type
        if (type != null && DataPlan.isEsimType(setOf(type))) {
            // Continue the eSIM setup when the device supports eSIM and the profile isn't installed yet
            if (EsimManager.isEsimSupported() && profile != null && !EsimManager.isProfileInstalled(profile)) {
                EsimBuyDataContinueSetupActivity.start(this)
                this.finish()
                return
            }
        }
        SuccessActivity.launchForActivation(this, products, contact, phoneNumber, packageItem)
        setToolbarTitle(R.string.package_purchase_complete_title)
        setupAppBar()
        hideAmountView()
        applyDarkActionBar()
    }

    /**
     * Turns off the recycler's own vertical scrolling, so the news cards don't take vertical
     * scroll gestures.
     */
    private fun setupNewsCards() {
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        newsCardsRecyclerView?.layoutManager = layoutManager
        newsCardsRecyclerView?.adapter = newsRecyclerViewAdapter
    }

    /**
     * Request and result codes are compared with enum ordinals. The success screen's primary
     * button and its back press both count as dismissal; any other pair is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val requestReceived = DentDefines.RequestCode.SHOW_SUCCESS.ordinal == requestCode
        val okResultReceived = DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal == resultCode
        val backResultReceived = DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal == resultCode
        if (requestReceived && (okResultReceived || backResultReceived)) {
            onSuccessDismissed()
        }
    }

    /**
     * VoIP-only purchases go on to plan review; everything else returns to the root screen.
     */
    private fun onSuccessDismissed() {
        if (DataPlan.isVoipOnly(products)) {
            openVoipReview(contact)
        } else {
            openRootActivity()
        }
    }

    private fun openRootActivity() {
        startActivity(Intent(this, RootActivity::class.java))
    }

    /**
     * With no contact it falls back to the root screen, which leaves this activity running. The
     * review path finishes it.
     */
    private fun openVoipReview(contact: Contact?) {
        if (contact == null) {
            openRootActivity()
        } else {
            VoipReviewPlanActivity.launch(this, contact, null, true)
            this.finish()
        }
    }

    /**
     * Re-runs updateUI with the state already held; it changes the screen only if results and
     * details already meet the readiness conditions.
     */
    private fun onErrorOccurred() {
        updateUI()
    }

    /**
     * Reacts to ACCOUNT_SETTINGS_CHANGED by refreshing content cards, as refreshOnResume does when
     * logged out.
     */
    private fun openAccountSettings() {
        DentRepository.refreshContentCards(this)
    }

    /**
     * The two outcomes of updateUI when there is nothing to show, chosen by whether a package
     * whitelist was supplied.
     */
    private enum class EmptyState {
        CarrierNotSupported, PhoneNumberNotCompatible
    }

    /**
     * Home is always consumed, even when no fragment has been recorded yet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            currentFragment?.finishActivity()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dismissing the incompatible-number state closes the screen entirely.
     */
    override fun onDismissed(sender: PhoneNumberNotCompatibleFragment) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        clearAmountClick()
    }

    /**
     * Back never reaches the inherited handling; with no current fragment it does nothing.
     */
    override fun onBackPressed() {
        currentFragment?.finishActivity()
    }

    companion object {
        /**
         * Returns null for a null context or, when validation is requested, for an invalid number.
         * Validation falls back to the default number when the contact has none. In debug mode the
         * caller's Contact object is changed in place, with three separate mock contacts supplying
         * phone, first name and last name. contractBalanceItem goes to BaseActivity.createIntent,
         * while the other values go into the bundle stored under ACTIVITY_DATA_BUNDLE_KEY.
         */
        fun createIntent(
            context: Context?,
            contact: Contact?,
            validatePhoneNumber: Boolean = false,
            packageItemID: Int = DentDefines.unsetValue,
            packageOfferItemID: Int = DentDefines.unsetValue,
            packageItemIdWhitelist: ArrayList<Int>? = null,
            products: Set<DataPlan.ProductType>? = null,
            countrySetSymbol: String? = null,
            contractBalanceItem: ContractBalanceItem? = null,
            countryCodes: Array<String>? = null,
            carrierImageUrl: String? = null,
            customNavigationTarget: EntryPoint? = null
        ): Intent? {
            if (context == null) return null

            if (validatePhoneNumber) {
                val validationRes = PhoneNumberUtils.validate(
                    context,
                    PhoneNumberUtils.normalize(contact?.phoneNumber ?: DentDefines.defaultPhoneNumber)
                )
                if (!validationRes.isValid) {
                    return null
                }
            }
            val phoneNumber = contact?.phoneNumber

            // provide dummy data if necessary
            if (MockDataProvider.debugEnabled) {
                contact?.phoneNumber = MockDataProvider.createLocalizedContact()
                    .phoneNumber ?: phoneNumber
                contact?.firstName = MockDataProvider.createLocalizedContact().firstName
                contact?.lastName = MockDataProvider.createLocalizedContact().lastName
            }

            val activityData = ActivityDataProvider.buildActivityData(
                contact,
                packageItemID,
                packageOfferItemID,
                packageItemIdWhitelist,
                products,
                countrySetSymbol,
                countryCodes,
                carrierImageUrl,
                customNavigationTarget
            )
            val intent = BaseActivity.createIntent(
                context,
                PackageSelectionActivity::class.java,
                contractBalanceItem
            )
            intent.putExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name, activityData)
            return intent
        }

        /**
         * Returns false when no intent could be built, so callers can tell a rejected number from
         * a started screen. Its positional arguments follow createIntent's order, which puts
         * contractBalanceItem before countryCodes, unlike this signature. With animate false the
         * transition is overridden with 0, 0.
         */
        fun launch(
            activity: Activity?,
            contact: Contact? = null,
            validatePhoneNumber: Boolean = false,
            packageItemID: Int = DentDefines.unsetValue,
            packageOfferItemID: Int = DentDefines.unsetValue,
            packageItemIdWhitelist: ArrayList<Int>? = null,
            products: Set<DataPlan.ProductType>? = null,
            countrySetSymbol: String? = null,
            countryCodes: Array<String>? = null,
            contractBalanceItem: ContractBalanceItem? = null,
            carrierImageUrl: String? = null,
            animate: Boolean = true,
            customNavigationTarget: EntryPoint? = null
        ): Boolean {
            val intent = createIntent(
                activity,
                contact,
                validatePhoneNumber,
                packageItemID,
                packageOfferItemID,
                packageItemIdWhitelist,
                products,
                countrySetSymbol,
                contractBalanceItem,
                countryCodes,
                carrierImageUrl,
                customNavigationTarget
            ) ?: return false
            activity?.startActivity(intent)
            if (!animate) activity?.overridePendingTransition(0, 0)
            return true
        }
    }
}
