/*
 * Checks whether a package purchase may start, then hands it to the checkout summary screen as a
 * PackagePurchase that carries a result callback. startPurchase runs its gates in a fixed order:
 * the canPurchase veto, a missing balance (login dialog), a pending product request, unverified
 * name and email (account dialog), and a detached fragment. When the callback runs, a subclass may
 * consume the result in interceptPurchaseResult. Otherwise notifyPurchaseResult reports it to both
 * the per-call listener and the fragment-level listener.
 */
package com.zallatia.dentapp.ui.packageselection

import android.os.Handler
import androidx.appcompat.app.AlertDialog
import app.api.PackageBuyRequest
import app.balance.AccountStatusChecker
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.flags.AuthenticationManager
import app.log.Logger
import app.nav.EntryPoint
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity

/**
 * Subclasses adapt the flow by overriding canPurchase, interceptPurchaseResult, originScreen and
 * returnScreen; the lifecycle hooks here do nothing.
 */
abstract class BasePackagePurchaseFragment : NetworkObservingFragment() {
    /**
     * Forwarded to checkout, the token offer screen and result notifications; the purchase
     * callback reads it when it runs, not when the purchase starts.
     */
    var contact: Contact? = null
        set(contactValue) {
            field = contactValue
        }
    var offerCodes: Array<String>? = null
        set(offerCodes) {
            field = offerCodes
        }

    /**
     * originScreen goes to the token offer launch, returnScreen to the checkout summary start.
     */
    open val originScreen: EntryPoint = EntryPoint.Dashboard
    open val returnScreen: EntryPoint = EntryPoint.Previous

    private var referralCode: String? = null
    /**
     * Fragment-level listener from setListener, notified in addition to the listener passed to
     * startPurchase.
     */
    private var listener: PackageItemPurchaseListener? = null

    /**
     * Product types passed on to the token offer and checkout screens.
     */
    var productTypes: Set<DataPlan.ProductType>? = setOf(DataPlan.ProductType.VOIP)

    override fun onNetworkNotificationReceived(notification: AppEvent) {}

    override fun setUpViews() {}

    override fun loadData() {}

    override fun attachPresenter() {}

    protected fun startPurchase(phoneNumber: String, balance: DentToken?, packageItem: PackageItem, packagePriceOffer: PackagePriceOffer, packageActivationType: PackageBuyRequest.ActivationType, purchaseMode: PackageBuyRequest.PurchaseMode?, listener: PackageItemPurchaseListener) {
        if (!canPurchase()) return

        // A null balance is treated as not logged in, so the login dialog is shown instead of
        // purchasing.
        if (balance == null) {
            showNotLoggedInDialog()
            return
        }

        // Stops a second purchase while the repository still has a product request pending.
        if (DentRepository.hasPendingProductRequest()) {
            Logger.logWarning("Already purchasing package")
            return
        }

        // Product type of the package's data plan
        val productType = packageItem.dataPlan?.let {
            it.type
        }

        // check if user has mandatory account details
        if (!AccountStatusChecker.hasVerifiedNameAndEmail()) {
            showIncompleteAccountDialog()
            return
        }

        val activity = activity
        if (activity == null) {
            Logger.logWarning("activity is null, can't purchase")
            return
        }

        // The callback reads its first argument as the success flag and ignores the second; an
        // intercepting subclass suppresses the default notification.
        val purchase = PackagePurchase(packageItem, packagePriceOffer, phoneNumber, packageActivationType, purchaseMode, productType, null, { `object`, _ ->
            val purchaseSucceeded = `object` as Boolean
            if (!interceptPurchaseResult(listener, purchaseSucceeded, packageItem, packagePriceOffer, contact)) {
                notifyPurchaseResult(listener, purchaseSucceeded, packageItem, packagePriceOffer, contact)
            }
        })
        CheckoutSummaryActivity.start(activity, null, null, returnScreen, purchase, contact, productTypes, null, null, packageItem, packagePriceOffer, false)
    }

    /**
     * Return true to take over the result; notifyPurchaseResult is then skipped.
     */
    open fun interceptPurchaseResult(listener: PackageItemPurchaseListener, purchaseSucceeded: Boolean, packageItem: PackageItem, packagePriceOffer: PackagePriceOffer, contact: Contact?): Boolean {
        return false
    }

    protected fun continueAfterLogin() {
        // A user who is not logged in is sent to onboarding; a logged-in user goes straight to the
        // token offer with the current contact, product types, referral code and offer codes.
        if (!AuthenticationManager.isLoggedIn()) {
            openOnboarding()
        } else {
            openTokenOffer(contact)
        }
    }

    protected fun openOnboarding() {
        OnboardingRootActivity.start(activity)
    }

    private fun openTokenOffer(contact: Contact?) {
        // Does nothing once the fragment is detached.
        val activity = activity ?: return
        TokenOfferActivity.launch(activity, originScreen, null, contact, productTypes, referralCode, offerCodes)
    }

    /**
     * Checked first in startPurchase; returning false ends it with no dialog or log.
     */
    open fun canPurchase() = true

    fun setReferralCode(referralCode: String?) {
        this.referralCode = referralCode
    }

    fun setListener(listener: PackageItemPurchaseListener?) {
        this.listener = listener
    }

    protected fun notifyPurchaseResult(listener: PackageItemPurchaseListener, isPurchaseSuccessful: Boolean, packageItem: PackageItem, packagePriceOffer: PackagePriceOffer, contact: Contact?) {
        // The per-call listener is posted 200 ms later on the calling thread's looper. The
        // fragment-level listener below is called directly, so it receives the result first.
        Handler().postDelayed({ listener.onPurchaseResult(isPurchaseSuccessful, packageItem, packagePriceOffer, contact) }, 200)
        // Also notify the listener set on this fragment
        if (this.listener != null) {
            this.listener!!.onPurchaseResult(isPurchaseSuccessful, packageItem, packagePriceOffer, contact)
        }
    }

    private fun showIncompleteAccountDialog() {
        // No dialog when detached; the positive button opens account editing and the neutral one
        // just cancels.
        val context = context ?: return
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.esim_error_account_incomplete_title)
            .setMessage(R.string.esim_error_account_incomplete_body)
            .setPositiveButton(R.string.esim_error_account_incomplete_action) { dialog, which ->
                AccountEditActivity.start(activity)
            }
            .setNeutralButton(R.string.esim_error_account_incomplete_cancel) { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            .create()
        dialog.show()
    }

    protected fun showNotLoggedInDialog() {
        // Force login popup
        val title = getString(R.string.package_selection_not_logged_in_error_title)
        val message = getString(R.string.package_selection_not_logged_in_error_message)
        val login = getString(R.string.title_login)
        val cancel = getString(R.string.cancel_button)

        // Falls back to the application context when the fragment has no context.
        val context = context ?: DentApplication.getAppContext()
        val dialogBuilder = AlertDialog.Builder(context, R.style.AppTheme_DentDialog)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)
        dialogBuilder.setCancelable(true)
        dialogBuilder.setNegativeButton(cancel, null)
        dialogBuilder.setPositiveButton(login) { dialog, id -> continueAfterLogin() }
        val dialog = dialogBuilder.create()
        dialog.show()
    }
}
