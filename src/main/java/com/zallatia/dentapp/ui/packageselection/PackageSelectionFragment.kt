/*
 * Shows a scrollable list of package items and sends taps on them to the included-countries
 * screen, a purchase, or the wallet and onboarding flows. Items arrive through setPackageItems,
 * are kept in packageItems and handed to the PackageSelectionAdapter that loadData builds, along
 * with planFilter, countryFilter and offerCodes. Purchase clicks go through onPurchaseClicked and
 * the private startPurchase, which picks the phone value and activation type before calling the
 * inherited startPurchase. canPurchase adds an eSIM device check in front of the base rule.
 * Scrolling the list raises the tab bar elevation, and returnScreen chooses where the flow goes
 * back to.
 */
package com.zallatia.dentapp.ui.packageselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.PackageBuyRequest.ActivationType
import app.flags.AuthenticationManager
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.EsimPhoneIncompatibleActivity
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity
import com.zallatia.dentapp.ui.utils.SortUtil
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.google.android.material.appbar.AppBarLayout
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.EsimManager
import app.nav.EntryPoint
import app.duration.DimensionUtils
import app.duration.ViewAnimator
import app.offerwall.WalletIntentFactory

class PackageSelectionFragment : BasePackagePurchaseFragment(), PackageSelectionAdapter.OnClickListener {

    companion object {
        /**
         * Returns a fragment with an empty argument bundle; screen, countryFilter, planFilter and
         * token are set afterwards through their public properties.
         */
        fun newInstance(): PackageSelectionFragment {
            val fragment = PackageSelectionFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override val originScreen: EntryPoint
        get() = EntryPoint.PackageSelection

    /**
     * When set, returnScreen uses this value as it is; when null, returnScreen derives one from
     * contact and productTypes.
     */
    var screen: EntryPoint? = null
    var countryFilter: String = ""
    /**
     * Passed to the adapter as its product type, and also sent as the phone value for purchases
     * unless the product types are VoIP only.
     */
    var planFilter: String = ""

    private var recyclerView: RecyclerView? = null
    private var adapter: PackageSelectionAdapter? = null
    /**
     * Last elevation applied to the tab bar; it starts at 0 to match a list that has not been
     * scrolled.
     */
    private var elevation = 0
    /**
     * Starts as Activate; when it is Store, startPurchase sends an empty phone value.
     */
    private var purchaseMode = ActivationType.Activate
    var token: DentToken? = null
    /**
     * Kept so that the adapter built in setupRecyclerView starts with any items delivered before
     * the view existed.
     */
    private var packageItems: List<PackageItem> = ArrayList()

    /**
     * Update tab bar view with new elevation.
     *
     * @param elevation new elevation of the tab bar
     */
    private fun updateTabBarElevation(elevation: Int) {
        // Returning on equal values stops each scroll event from restarting the animation, so only
        // a change between 0 and 4 animates.
        if (this.elevation == elevation) {
            return
        }

        // With no attached activity nothing animates and the stored elevation stays the same, so
        // the next scroll event tries again.
        val activity = activity ?: return

        val root = view
        val tabBar = root?.findViewById<View>(R.id.tabBarInclude)

        ViewAnimator.animateElevation(activity, tabBar, elevation, 50L)

        this.elevation = elevation
    }

    /**
     * Looks the list up once and caches it; it returns null until the fragment's view exists,
     * which is why callers use safe calls.
     */
    private fun getPackageListView(): RecyclerView? {
        if (recyclerView == null) {
            val root = view
            recyclerView = root?.findViewById(R.id.listPackageSelection)
        }

        return recyclerView
    }

    override fun attachPresenter() {}

    private fun startPurchase(
        packageItem: PackageItem,
        packagePriceOffer: PackagePriceOffer,
        listener: PackageItemPurchaseListener,
    ) {
        val account = DentRepository.account
        val phoneNumber = account?.phoneNumber

        // VoIP-only plans use the account's phone number, or an empty string when there is no
        // account or number; other plans send planFilter.
        val phone = if (DataPlan.isVoipOnly(productTypes)) {
            phoneNumber ?: ""
        } else {
            planFilter
        }

        val activationType = purchaseMode

        // In Store mode the phone value is replaced by an empty string, so Store with planFilter
        // "x" still sends "".
        startPurchase(
            if (activationType == ActivationType.Store) "" else phone,
            token,
            packageItem,
            packagePriceOffer,
            activationType,
            null,
            listener,
        )
    }

    private fun setupRecyclerView(view: View?) {
        getPackageListView()?.setHasFixedSize(true)

        val context = context
        val layoutManager = LinearLayoutManager(context)
        getPackageListView()?.layoutManager = layoutManager
        getPackageListView()?.setOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any offset above zero means the list has left its top and sets elevation 4;
                    // back at the top it sets 0. For example, scrolling down 1 px sets 4 and
                    // scrolling back up sets 0.
                    val canScrollVertically = recyclerView.computeVerticalScrollOffset() > 0

                    if (canScrollVertically) {
                        updateTabBarElevation(4)
                    } else {
                        updateTabBarElevation(0)
                    }
                }
            },
        )

        // initialize an adapter
        val adapterContext =
            this.context ?: DentApplication.AppContext()

        // The adapter takes the current contents of packageItems and sorts them with SortUtil's
        // sort-index comparator; later lists reach it only through setPackageItems.
        val items = packageItems
        val comparator = SortUtil.comparatorBySortIndex()
        val productType = planFilter
        val country = countryFilter
        val offeredProductCodeList = offerCodes

