/*
 * Shows the signed-in marketplace screen for package trading. It reacts to account notifications
 * by pushing pending sales, the DATA balance, the sale mode and a marketplace-enabled flag into
 * the adapter it inherits. Cancelling a sale can first pass through a confirmation dialog, which
 * calls the same method again with confirmation turned off. Sale-mode choices open the package
 * browser, package selection or sale activities. Four of the five types added in
 * registerNotificationTypes are handled in onNotification. PACKAGE_PRICE_OFFERS_TOP_MSISDN_CHANGED
 * falls through to the superclass.
 */
package com.zallatia.dentapp.ui.packagetrading

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleActivity
import com.zallatia.dentcore.logging.DentLog
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.managers.FeatureFlags
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.network.errors.ApiError
import com.zallatia.dentcore.network.search.PackageSearchType
import com.zallatia.dentuicore.ui.BaseToolbarActivity
import com.zallatia.dentuicore.ui.tracking.ActionSource
import com.zallatia.dentuicore.util.ErrorHandler

class PackageTradingMarketPlaceFragment : PackageTradingContentFragment() {

    /**
     * Keeps the last dialog shown so that a second cancel request made while it is visible is
     * dropped instead of stacking another dialog.
     */
    private var cancelSaleDialog: PackageTradingCancelSaleDialog? = null

    /**
     * When isSilent is true, the adapter's data is replaced but no redraw is requested, so the old
     * rows stay on screen until something later notifies the adapter.
     */
    private fun setPackageSales(packageSales: List<PackageSale>, isSilent: Boolean) {
        adapter.setPendingSaleOrders(packageSales)

        if (!isSilent) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun reloadPackageSales(isSilent: Boolean) {
        val pendingPackageSales = AccountManager.getPendingPackageSales()
        setPackageSales(pendingPackageSales, isSilent)
    }

    private fun updateEmptyState() {
        val availablePackageSales = AccountManager.getAvailablePackageSales()
        // The marketplace is enabled only when at least one available sale exists. An empty list
        // turns it off.
        adapter.setMarketPlaceEnabled(availablePackageSales.isNotEmpty())
    }

    /**
     * @param packageSale package sale that should be cancelled.
     * @param isAskingForCancelConfirmation whether the user is asked to confirm the
     * cancellation before the sale is cancelled.
     */
    private fun onPackageSaleRequested(packageSale: PackageSale, isAskingForCancelConfirmation: Boolean) {
        // While AccountManager reports a sale in progress, a cancel request is neither confirmed
        // nor sent. This check also runs again on the call made after confirmation.
        if (AccountManager.isPackageSaleInProgress()) {
            return
        }
        if (isAskingForCancelConfirmation) {
            // Only the CancelSale result calls this method again, with confirmation off. Any other
            // result drops the request.
            showCancelSaleDialog(packageSale) { result ->
                when (result) {
                    PackageTradingCancelSaleDialog.Result.CancelSale -> {
                        onPackageSaleRequested(packageSale, false)
                    }
                    else -> {
                        // Ignore
                    }
                }
            }
        } else {
            AccountManager.cancelPackageSale(context, packageSale)
            // This reload is silent, so the list redraws only on a later non-silent reload, such
            // as the one in onPendingPackageSalesChanged.
            reloadPackageSales(true)
        }
    }

    private fun onAccountSettingsChanged() {
        updateTradingMode()
    }

    private fun onAvailablePackageSalesChanged() {
        DentLog.debug("handleAvailablePackageSalesChanged ${AccountManager.getAvailablePackageSales()}")
        updateEmptyState()
    }

    private fun onContractBalancesChanged() {
        // Only the DATA product-type balance reaches the adapter.
        val balance = AccountManager.getContractBalance(DataPlan.ProductType.DATA)
        adapter.updateBalance(balance)
    }

    private fun onPendingPackageSalesChanged() {
        reloadPackageSales(false)
        updateEmptyState()
    }

    private fun openPackageBrowser(phoneNumber: String) {
        PackageBrowserActivity.start(activity)
    }

    /**
     * Empties both the pending sales and the offers, and each of them requests a redraw.
     */
    fun clearPackageSales() {
        setPackageSales(emptyList(), false)
        updateOffers(emptyList(), false)
    }

    private fun openPackageBrowserWithSearch() {
        PackageBrowserActivity.startWithSearch(activity)
    }

    private fun openPackageSelection(phoneNumber: String) {
        val contact = Contact()
        contact.phoneNumber = phoneNumber
        // With no account, both names become empty strings rather than null.
        contact.firstName = AccountManager.getAccount()?.firstName.orEmpty()
        contact.lastName = AccountManager.getAccount()?.lastName.orEmpty()
        PackageSelectionActivity.start(activity,
                contact,
                source = ActionSource.Marketplace)
    }

    private fun showCancelSaleDialog(packageSale: PackageSale,
                                     onResult: (PackageTradingCancelSaleDialog.Result) -> Unit) {
        // Nothing is shown when the fragment has no host activity.
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return

        // A visible dialog blocks a new one, so a double tap opens a single dialog.
        if (cancelSaleDialog?.isVisible == true) {
            return
        }

        cancelSaleDialog = PackageTradingCancelSaleDialog().apply {
            sale = packageSale
            setResultCallback(onResult)
        }
        cancelSaleDialog?.show(fragmentManager, "PackageTradingCancelSaleDialog")
    }

    private fun updateTradingMode() {
        val accountSettings = AccountManager.getAccountSettings()
        // Example: tradingByPlanEnabled true with isPackageOnly false gives Plan. isPackageOnly
        // true forces Package whatever the settings say. Null settings give Package.
        val tradingByPlan = accountSettings?.tradingByPlanEnabled == true

        val saleMode = if (tradingByPlan) PackageSale.SaleMode.Plan else PackageSale.SaleMode.Package
        val mode = if (FeatureFlags.isPackageOnly()) PackageSale.SaleMode.Package else saleMode
        adapter.updateSaleMode(mode)
    }

    override fun onSaleCancelRequested(packageSale: PackageSale) {
        onPackageSaleRequested(packageSale, true)
    }

    override fun onNotification(notification: AccountNotification) {
        when (notification.getType()) {
            AccountNotification.NotificationType.CONTRACT_BALANCES_CHANGED -> onContractBalancesChanged()
            AccountNotification.NotificationType.AVAILABLE_PACKAGE_SALES_CHANGED -> onAvailablePackageSalesChanged()
            AccountNotification.NotificationType.PENDING_PACKAGE_SALES_CHANGED -> onPendingPackageSalesChanged()
            AccountNotification.NotificationType.ACCOUNT_SETTINGS_CHANGED -> onAccountSettingsChanged()
            else -> super.onNotification(notification)
        }
    }

    override fun registerNotificationTypes() {
        super.registerNotificationTypes()

        notificationTypes.add(AccountNotification.NotificationType.CONTRACT_BALANCES_CHANGED)
        notificationTypes.add(AccountNotification.NotificationType.AVAILABLE_PACKAGE_SALES_CHANGED)
        notificationTypes.add(AccountNotification.NotificationType.PENDING_PACKAGE_SALES_CHANGED)
        notificationTypes.add(AccountNotification.NotificationType.PACKAGE_PRICE_OFFERS_TOP_MSISDN_CHANGED)
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_SETTINGS_CHANGED)
    }

