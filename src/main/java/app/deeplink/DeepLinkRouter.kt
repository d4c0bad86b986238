package app.deeplink

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.balance.AccountStatusChecker
import app.balance.DataPlanUnits
import app.base.BaseActivity
import app.core.AdManager
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DeeplinkRouter
import app.core.PreferenceStorage
import app.core.TapjoyManager
import app.duration.UriParser
import app.flags.AuthenticationManager
import app.log.logError
import app.log.logInfo
import app.log.logWarning
import app.nav.EntryPoint
import app.offerwall.AccountBalanceFormatter
import app.offerwall.OfferWallNavigator
import app.webbrowser.DeepLinkRegistrar
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.model.inappcampaign.InAppCampaignData
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.inappbrowser.DentAppboyWebViewActivity
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleUtil
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentapp.ui.referral.InAppCampaignActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.gardatia.DesignSystemGardaTiaActivity
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity

/**
 * Holds no state of its own, so every handler reads login state and query parameters afresh on
 * each call.
 */
object DeepLinkRouter {

    /**
     * True only for a logged-in user with a verified phone. Login is checked first, so
     * AccountStatusChecker is not asked when logged out. The offer wall, share and rewarded video
     * links use this check, and a false result ends them without any message.
     */
    private fun isFeatureAvailable(): Boolean {
        if (!AuthenticationManager.isLoggedIn())
            return false

        return AccountStatusChecker.isPhoneVerified()
    }

    private fun openInAppBrowser(url: String, activity: Activity) {
        val cleanedUrl = url.replace("braze://", "")
        val intent = Intent(activity, DentAppboyWebViewActivity::class.java)
        intent.putExtra("url", cleanedUrl)
        activity.startActivity(intent)
    }

    /**
     * The external and braze browser paths both substitute the advertising id first; the in-app
     * browser above does not.
     */
    private fun openExternalBrowser(url: String, activity: Activity) {
        val formattedUrl = replaceIdfa(url)
        WebViewLauncher.openExternalUrl(activity, formattedUrl)
    }

    private fun openBrazeBrowser(url: String, activity: Activity) {
        val formattedUrl = replaceIdfa(url)
        WebViewLauncher.openUrl(formattedUrl, null, activity, false, true)
    }