        adapter = PackageSelectionAdapter(
            this,
            adapterContext,
            items,
            comparator,
            productType,
            country,
            offeredProductCodeList,
        )

        getPackageListView()?.adapter = adapter
    }

    private fun launchNextActivity() {
        startActivity(WalletIntentFactory.createWalletIntent(context))
    }

    private fun navigateOnContinue() {
        // Logged-out users go to onboarding; logged-in users open the wallet intent.
        if (!AuthenticationManager.isLoggedIn()) {
            openOnboarding()
        } else {
            launchNextActivity()
        }
    }

    private fun updateToolbarStyle() {
        val context = context ?: return

        val activity = activity
        val appBar = activity?.findViewById<AppBarLayout>(R.id.app_bar)

        val toolbar = this.activity?.findViewById<View>(R.id.toolbar)

        // isTabLayoutEnabled returns false, so the 500 ms toolbar colour animation from primary to
        // grey and the inset change do not run.
        if (isTabLayoutEnabled) {
            val startColor = ContextCompat.getColor(context, R.color.colorPrimary)
            val endColor = ContextCompat.getColor(context, R.color.background_grey)

            ViewAnimator.animateBackgroundColor(toolbar, startColor, endColor, 500L)
            DimensionUtils.applyToolbarInset(
                context,
                appBar,
                DimensionUtils.getToolbarInset(context, 0),
            )
        }
    }

    private fun setupSegmentedView() {
        val segmentedView = view?.findViewById<SegmentedView>(R.id.package_type_selection)
        configureSegmentedView(segmentedView)
    }

    private fun configureSegmentedView(segmentedView: SegmentedView?) {
        // Because isTabLayoutEnabled is false, the segmented view is hidden; the tab-selected
        // listener set below has no overrides.
        if (isTabLayoutEnabled) {
            segmentedView?.isVisible = true
            segmentedView?.refresh()
        } else {
            segmentedView?.isVisible = false
        }

        segmentedView?.setOnTabSelectedListener(
            object : SegmentedView.OnTabSelectedListener {
            },
        )
    }

    class PackageTypeTabData

    /**
     * Stores the list even before the adapter exists, so that loadData picks it up later; once an
     * adapter exists, the whole list is redrawn through notifyDataSetChanged.
     */
    fun setPackageItems(newPackageItems: List<PackageItem>) {
        packageItems = newPackageItems

        adapter?.updateItems(newPackageItems)

        adapter?.notifyDataSetChanged()
        updateToolbarStyle()

        setupSegmentedView()
    }

    override fun onPackageClicked(packageItem: PackageItem) {
        // Items with no data plan type, or with a type that is not eSIM, are ignored; only eSIM
        // items open the included-countries screen.
        val dataPlanType = packageItem.dataPlan?.type ?: return

        if (!DataPlan.isEsimType(setOf(dataPlanType))) {
            return
        }

        openIncludedCountries(packageItem)
    }

    override fun observeValues() {
        if (DataPlan.isEsimDataPlanOnly(productTypes)) {
            AnalyticsManager.trackScreen("PackageSelectionEsimDataPlan", activity)
        } else if (DataPlan.isVoipOnly(productTypes)) {
            AnalyticsManager.trackScreen("PackageSelectionVoip", activity)
        } else {
            AnalyticsManager.trackFragmentScreen(this)
        }
    }

    override fun canPurchase(): Boolean {
        // For eSIM product types, an unsupported device opens the incompatibility screen and
        // blocks the purchase before the base checks run.
        if (DataPlan.isEsimType(productTypes)) {
            if (!EsimManager.isEsimSupported()) {
                EsimPhoneIncompatibleActivity.start(this)
                return false
            }
        }

        return super.canPurchase()
    }

    override val returnScreen: EntryPoint
        get() {
            // Cases: screen set returns screen; screen null with a contact and VoIP-only types
            // returns VoipPlanReview; with a contact and other types, Dashboard; with no contact,
            // EsimTab.
            var returnScreen = screen

            if (returnScreen == null) {
                if (contact != null) {
                    if (DataPlan.isVoipOnly(productTypes)) {
                        returnScreen = EntryPoint.VoipPlanReview
                    } else {
                        returnScreen = EntryPoint.Dashboard
                    }
                } else {
                    returnScreen = EntryPoint.EsimTab
                }
            }

            return returnScreen
        }

    override fun onPurchaseClicked(
        packageItem: PackageItem,
        packagePriceOffer: PackagePriceOffer,
        listener: PackageItemPurchaseListener,
    ) {
        val adapter = adapter

        // While the adapter reports transferEnabled, purchase clicks are ignored; a missing
        // adapter does not block the purchase.
        if (adapter != null && adapter.transferEnabled) {
            return
        }

        startPurchase(packageItem, packagePriceOffer, listener)
    }

    override fun setUpViews() {}

    override fun loadData() {
        // Runs once the view exists, because each step finds its views through view or activity.
        setupRecyclerView(view)
        updateToolbarStyle()
        setupSegmentedView()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {}

    private val isTabLayoutEnabled: Boolean
        get() = false

    private fun openIncludedCountries(packageItem: PackageItem) {
        IncludedCountriesActivity.start(this, packageItem)
    }

    override fun onBuyDentClicked() {
        continueAfterLogin()
    }

    /**
     * Closes the host activity and reports true to the caller.
     */
    override fun finishActivity(): Boolean {
        activity?.finish()
        return true
    }

    override fun onTransferClicked() {
        navigateOnContinue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_package_selection, null)
    }
}