    override fun refresh() {
        super.refresh()
        updateTradingMode()
        updateEmptyState()
    }

    /**
     * Balances and package offers are refreshed only when plan trading or top-up trading is
     * enabled. The package search and the UI updates always run, even when the account phone
     * number is null.
     */
    override fun onTopMsisdnRequested() {
        super.onTopMsisdnRequested()
        AccountManager.refreshAccount(context)
        val isTopUpTrading = AccountManager.getAccountSettings()?.tradingByPlanEnabled == true
                || AccountManager.getAccountSettings()?.topUpTradingEnabled == true
        if (isTopUpTrading) {
            AccountManager.refreshBalances(context)
            AccountManager.refreshPackageOffers(context)
        }
        AccountManager.searchPackages(context, PackageSearch(AccountManager.getAccount()?.phoneNumber, PackageSearchType.TopMsisdn))
        refreshAdapter()
        updateTradingMode()
        updateEmptyState()
    }

    override fun onSaleModeChanged(saleMode: PackageSale.SaleMode) {
        // With no account or no phone number, no screen is opened.
        AccountManager.getAccount()?.phoneNumber?.let { phoneNumber ->
            when (saleMode) {
                PackageSale.SaleMode.Package -> openPackageBrowser(phoneNumber)
                PackageSale.SaleMode.Plan -> openPackageSelection(phoneNumber)
                else -> {}
            }
        }
    }

    override fun onError(error: ApiError) {
        super.onError(error)

        // An expired session quietly reloads the pending sales from AccountManager without
        // redrawing.
        if (ErrorHandler.isSessionExpired(error)) {
            reloadPackageSales(true)
        }
    }

    override fun updateHeader() {
        // The header row is added before the footer row, and its StateData is built with default
        // values.
        var headerData = TradingMarketPlaceHeaderView.StateData()
        adapter.addRow(PackageTradingContentAdapter.Section.HEADER, PackageTradingContentAdapter.CellType.HEADER_MARKET_PLACE, headerData)
        adapter.addRow(PackageTradingContentAdapter.Section.FOOTER, PackageTradingContentAdapter.CellType.FOOTER)
    }

    override fun onSaleModeSelected(saleMode: PackageSale.SaleMode) {
        when (saleMode) {
            PackageSale.SaleMode.Package -> openPackageBrowserWithSearch()
            // The cast requires the host activity to be a BaseToolbarActivity. Any other host
            // throws ClassCastException.
            PackageSale.SaleMode.Plan -> PackageTradingSaleActivity.start(activity as BaseToolbarActivity)
            else -> {
                // Ignore.
            }
        }
    }

    companion object {

        /**
         * Gives the fragment an empty arguments Bundle, because it takes no parameters.
         */
        fun newInstance(): PackageTradingMarketPlaceFragment {
            val fragment = PackageTradingMarketPlaceFragment()

            fragment.arguments = Bundle()

            return fragment
        }
    }
}