    /**
     * A logged-out user gets the login dialog instead of the screen, and its positive button goes
     * through showLoginOrOnboarding.
     */
    private fun openAccountEdit(activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            showLoginDialog(activity, R.string.network_error_login_needed_title, R.string.network_error_login_needed_description)
        } else {
            AccountEditActivity.start(activity)
        }
    }

    /**
     * When logged out, this logs an error and offers login; otherwise AfterburnerManager opens the
     * screen.
     */
    private fun openAfterburner(dentUrl: String, activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            logError("Unable to start afterburner because there's no user logged in")
            showLoginDialog(activity, R.string.network_error_login_needed_title, R.string.network_error_login_needed_description)
        } else {
            AfterburnerManager.openAfterburner(activity)
        }
    }

    /**
     * Starts the token offer with EntryPoint.EarnTab as its entry point. Logged-out users see the
     * package-selection login texts.
     */
    private fun openTokenOffer(url: String, activity: Activity) {
       if(AuthenticationManager.isLoggedIn()) {
           TokenOfferActivity.launch(activity, EntryPoint.EarnTab)
       } else {
           showLoginDialog(activity, R.string.package_selection_not_logged_in_error_title, R.string.package_selection_not_logged_in_error_message)
       }
    }

    /**
     * Reads "products", using an empty string when it is absent, and parses it into product types;
     * when nothing parses it passes null rather than an empty set. The primary contact gets the
     * account's phone number, which is null when there is no account.
     */
    private fun openContactSelection(url: String, activity: Activity) {
        val products = UriParser.getQueryParameter("products", url) ?: ""
        val primaryContact = Contact()
        primaryContact.phoneNumber = DentRepository.account?.phoneNumber
        val productTypeSet = DataPlanUnits.parseProductTypes(products)
        val preSelectedProductTypeSet = if (productTypeSet.isNotEmpty()) productTypeSet else null

        activity.startActivity(ContactSelectionActivity.createIntent(activity, primaryContact, preSelectedProductTypeSet))
    }

    /**
     * Takes "url" from the query map and forces the https scheme with UriParser.withScheme.
     * Without that parameter nothing opens and a warning is logged.
     */
    private fun openInAppCampaign(url: String, activity: Activity) {
        val campaignUrl = UriParser.getQueryParameters(url)["url"]
        campaignUrl?.let {
            InAppCampaignActivity.start(
                activity,
                InAppCampaignData(UriParser.withScheme(it, "https"))
            )
        } ?: logWarning("Unable to handle deeplink $url, the parameter url was missing")
    }

    /**
     * Cancel only dismisses the dialog. Login calls showLoginOrOnboarding, which checks login
     * state again at the moment of the tap.
     */
    private fun showLoginDialog(activity: Activity, title: Int, message: Int) {
        val loginDialog = AlertDialog.Builder(activity).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.title_login) { _, _ -> showLoginOrOnboarding(activity) }
            setNegativeButton(R.string.cancel_button, null)
        }

        loginDialog.create().apply { show() }
    }

    /**
     * Only the first path segment counts. "subscribe" is the one action handled; any other action,
     * or a missing segment, only logs a warning.
     */
    private fun handleNewsletter(url: String, activity: Activity) {
        val action = UriParser.getPathSegments(url)?.firstOrNull()
        if (action != null) {
            when(action) {
                "subscribe" -> openNewsletterSubscription(activity)
                else -> logWarning("Unhandled newsletter action: $action")
            }
        } else {
            logWarning("missing path segment that describes the newsletter subscription action, like subscribe/unsubscribe ...")
        }
    }

    /**
     * Returns true, which handleNewsletter does not use.
     */
    private fun openNewsletterSubscription(activity: Activity): Boolean {
        NewsletterSubscriptionActivity.startActivity(activity)
        return true
    }

    private fun openVoipTab(url: String, activity: Activity) = openRootTab(AppCategory.Voip, activity)

    private fun openPreferences(activity: Activity) {
        AccountBalanceFormatter.openAccountOrLogin(activity, true)
    }

    private fun handleOfferwall(url: String, activity: Activity, isExternalDeeplink: Boolean) = openOfferwall(url, activity, isExternalDeeplink)

    /**
     * The order matters. External links are refused before login is checked, so a logged-out user
     * following an external offer wall link sees no dialog. Logged-out users then get the offer
     * wall login dialog, and logged-in users without a verified phone stop silently. The "type"
     * parameter may be null and is passed on as it is.
     */
    private fun openOfferwall(url: String, activity: Activity, isExternalDeeplink: Boolean) {
        if (isExternalDeeplink) {
            logInfo("Deep linking into Offerwalls externally is not allowed.")
            return
        }

        if (!AuthenticationManager.isLoggedIn()) {
            showLoginDialog(activity,R.string.offer_wall_not_logged_in_error_title, R.string.offer_wall_not_logged_in_error_message)
            return
        }

        if (!isFeatureAvailable()) {
            return
        }

        val offerwallType = UriParser.getQueryParameter("type", url)
        OfferWallNavigator.openOfferWallByType(activity, offerwallType)
    }

    /**
     * A user who is already logged in gets an error dialog rather than a second login, and a
     * logged-out user starts onboarding.
     */
    private fun showLoginOrOnboarding(activity: Activity) {
        if (AuthenticationManager.isLoggedIn()) {
            val errorDialog = AlertDialog.Builder(activity).apply {
                setTitle(R.string.network_error_generic_title)
                setMessage(R.string.deeplink_login_error_already_logged_in)
                setPositiveButton(R.string.network_error_dialog_done, null)
            }

            errorDialog.create().apply { show() }
        } else {
            OnboardingRootActivity.start(activity)
        }
    }

    /**
     * Nothing opens when "phonenumber" is missing. For example, if the parsed value is " 123" and
     * the url contains "+123", the trimmed "123" gets its "+" back and the contact uses "+123". A
     * value that already starts with "+" is kept as it is.
     */
    private fun openPackageSelection(url: String, activity: Activity) {
        val phoneNumberString = UriParser.getQueryParameter("phonenumber", url)
        phoneNumberString?.let {
            val trimmedPhoneNumber = it.trim()
            // Restore a leading "+" that the raw url carries but the parsed value lacks
            val phoneNumber = if (url.contains("+$trimmedPhoneNumber") && !trimmedPhoneNumber.startsWith("+")) "+$trimmedPhoneNumber" else trimmedPhoneNumber
            val contact = Contact()
            contact.phoneNumber = phoneNumber
            PackageSelectionActivity.launch(activity, contact, true)
        }
    }

    /**
     * Opens the tab last stored through AppPreferences, using the same RootActivity logic as the
     * fixed tab links.
     */
    private fun openDefaultTab(activity: Activity) {
        val lastSelectedTab = AppPreferences.getSelectedTab(PreferenceStorage)
        openRootTab(lastSelectedTab, activity)
    }

    /**
     * Inside a RootActivity the tab switches in place. From any other activity, that activity is
     * finished before RootActivity starts on the tab.
     */
    private fun openRootTab(tabIdentifier: AppCategory, activity: Activity, clearBackstack: Boolean = false) {
        if (activity is RootActivity) {
            activity.openTab(tabIdentifier)
        } else {
            activity.finish()
            RootActivity.start(activity, tabIdentifier)
        }
    }

    /**
     * Only a BaseActivity can start a sale; any other activity returns with no effect. The sale
     * uses the first contract balance in plan mode, with Unknown as the sale root.
     */
    private fun sellPackage(activity: Activity) {
        val target = activity as? BaseActivity ?: return
        PackageTradingSaleUtil.canStartSale(
            parentActivity = target,
            balanceItem = DentRepository.firstContractBalance,
            mode = PackageSale.SaleMode.Plan,
            packageTradingSellRoot = PackageTradingSellRoot.Unknown,
        )
    }

    /**
     * Login is checked first so the dialog can mention sharing; a logged-in user without a
     * verified phone gets nothing.
     */
    private fun openShareApp(url: String, activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            showLoginDialog(activity, R.string.deeplink_sharing_error_not_logged_in_title, R.string.deeplink_sharing_error_not_logged_in)
            return
        }

        if (!isFeatureAvailable())
            return

        activity.startActivity(Intent(activity, ShareAppActivity::class.java))
    }

    /**
     * Uses the same login gate and generic login-needed texts as the voucher and account links.
     */
    private fun openTransactionHistory(url: String, activity: Activity) {
        if(AuthenticationManager.isLoggedIn()) {
            TransactionHistoryActivity.start(activity)
        } else {
            showLoginDialog(activity, R.string.network_error_login_needed_title, R.string.network_error_login_needed_description)
        }
    }

    private fun openWebUrl(url: String, activity: Activity) {
        val redirectUrl = UriParser.getQueryParameter("url", url)
        redirectUrl?.let {
            openInAppBrowser(it, activity)
        }
    }

    private fun openExternalUrl(url: String, activity: Activity) {
        val redirectUrl = UriParser.getQueryParameter("url", url)
        if (!redirectUrl.isNullOrBlank()) {
            openExternalBrowser(redirectUrl, activity)
        }
    }

    private fun openBrazeUrl(url: String, activity: Activity) {
        val redirectUrl = UriParser.getQueryParameter("url", url)
        if (!redirectUrl.isNullOrBlank()) {
            openBrazeBrowser(redirectUrl, activity)
        }
    }

    /**
     * Needs a logged-in user with a verified phone. "supplier" must match the AdMob or Tapjoy
     * supplier string exactly, and any other or missing supplier does nothing.
     */
    private fun openRewardedVideo(url: String, activity: Activity) {
        if (!isFeatureAvailable())
            return

        val supplier = UriParser.getQueryParameter("supplier", url)

        if (supplier == RewardItem.Assignment.AssignmentSupplier.AdMob.supplier) {
            showAdMobVideo(url, activity)
        } else if (supplier == RewardItem.Assignment.AssignmentSupplier.TapJoy.supplier) {
            showTapjoyVideo(url, activity)
        }
    }

    /**
     * Logs an info line when "supplierAdId" is missing. "payload" may be null and goes to
     * AdManager.showRewarded as it is.
     */
    private fun showAdMobVideo(url: String, activity: Activity) = UriParser.getQueryParameter("supplierAdId", url)?.let { supplierAdId ->
        val payload = UriParser.getQueryParameter("payload", url)
        AdManager.showRewarded(activity, supplierAdId, payload)
    } ?: logInfo("Cannot show rewarded video. No supplierAdId.")

    /**
     * Creates a placement for the ad id without a listener and shows it at once; a null placement
     * from getPlacement is passed straight to showPlacement.
     */
    private fun showTapjoyVideo(url: String, activity: Activity) = UriParser.getQueryParameter("supplierAdId", url)?.let { supplierAdId ->
        TapjoyManager.showPlacement(TapjoyManager.getPlacement(supplierAdId, null), null)
    } ?: logInfo("Cannot show Tapjoy video. No supplierAdId.")

    private fun openVoucher(activity: Activity) {
        if (AuthenticationManager.isLoggedIn()) {
            VoucherCodeActivity.start(activity)
        } else {
            showLoginDialog(activity, R.string.network_error_login_needed_title, R.string.network_error_login_needed_description)
        }
    }

    // Substitutes the advertising id placeholder in the url
    private fun replaceIdfa(url: String): String {
        // For example, "a?id=__dent_idfa__" becomes "a?id=" followed by
        // AnalyticsManager.getAdvertisingId(). A url without the placeholder is returned
        // untouched, and the id is not fetched.
        if (!url.contains("__dent_idfa__")) {
            return url
        }

        return url.replace("__dent_idfa__", AnalyticsManager.getAdvertisingId())
    }

    /**
     * Each fixed tab link maps to one AppCategory and behaves as openRootTab does.
     */
    private fun openDashboard(url: String, activity: Activity) = openRootTab(AppCategory.Dashboard, activity)

    private fun openDesignSystem(activity: Activity) = DesignSystemGardaTiaActivity.start(activity)

    private fun openEarnTab(url: String, activity: Activity) = openRootTab(AppCategory.Earn, activity)

    private fun openEsim(url: String, activity: Activity) = openRootTab(AppCategory.Esim, activity)

    private fun openPackageTradingRoot(url: String, activity: Activity) = openRootTab(AppCategory.PackageTradingRoot, activity)

    /**
     * Sends the item's url through DeeplinkRouter and records the analytics click only when route
     * reports it handled; an item without a url does nothing.
     */
    fun openNewsItem(newsItem: NewsItem, activity: Activity) {
        val url = newsItem.url ?: return
        val isHandled = DeeplinkRouter.route(url, activity)
        if (isHandled) {
            AnalyticsManager.onNewsItemClick(newsItem, activity)
        }
    }

    fun isShareAppDeeplink(url: String?): Boolean {
        if (url == null) {
            return false
        }
        return url.startsWith("dent://share/app", ignoreCase = true)
    }

    @JvmStatic
    fun registerRoutes() {
        // The registrar runs first, and putAll then replaces any handler already stored under the
        // same key.
        DeepLinkRegistrar.registerDeepLinks()
        DeeplinkRouter.getHandlers().putAll(mapOf(
            "https://" to { url: String, activity: Activity, _: Boolean -> openBrazeBrowser(url, activity) },
            "braze://" to { url: String, activity: Activity, _: Boolean -> openInAppBrowser(url, activity) },
            "dent://register" to { _: String, activity: Activity, _: Boolean -> showLoginOrOnboarding(activity) },
            "dent://login" to { _: String, activity: Activity, _: Boolean -> showLoginOrOnboarding(activity) },
            "dent://share/app" to { url: String, activity: Activity, _: Boolean -> openShareApp(url, activity) },
            "dent://tokenset/buy" to { url: String, activity: Activity, _: Boolean -> openTokenOffer(url, activity) },
            "dent://packages/search" to { url: String, activity: Activity, _: Boolean -> openPackageSelection(url, activity) },
            "dent://transaction_history" to { url: String, activity: Activity, _: Boolean -> openTransactionHistory(url, activity) },
            "dent://dashboard" to { url: String, activity: Activity, _: Boolean -> openDashboard(url, activity) },
            "dent://marketplace" to { url: String, activity: Activity, _: Boolean -> openPackageTradingRoot(url, activity) },
            "dent://offerwall/show" to { url: String, activity: Activity, isExternalDeeplink: Boolean -> handleOfferwall(url, activity, isExternalDeeplink) },
            "dent://in_app_browser" to { url: String, activity: Activity, _: Boolean -> openBrazeUrl(url, activity) },
            "dent://external_browser" to { url: String, activity: Activity, _: Boolean -> openExternalUrl(url, activity) },
            "dent://braze_browser" to { url: String, activity: Activity, _: Boolean -> openWebUrl(url, activity) },
            "dent://voice" to { url: String, activity: Activity, _: Boolean -> openVoipTab(url, activity) },
            "dent://esim" to { url: String, activity: Activity, _: Boolean -> openEsim(url, activity) },
            "dent://contact_selection" to { url: String, activity: Activity, _: Boolean -> openContactSelection(url, activity) },
            "dent://ads/video" to { url: String, activity: Activity, _: Boolean -> openRewardedVideo(url, activity) },
            "dent://earn" to { url: String, activity: Activity, _: Boolean -> openEarnTab(url, activity) },
            "dent://afterburner" to { url: String, activity: Activity, _: Boolean -> openAfterburner(url, activity) },
            "dent://newsletter" to { url: String, activity: Activity, _: Boolean -> handleNewsletter(url, activity) },
            "dent://redeem_voucher" to { _: String, activity: Activity, _: Boolean -> openVoucher(activity) },
            "dent://account_details" to { _: String, activity: Activity, _: Boolean -> openAccountEdit(activity) },
            "dent://account_or_login" to { _: String, activity: Activity, _: Boolean -> openPreferences(activity) },
            "dent://tabs" to { _: String, activity: Activity, _: Boolean -> openDefaultTab(activity) },
            "dent://design_system_test" to { _: String, activity: Activity, _: Boolean -> openDesignSystem(activity) },
            "dent://sell_flow" to { _: String, activity: Activity, _: Boolean -> sellPackage(activity) },
            "dent://in_app_campaign" to { url: String, activity: Activity, _: Boolean -> openInAppCampaign(url, activity) },
        ))
    }
}
