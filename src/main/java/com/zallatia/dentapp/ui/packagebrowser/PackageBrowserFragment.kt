package com.zallatia.dentapp.ui.packagebrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.PackageBuyRequest
import app.core.DentRepository
import app.support.ErrorDialogs
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.packageselection.PackageItemPurchaseListener
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Base class for fragments that show a package browser. It can be launched with a country.
 */
abstract class PackageBrowserFragment : PackageBrowserBaseFragment() {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mainView: PackageBrowserFragmentView

    private var selectedPackage: PackageItem? = null

    /**
     * While true, package taps only hide the keyboard; resetAfterPurchase sets it back to false.
     */
    private var purchaseInProgress = false

    /**
     * Keeps the scroll to the country argument to a single time, even when showPackages runs
     * again.
     */
    private var initialScrollDone = false

    open val searchHintRes: Int
        get() = R.string.package_browser_search_hint

    open val filteredEmptyRes: Int
        get() = R.string.package_browser_filtered_empty

    abstract val purchaseAction: PackageBuyRequest.ActivationType

    abstract val isPurchaseAllowed: Boolean

    /**
     * Empty when there are no arguments or no country key; a blank value skips the country scroll.
     */
    private val countryArgument: String
        get() = arguments?.getString(DentDefines.BundleKey.COUNTRY_KEY.name) ?: ""

    /**
     * Back first closes an open bottom sheet and returning true consumes it; only the next back
     * reaches the default handling.
     */
    override fun finishActivity(): Boolean {
        if (mainView.isBottomSheetShowing()) {
            // Hide the bottom sheet.
            mainView.hideBottomSheet()
            return true
        }
        return super.finishActivity()
    }

    /**
     * Only package-buy errors re-enable the list; other errors leave the purchase state as it is.
     */
    fun onPurchaseError(error: ResponseErrorInfo) {
        if (ErrorDialogs.isErrorForPackageBuyRequest(error)) {
            resetAfterPurchase()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_package_browser, container, false) as PackageBrowserFragmentView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // The loading indicator stays on until showPackages is called.
        mainView.setLoadingVisible(true)
    }

    /**
     * Null and empty are handled alike. The country scroll runs only for a non-empty list, so an
     * empty first result does not use it up.
     */
    fun showPackages(packages: List<PackageItem>?) {
        mainView.setLoadingVisible(false)

        // Show the packages.
        if (packages.isNullOrEmpty()) {
            getPackageAdapter().setPackages(emptyList())

            // Set the fast scroller.
            mainView.updateFastScrollerForItems(0)

            // Disable app bar scrolling.
            mainView.setAppBarScrollEnabled(false)
        } else {
            getPackageAdapter().setPackages(packages)

            // Scroll to the requested country.
            scrollToCountry()

            // Update the fast scroller after a delay.
            scrollToEndDelayed()
        }
    }

    /**
     * Sets the price offers shown for the packages.
     */
    fun setOffers(offers: List<PackagePriceOffer>?) {
        getPackageAdapter().priceOffers = offers
    }

    open fun onPackageSelected(packageItem: PackageItem) {

    }

    fun showBottomSheetOption(id: Int, textRes: Int, iconRes: Int) {
        mainView.addBottomSheetOption(id, textRes, iconRes)
    }

    /**
     * The adapter is attached last, after the search and bottom sheet listeners are in place.
     */
    private fun setupViews() {
        // Search with the back icon.
        setupSearch()

        // Add the BottomSheet options.
        setupBottomSheet()

        // Add the items.
        setupAdapter()
    }

    private fun setupSearch() {
        mainView.searchViewHintRes = searchHintRes
        mainView.searchControlListener = object : SearchControl.SearchListener {
            override fun onQueryChanged(newQuery: String) {
                applySearchQuery(newQuery)
            }

            override fun onQuerySubmitted(newQuery: String) {
                applySearchQuery(newQuery)
            }

            override fun onBackClicked() {
                // The user clicked the back arrow in the search field.
                activity?.onBackPressed()
            }

            override fun onEndIconClicked() = Unit
        }
    }

    /**
     * Changed and submitted queries take this same path, so filtering updates on every keystroke.
     */
    private fun applySearchQuery(newQuery: String) {
        // Set the search query on the adapter.
        getPackageAdapter().setSearchQuery(newQuery)

        // Collapse the app bar.
        mainView.collapseAppBar()

        // Refresh the list.
        refreshResults()

        // Update the fast scroller after a delay.
        scrollToEndDelayed()
    }

    private fun setupAdapter() {
        getPackageAdapter().listener = object : PackageBrowserAdapter.Listener {
            override fun onPackageSelected(packageItem: PackageItem) {
                // Hide the keyboard.
                KeyboardUtil.hideKeyboard(mainView)

                if (!purchaseInProgress) {
                    // Set the selected package.
                    selectedPackage = packageItem

                    // Signal the selected package.
                    this@PackageBrowserFragment.onPackageSelected(packageItem)

                    if (isPurchaseAllowed) {
                        if (mainView.bottomSheetHasOneOption) {
                            mainView.resetBottomSheet()
                            return
                        }

                        // Show the BottomSheet options.
                        mainView.expandBottomSheet()
                    } else {
                        // Start the purchase.
                        startPurchase()
                    }
                }
            }

            override fun onPackagesChanged(packageItems: List<PackageItem>) {
                // An empty full list shows the empty state and disables search, as there is
                // nothing to filter.
                setEmptyStateVisible(packageItems.isEmpty())
            }

            // Here an empty list means the query filtered everything out, not that there are no
            // packages.
            override fun onRowsChanged(filteredPackageItems: List<PackageItem>) {
                setResultsVisible(filteredPackageItems.isEmpty())
            }
        }
        mainView.adapter = getPackageAdapter()
    }

