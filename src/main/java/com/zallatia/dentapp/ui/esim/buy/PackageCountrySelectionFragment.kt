/*
 * Lists eSIM data-plan packages grouped by country, with a search box, and opens the package
 * selection screen for a chosen country. setUpViews registers interest in ESIM_DATA_PLANS_CHANGED,
 * and attachPresenter asks DentRepository for a refresh. The result comes back through
 * onNetworkNotificationReceived and is checked against packageSearch. If every country shares one
 * package-id set, showPackages opens the next screen at once and finishes this activity; otherwise
 * it hides the loading state and hands the list to the adapter. mainView is set in onCreateView,
 * so the view callbacks and notifications rely on that having run first.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.PackageHeadlineFormatter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.offerwall.PackageSearchResultMapper
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem

class PackageCountrySelectionFragment : NetworkObservingFragment() {

    companion object {
        @Suppress("unused")
        fun newInstance(): PackageCountrySelectionFragment {
            // The arguments bundle is empty; it is attached only so that arguments is non-null.
            val args = Bundle()
            val fragment = PackageCountrySelectionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mainView: PackageCountrySelectionFragmentView
    private val adapter by lazy { PackageCountrySelectionAdapter() }

    /**
     * Lazy so a single instance serves two purposes: it is the refresh request, and it is the
     * filter that incoming search results must match.
     */
    private val packageSearch by lazy {
        PackageSearch(
            searchMode = PackageSearchMode.None,
            searchProducts = setOf(DataPlan.ProductType.ESIM_DATA_PLAN)
        )
    }

    /**
     * Returns true if every country code maps to the same set of package ids.
     */
    private fun hasMixedCountrySets(packages: List<PackageItem>): Boolean {
        if (packages.isEmpty()) return false
        val countryCodes = collectCountryCodes(packages)
        if (countryCodes.isEmpty()) return false
        // Example: A(id 1, DE,FR) and B(id 2, DE,FR) give DE→[1,2] and FR→[1,2], so the result is
        // true. Adding C(id 3, DE) makes DE→[1,2,3], which differs, so the result is false.
        val firstCountrySet = collectPackageIdsForCountry(countryCodes.first(), packages)
        val hasMixedCountrySets = countryCodes.firstOrNull { countryCode ->
            val otherPackageIds = collectPackageIdsForCountry(countryCode, packages)
            !firstCountrySet.contentEquals(otherPackageIds)
        }
        // firstOrNull yields the first code whose id set differs, so null means no country
        // differed.
        return hasMixedCountrySets == null
    }

    /**
     * Returns the country package set for a country code if it's the only set for that country.
     */
    private fun findCountryPackageSet(countryCode: String, packages: List<PackageItem>): Set<String>? {
        // The country set of the first package that covers the code becomes the reference set.
        val firstPackageWithCountryCode = packages.firstOrNull { packageItem ->
            packageItem.carrier?.countryCodes?.contains(countryCode) == true
        }
        if (firstPackageWithCountryCode != null) {
            val firstCountrySet = collectCountryCodes(listOf(firstPackageWithCountryCode)).toTypedArray()
            // This looks for any other package covering the same code whose sorted country list
            // differs. Example: for FR, [DE,FR] against a package with only [FR] finds a
            // difference, and null is returned.
            val hasMoreCountrySets = packages.firstOrNull { packageItem ->
                val hasCountry = packageItem.carrier?.countryCodes?.contains(countryCode) == true
                if (!hasCountry) return@firstOrNull false
                val differentSet = collectCountryCodes(listOf(packageItem)).toTypedArray().contentEquals(firstCountrySet)
                // we found a different country list
                !differentSet
            }
            return if (hasMoreCountrySets == null) firstCountrySet.toSet() else null
        }
        return null
    }

    private fun collectCountryCodes(packages: List<PackageItem>): List<String> {
        val countryCodes = arrayListOf<String>()
        packages.forEach { packageItem ->
            val codes = packageItem.carrier?.countryCodes?.toList() ?: emptyList()
            countryCodes.addAll(codes)
        }
        // Deduplicating and sorting makes list comparisons independent of package order and of
        // repeated codes.
        return countryCodes.distinct().sorted()
    }

    private fun findCarrierNameForCountry(countryCode: String, packages: List<PackageItem>): String? {
        val countryPackages = packages.filter { packageItem ->
            packageItem.carrier?.countryCodes?.contains(countryCode) == true
        }
        val carrierNames = collectCarrierNames(countryPackages)
        // A null nameOverride counts as a distinct entry. So the result is null when names differ,
        // and also when the one shared value is itself null.
        return if (carrierNames.size == 1) carrierNames.firstOrNull() else null
    }

    private fun collectCarrierNames(packages: List<PackageItem>) = packages.map { packageItem ->
        packageItem.carrier?.nameOverride
    }.distinct()

    private fun showPackages(packages: List<PackageItem>?) {
        // A null or empty list never auto-launches, so it falls through to an empty adapter.
        if (tryLaunchSingleCountry(packages)) {
            // the next screen was launched, so close this one
            activity?.finish()
        } else {
            // show that to the user
            mainView.showLoading(false)
            updateAdapterPackages(packages)
        }
    }

    /**
     * Handles notification of package refresh and updates the shown packages for whatever the current search filter is
     */
    private fun handlePackageSearchNotification(notification: AppEvent) {
        val packageSearch = PackageSearchResultMapper
            .mapSearchResult(notification)
            ?: return
        // Results from other searches are dropped, so only the eSIM-only, mode-None search updates
        // this list.
        if (!packageSearch.matchesPackageSearch(this.packageSearch)) {
            return
        }
        showPackages(packageSearch.packages)
    }

    private fun collectPackageIdsForCountry(countryCode: String, packages: List<PackageItem>): Array<Int> {
        return packages.filter { packageItem ->
            packageItem.carrier?.countryCodes?.contains(countryCode) == true
        }.map { packageItem ->
            packageItem.id
        }.distinct().sorted().toTypedArray()
    }

    private fun launchPackageSelection(
        dataPlanCountryCode: String?,
        countrySetForPossibleTopUp: String?,
        countryCodesForPossibleTopUp: Set<String>?,
        carrierImageURL: String?,
        animate: Boolean = true
    ) {
        // The single selected code is wrapped in an array, and null is passed when there is no
        // code.
        val countryCodes = if (dataPlanCountryCode != null) arrayOf(dataPlanCountryCode) else null
        PackageSelectionActivity.launch(
            activity = activity,
            products = setOf(DataPlan.ProductType.ESIM_DATA_PLAN),
            countryCodes = countryCodes,
            carrierImageUrl = carrierImageURL,
            animate = animate
        )
    }

    private fun tryLaunchSingleCountry(packages: List<PackageItem>?): Boolean {
        // The shortcut needs a non-empty list in which every country code maps to the same package
        // ids.
        if (packages.isNullOrEmpty()) return false
        val hasMixedCountrySets = hasMixedCountrySets(packages)
        if (!hasMixedCountrySets) return false
        // every country code has the same package list
        val preloadedCountryCodes = PackageHeadlineFormatter
            .getUniqueCountryCodes(packages)
            .toSet()
        val firstCountryPackageCode = PackageHeadlineFormatter
            .getPreferredCountryCodeForPackages(packages)
        // The image is taken from the first package even when carriers differ.
        val carrierImageUrl = packages.first().carrier?.countryImageUrlString
        // The name is kept only when all packages agree on one distinct nameOverride value.
        val carrierName = if (collectCarrierNames(packages).size == 1) {
            packages.firstOrNull()?.carrier?.nameOverride
        } else null

        // Passes animate as false, unlike country taps, which use the default of true.
        // showPackages then finishes the activity.
        launchPackageSelection(firstCountryPackageCode, carrierName, preloadedCountryCodes, carrierImageUrl, false)
        // we launched the next screen
        return true
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        val eventType = notification.eventType
        when (eventType) {
            // This is the only event type added in setUpViews; all other events are ignored.
            AppEvent.EventType.ESIM_DATA_PLANS_CHANGED -> handlePackageSearchNotification(notification)
            else -> {
                // Do nothing
            }
        }
    }

    override fun attachPresenter() {
        // Results are not returned here; they arrive later as an ESIM_DATA_PLANS_CHANGED
        // notification.
        DentRepository.refreshPackages(activity, packageSearch)
        DentRepository.refreshAccount(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val mainView = inflater.inflate(R.layout.fragment_package_country_selection, container, false) as PackageCountrySelectionFragmentView
        this.mainView = mainView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until the first matching search result reaches showPackages.
        mainView.showLoading(true)
        adapter.listener = object : PackageCountrySelectionAdapter.Listener {
            override fun onCountrySelected(packageItem: PackageItem, code: String) {
                // Both lookups scan the adapter's full submitted list, not the search-filtered
                // one.
                val carrierName = findCarrierNameForCountry(code, adapter.packages)
                val preloadedCountryCodes = findCountryPackageSet(code, adapter.packages)
                val carrierImageUrl = packageItem.carrier?.countryImageUrlString

                launchPackageSelection(code, carrierName, preloadedCountryCodes, carrierImageUrl)
            }

            override fun onPackagesChanged(packageItems: List<PackageItem>) {
                // The empty hint follows both the full list and the filtered list, whichever
                // changed last.
                mainView.setEmptyHintVisible(packageItems.isEmpty())
            }

            override fun onFilteredPackagesChanged(filteredPackageItems: List<PackageItem>) {
                mainView.setEmptyHintVisible(filteredPackageItems.isEmpty())
            }
        }
        mainView.adapter = adapter
        mainView.searchControlListener = object : SearchControl.SearchListener {
            override fun onQuerySubmitted(newQuery: String) {
                // Submitting and typing apply the same filter, so results update on every
                // keystroke.
                applySearchQuery(newQuery)
            }

            override fun onBackClicked() {
                activity?.onBackPressed()
            }

            override fun onQueryChanged(newQuery: String) {
                applySearchQuery(newQuery)
            }

            override fun onEndIconClicked() = Unit
        }
    }

    /**
     * These packages are assumed to be ESIM_DATA_PLANS
     */
    private fun updateAdapterPackages(esimDataPlans: List<PackageItem>?) {
        // A null list is submitted as empty, which clears what is shown.
        adapter.submitPackages(esimDataPlans ?: emptyList())
    }

    private fun applySearchQuery(query: String) {
        // Filtering happens inside the adapter, which reports changes back through
        // onFilteredPackagesChanged.
        adapter.searchText = query
    }

    override fun setUpViews() {
        observedNotificationTypes.add(AppEvent.EventType.ESIM_DATA_PLANS_CHANGED)
    }

    override fun loadData() {
    }
}
