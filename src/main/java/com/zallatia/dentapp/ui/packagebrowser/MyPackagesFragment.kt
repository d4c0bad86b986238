/*
 * Lists the packages the user owns, their price offers and a formatted total balance, and lets the
 * user send a package to a contact. loadData fills the adapter and total from values already
 * cached in DentRepository. attachPresenter then requests fresh packages and account credits,
 * which arrive as AppEvent notifications. A tap saves selectedPackage and opens contact selection.
 * selectionLocked blocks more taps until onResume or a package-buy error clears it.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType
import app.offerwall.AccountBalanceFormatter
import app.offerwall.PackageSearchResultMapper
import app.support.ErrorDialogs

class MyPackagesFragment : PackageBrowserBaseFragment() {

    private lateinit var mainView: MyPackagesFragmentView

    private var adapter: PackageBrowserAdapter = PackageBrowserAdapter.createMyPackagesAdapter()

    private var selectedPackage: PackageItem? = null

    /**
     * Set just before the contact-selection activity starts. It is cleared in onResume and in
     * resetSelectionState, so taps made while that activity is launching are ignored.
     */
    private var selectionLocked = false

    val packageSearch: PackageSearch by lazy {
        PackageSearch(searchMode = PackageSearchMode.Owned)
    }

    companion object {

        fun newInstance() = MyPackagesFragment().also {
            it.arguments = Bundle()
        }
    }

    /**
     * Only errors that ErrorDialogs links to a package buy request unlock the list. Other errors
     * leave the selection state unchanged.
     */
    private fun handleNetworkError(error: ResponseErrorInfo) {
        if (ErrorDialogs.isErrorForPackageBuyRequest(error)) {
            resetSelectionState()
        }
    }

    /**
     * The loading indicator is hidden only for a result that matches the owned-packages search.
     * Results that cannot be mapped or do not match leave it showing.
     */
    private fun onPackageSearchResult(notification: AppEvent) {
        val searchResult =
            PackageSearchResultMapper.mapSearchResult(notification) ?: return

        if (!searchResult.matchesPackageSearch(packageSearch)) {
            return
        }

        mainView.setLoadingVisible(false)
        setPackages(searchResult.packages)
    }

    /**
     * Reloading the adapter redraws the rows after the list is enabled again.
     */
    private fun resetSelectionState() {
        selectionLocked = false
        mainView.setRecyclerViewEnabled(true)
        mainView.reloadAdapter()
    }

    /**
     * Uses -1 as the offer id when no price offer matches the package. A package with
     * lotSizeRemaining 0 shows the pending dialog instead. In that case the lock is not set, so
     * the user can tap again at once.
     */
    private fun openContactSelection() {
        val selectedPackage = selectedPackage ?: return

        val packageOffer = findPackagePriceOffer(selectedPackage)
        val offerId = packageOffer?.packageId ?: -1

        if (selectedPackage.lotSizeRemaining == 0) {
            showPendingPackagesDialog()
        } else {
            val intent =
                ContactSelectionActivity.createPackageIntent(
                activity,
                selectedPackage.id,
                offerId,
                arrayListOf(selectedPackage.id),
                null
            )
            selectionLocked = true
            startActivity(intent)
        }
    }

    private fun setupViewListener() { mainView.viewListener = object : MyPackagesFragmentView.Listener {} }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            mainView.showEmptyState()
        } else {
            mainView.hideEmptyState()
        }
    }

    private fun showPendingPackagesDialog() {
        // Falls back to the application instance as the dialog's context when the fragment has no
        // context.
        val dialog = AlertDialog.Builder(context ?: DentApplication.instance)
        with(dialog) {
            setTitle(R.string.my_packages_error_packages_pending_title)
            setMessage(R.string.my_packages_error_packages_pending_body_send)
            setPositiveButton(R.string.button_okay, null)
            create().show()
        }
    }

    private fun updateTotalAmount(accountBalanceSums: List<AccountBalanceSum>?) {
        val totalAmount =
            AccountBalanceFormatter.formatBalanceSummary(accountBalanceSums)
        mainView.totalPackageAmount = totalAmount
    }

    private fun setPackages(packageItems: List<PackageItem>?) {
        // Null becomes an empty list, so the adapter always gets a list.
        getPackageAdapter().setPackages(packageItems ?: emptyList())
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        when (notification.eventType) {
            EventType.PACKAGES_OWNED_CHANGED -> onPackageSearchResult(notification)
            EventType.PACKAGE_PRICE_OFFERS_OWNED_CHANGED -> setPriceOffers(notification.payload as? List<PackagePriceOffer>)
            EventType.ACCOUNT_BALANCE_SUMS_CHANGED -> updateTotalAmount(notification.payload as? List<AccountBalanceSum>)
            EventType.ERROR_OCCURRED -> (notification.payload as? ResponseErrorInfo)?.let {
                handleNetworkError(
                    it
                )
            }
            else -> {}
        }
    }

    override fun setUpViews() {
        observedNotificationTypes.add(EventType.PACKAGES_OWNED_CHANGED)
        observedNotificationTypes.add(EventType.AVAILABLE_PACKAGE_SALES_CHANGED)
        observedNotificationTypes.add(EventType.PACKAGE_PRICE_OFFERS_OWNED_CHANGED)
        observedNotificationTypes.add(EventType.ACCOUNT_BALANCE_SUMS_CHANGED)
        observedNotificationTypes.add(EventType.ERROR_OCCURRED)
    }

    /**
     * Fills the screen from cached repository values before attachPresenter's refresh results
     * arrive.
     */
    override fun loadData() {
        with(DentRepository) {
            setPackages(packagesOwned)
            updateTotalAmount(accountBalanceSums)
        }
    }

    override fun attachPresenter() {
        with(DentRepository) {
            refreshPackages(activity, packageSearch)
            fetchAccountCredits(activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the root of fragment_my_packages to be a MyPackagesFragmentView.
        mainView = inflater.inflate(
            R.layout.fragment_my_packages,
            container,
            false
        ) as MyPackagesFragmentView
        setupViewListener()
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter listener is set before the adapter is attached to the view.
        with(getPackageAdapter()) {
            listener = object : PackageBrowserAdapter.Listener {
                override fun onPackagesChanged(packageItems: List<PackageItem>) {
                    updateEmptyState(packageItems.isEmpty())
                }

                // Hides the keyboard and saves the package before navigating, because
                // openContactSelection reads selectedPackage.
                override fun onPackageSelected(packageItem: PackageItem) {
                    if (selectionLocked) {
                        return
                    }
                    KeyboardUtil.hideKeyboard(mainView)
                    selectedPackage = packageItem
                    openContactSelection()
                }
            }
        }
        mainView.adapter = getPackageAdapter()

        // For example, with no cached owned packages the loader shows until a matching
        // PACKAGES_OWNED_CHANGED result arrives. With cached packages it stays hidden.
        val isLoading = DentRepository.packagesOwned.isEmpty()
        mainView.setLoadingVisible(isLoading)
    }

    override fun getPackageAdapter() = adapter

    override fun onResume() {
        super.onResume()
        selectionLocked = false
    }

    private fun setPriceOffers(priceOffers: List<PackagePriceOffer>?) {
        getPackageAdapter().priceOffers = priceOffers
    }
}
