/*
 * Inflates the four dashboard package-row layouts, pairs package price offers with package items
 * by package id, and sets up the toolbar account view from shared login, offer, withdrawal and
 * account state. Each inflate helper passes attachToRoot false, so the caller adds the returned
 * row itself, while the parent still supplies layout params. Both lookup helpers return the first
 * match in iteration order, or null. The toolbar setup reads singleton state only when it is
 * called, so it must run again after that state changes to refresh the badge and click handler.
 */
package com.zallatia.dentapp.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.withdrawal.WithdrawalManager
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import java.util.Calendar
import java.util.TimeZone

object DashboardUIUtil {

    fun createPackageItemBottom(context: Context, parent: ViewGroup?): View {
        // With attachToRoot false, the result is the inflated row, not the parent. The parent is
        // used only for layout params, and a null parent is accepted.
        return LayoutInflater.from(context).inflate(
            R.layout.dashboard_item_package_bottom,
            parent,
            false
        )
    }

    fun createPackageItemMiddle(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.dashboard_item_package_middle,
            parent,
            false
        )
    }

    fun createPackageItemSingle(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.dashboard_item_package_single,
            parent,
            false
        )
    }

    fun createPackageItemTop(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.dashboard_item_package_top,
            parent,
            false
        )
    }

    fun packageItemForOffer(
        packagePriceOffer: PackagePriceOffer,
        items: Collection<PackageItem>
    ): PackageItem? {
        // This is a linear scan, so the first item whose id equals the offer's packageId wins. An
        // empty collection or no match gives null.
        return items.firstOrNull {
            packagePriceOffer.packageId == it.id
        }
    }

    fun packagePriceOfferForPackage(
        packageItem: PackageItem,
        packagePriceOffers: Collection<PackagePriceOffer>
    ): PackagePriceOffer? {
        // Every offer for the package is gathered first and only the first is returned. The result
        // is therefore the first match in iteration order, or null when there is none.
        val items = ArrayList<PackagePriceOffer>()
        packagePriceOffers.forEach {
            if (it.packageId == packageItem.id) {
                items.add(it)
            }
        }
        return items.firstOrNull()
    }

    fun setupToolbarBalanceContainer(
        view: AccountMenuItemView,
        onIsLoggedInClick: (View) -> Unit,
        onIsLoggedOutClick: (View) -> Unit
    ) {
        // Login is read once here. The view does not follow later login changes unless this method
        // is called again.
        val isLoggedIn = AuthenticationManager.isLoggedIn
        if (isLoggedIn) {
            // Check token offer states
            val tokenOfferStatesAvailable = APIManager.tokenOfferStates.isNotEmpty()
            // An offer state counts as active only if it has a non-null endDate strictly after
            // now. For example, an endDate one hour ahead gives true, while an endDate equal to
            // now gives false, because after is strict.
            val tokenOfferStatesActive =
                if (tokenOfferStatesAvailable) {
                    // Calendar.time is an instant, so the UTC zone does not change the result of
                    // the after comparison.
                    val now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time

                    APIManager.tokenOfferStates.filter {
                        val endDate = it.endDate
                        if (endDate != null) {
                            endDate.after(now)
                        } else false
                    }.isNotEmpty()
                } else false

            // Check processing transactions
            val withdrawalsProcessing = (WithdrawalManager.processingTransactions ?: emptyList()).isNotEmpty()
            // The badge is raised by an active offer or a processing withdrawal. A null processing
            // list counts as empty.
            val setNotification = tokenOfferStatesActive ||
                    withdrawalsProcessing

            //Check Missing, pending or not verified status items
            val account = APIManager.account
            // This stays false when there is no account. A null status list also gives false
            // through the == true check.
            var missingPendingOrNotVerified = false
            if (account != null) {
                missingPendingOrNotVerified = account.missingPendingOrNotVerifiedStatusItems()?.isNotEmpty() == true
            }

            // Show account
            view.setState(
                AccountMenuItemView.State.LoggedIn,
                setNotification || missingPendingOrNotVerified
            )
            // Each call replaces the previous listener, so only the most recently passed callback
            // fires.
            view.setOnClickListener {
                onIsLoggedInClick(it)
            }
        } else {
            // Show login
            view.setState(AccountMenuItemView.State.NotLoggedIn)
            // The logged-out path also replaces any earlier logged-in listener, so a stale handler
            // cannot survive a logout.
            view.setOnClickListener {
                onIsLoggedOutClick(it)
            }
        }
    }
}
