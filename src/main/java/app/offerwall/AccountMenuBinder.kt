/*
 * Sets the account menu item's state and click listener from the current login state. When the
 * user is logged in, it shows an indicator if any of three sources is present: active token
 * offers, processing withdrawal transactions, or account status items that are missing, pending or
 * not verified.
 */
package app.offerwall

import android.view.View
import app.core.DentRepository
import app.flags.AuthenticationManager
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import java.util.Calendar
import java.util.TimeZone

internal object AccountMenuBinder {
    val instance: AccountMenuBinder get() = this

    fun bindMenuItem(
        view: AccountMenuItemView,
        onIsLoggedInClick: (View) -> Unit,
        onIsLoggedOutClick: (View) -> Unit
    ) {
        if (AuthenticationManager.isLoggedIn()) {
            // Starts as true only when any token offer state exists, then narrows to offers whose
            // end date is still ahead.
            var hasTokenOffers = DentRepository.getTokenOfferStates().isNotEmpty()
            if (hasTokenOffers) {
                // Calendar.getTime returns an instant, so the time zone does not change the
                // comparison. An offer with a null end date never counts as active.
                val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
                val activeTokenOffers =
                    DentRepository.getTokenOfferStates().filter { item -> item.endDate?.after(utcCalendar) == true }
                hasTokenOffers = activeTokenOffers.isNotEmpty()
            }

            // A null or empty list both mean there are no transactions.
            val hasTransactions = WithdrawalManager.processingTransactions.isNullOrEmpty().not()

            val hasIndicators = hasTokenOffers || hasTransactions

            val hasPendingOrMissingStatusItems =
                DentRepository.getAccount()?.missingPendingOrNotVerifiedStatusItems().orEmpty().isNotEmpty()

            view.setState(
                AccountMenuItemView.State.LoggedIn,
                hasIndicators || hasPendingOrMissingStatusItems
            )
            view.setOnClickListener(onIsLoggedInClick)
        } else {
            // A logged-out user gets no indicator and the other click handler.
            view.setState(AccountMenuItemView.State.NotLoggedIn)
            view.setOnClickListener(onIsLoggedOutClick)
        }
    }
}