    private fun setupBottomSheet() {
        mainView.viewListener = object : PackageBrowserFragmentView.Listener {
            override fun onDimOverlayClicked() {
            }

            override fun onOptionSelected(index: Int) {
                BottomSheetOption.getOptionForIndex(index)?.let {
                    when (it) {
                        BottomSheetOption.SendTopUpTo -> {
                            // Does nothing when no package has been selected.
                            selectedPackage?.let { openContactSelection(it) } // Open the ContactSelectionActivity.
                        }
                        BottomSheetOption.BuyOrSellLater -> {
                            startPurchase() // Start a new purchase.
                        }
                        else -> {
                        }
                    }

                }
            }

        }
    }

    /**
     * Opens the ContactSelectionActivity.
     */
    private fun openContactSelection(packageItem: PackageItem) {
        // Build the preferred packageIds list.
        val preferredPackageIds = ArrayList<Int>()
        // The chosen package is the only preferred id, and its id is passed for both id
        // parameters.
        preferredPackageIds.add(packageItem.id)

        // Open the contact selection page.
        startActivity(
                ContactSelectionActivity.createPackageIntent(
                        context, packageItem.id, packageItem.id,
                        preferredPackageIds
                )
        )
    }

    /**
     * Does nothing without a selected package or when no price offer is found for it.
     */
    private fun startPurchase() {
        selectedPackage?.let { packageItem ->
            val packagePriceOffer = findPackagePriceOffer(packageItem) ?: return

            // Get the dent token.
            val dentToken = DentRepository.dentToken

            val listener = object : PackageItemPurchaseListener {
                override fun onPurchaseResult(success: Boolean, packageItem: PackageItem, packagePriceOffer: PackagePriceOffer, contact: Contact?) {
                    resetAfterPurchase()
                }
            }

            // Activation packages go to contact selection with the offer's packageId; the listener
            // is used only by the direct purchase.
            if (packageItem.activationOptions?.activationType == PackageItemActivationOptions.ActivationType.ACTIVATE) {

                // For activation packages, open the contact selection page.
                val startIntent = ContactSelectionActivity.createPackageIntent(activity, packageItem.id, packagePriceOffer.packageId, arrayListOf(packageItem.id))
                activity?.startActivity(startIntent)
            } else {
                // Start a direct purchase.
                startPurchase("", dentToken, packageItem, packagePriceOffer, purchaseAction, PackageBuyRequest.PurchaseMode.New, listener)
            }
        }
    }

    /**
     * Resets the purchase progress and enables the list again.
     */
    private fun resetAfterPurchase() {
        // Purchase process complete.
        purchaseInProgress = false

        // Enable the RecyclerView.
        mainView.setRecyclerViewEnabled(true)

        // Refresh the RecyclerView.
        mainView.refreshAdapter()
    }

    private fun scrollToCountry() {
        // Scroll to the item for a country, which was provided as an argument.
        if (countryArgument.isNotBlank() && !initialScrollDone) {
            // Falls back to position 0 when no row matches the country code.
            val countryRow = mainView.adapter?.findRowForCountryCodes(listOf<String>(countryArgument))
            mainView.scrollToItemPosition(countryRow?.index ?: 0)
            initialScrollDone = true
        } else {
            initialScrollDone = true
        }
    }

    /**
     * show is true when the filtered list is empty.
     */
    private fun setResultsVisible(show: Boolean) {
        if (show) {
            mainView.showEmptyState(filteredEmptyRes) // Nothing relevant found.
        } else {
            mainView.hideEmptyState()
        }
    }

    /**
     * Hides or shows the empty state info and sets the enabled state of the search.
     */
    private fun setEmptyStateVisible(show: Boolean) {
        if (show) {
            mainView.showEmptyState() // List empty.
        } else {
            mainView.hideEmptyState()
        }
        // Search is enabled exactly when the list has items.
        mainView.setSearchEnabled(!show)
    }

    private fun refreshResults() {
        mainView.scrollToTop()
    }

    private fun scrollToEndDelayed() {
        // itemCount is read when the runnable fires 500 ms later, not when it is posted.
        mainView.postDelayed({ mainView.updateFastScrollerForItems(getPackageAdapter().itemCount) }, 500)
    }

    enum class BottomSheetOption {
        SendTopUpTo,
        BuyOrSellLater;

        companion object {

            /**
             * Indices follow declaration order: 0 is SendTopUpTo, 1 is BuyOrSellLater; any other
             * index gives null, which the caller ignores.
             */
            fun getOptionForIndex(index: Int): BottomSheetOption? {
                return values().getOrNull(index)
            }
        }
    }
}
