package com.zallatia.dentapp.manager

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.inappbrowser.DentAppboyWebViewActivity
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleUtil
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import com.zallatia.dentapp.util.AccountUtil
import com.zallatia.dentapp.util.OfferWallPresenterUtil
import com.zallatia.dentcore.helper.UrlHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.AdMobManager
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.TapJoyOfferWallManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.util.AccountVerificationUtil
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentuicore.manager.UiCoreDeeplinkManager
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.ui.BaseActivity
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.gardatia.DesignSystemGardaTiaActivity
import com.zallatia.dentuicore.ui.tokenoffer.NavigationTarget
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity

/**
 * Holds no mutable state of its own. None of these handlers can be reached through
 * CoreDeeplinkManager until setup() has put them into its map.
 */
@StabilityInferred(parameters = 0)
object DeeplinkManager {

    private const val PRESENT_BUY_TOKENS = "dent://tokenset/buy"

    private const val PRESENT_MARKETPLACE = "dent://marketplace"

    private const val PRESENT_SHARE_SCREEN = "dent://share/app"

    private const val PRESENT_OFFER_WALL = "dent://offerwall/show"

    private const val PRESENT_REGISTRATION = "dent://register"

    private const val PRESENT_LOGIN = "dent://login"

    private const val PRESENT_CONTACT_SELECTION = "dent://contact_selection"

    /**
     * This key and PRESENT_MARKETPLACE_SELL_FLOW are the only public keys. The three browser keys
     * below do not open the link itself: they open the address carried in its "url" query
     * parameter.
     */
    const val PRESENT_URL_IN_IN_APP_BROWSER = "dent://in_app_browser"
    private const val PRESENT_URL_IN_EXTERNAL_BROWSER = "dent://external_browser"
    private const val PRESENT_URL_IN_BRAZE_BROWSER = "dent://braze_browser"

    private const val PRESENT_EARN = "dent://earn"

    private const val PRESENT_PACKAGE_SEARCH_WITH_NUMBER = "dent://packages/search"

    private const val PRESENT_VIDEO_AD = "dent://ads/video"

    private const val PRESENT_AFTERBURNER = "dent://afterburner"

    private const val PRESENT_VOUCHER_REDEEM_SCREEN = "dent://redeem_voucher"

    private const val PRESENT_DESIGN_SYSTEM_TEST = "dent://design_system_test"

    private const val PRESENT_ACCOUNT_DETAILS = "dent://account_details"

    private const val PRESENT_TRANSACTION_HISTORY = "dent://transaction_history"

    private const val NEWSLETTER_URL_SCHEME = "dent://newsletter"

    const val PRESENT_MARKETPLACE_SELL_FLOW = "dent://sell_flow"

    private const val OPEN_URL_IN_BRAZE_BROWSER = "braze://"
    private const val OPEN_URL_IN_IN_APP_BROWSER = "https://"

    /**
     * The login and registration links and the login button of presentLoginAlert all arrive here.
     * A session that is already logged in gets an error dialog instead of a second onboarding
     * flow.
     */
    private fun presentOnboarding(activity: Activity) {
        // ignore the call if the user is already logged in, and show a specific error message
        if (AuthenticationManager.isLoggedIn()) {
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.network_error_generic_title)
                setMessage(R.string.deeplink_login_error_already_logged_in)
                // A null listener makes the button only close the dialog.
                setPositiveButton(R.string.network_error_dialog_done, null)
            }.create().show()
            return
        }
        OnboardingRootActivity.presentWith(activity, false)
    }

    /**
     * The link's parameters are not read: a logged-in user always lands on the token offer screen
     * with the Earn tab as its target.
     */
    private fun presentBuyTokens(url: String, activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            presentLoginAlert(
                activity,
                R.string.package_selection_not_logged_in_error_title,
                R.string.package_selection_not_logged_in_error_message,
            )
            return
        }
        TokenOfferActivity.presentWithData(activity, NavigationTarget.EarnTab)
    }

    /**
     * Shared prompt for links that need a session. Login opens onboarding for the same activity,
     * and Cancel only closes the dialog.
     */
    private fun presentLoginAlert(
        activity: Activity,
        @StringRes title: Int,
        @StringRes message: Int,
    ) {
        val alert = AlertDialog.Builder(activity).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.title_login) { _, _ ->
                presentOnboarding(this@DeeplinkManager.run {
                    activity
                })
            }
            setNegativeButton(R.string.cancel_button, null)
        }.create()
        alert.show()
    }

    private fun presentNewsletterSubscription(activity: Activity): Boolean {
        NewsletterSubscriptionActivity.presentFrom(activity)
        return true
    }

    private fun presentNewsletter(url: String, activity: Activity) {
        val newsletterActionPathSegment = UrlHelper.segmentsFromURL(url)?.firstOrNull()
        if (newsletterActionPathSegment == null) {
            TDLog.w("missing path segment that describes the newsletter subscription action, like subscribe/unsubscribe ...")
            return
        }
        // Only "subscribe" opens a screen. Any other action is logged and ignored.
        when (newsletterActionPathSegment) {
            "subscribe" -> presentNewsletterSubscription(activity)
            else -> {
                TDLog.w("Unhandled newsletter action: $newsletterActionPathSegment")
            }
        }
    }

    /**
     * The sale flow starts only from a BaseActivity. From any other activity the link does nothing
     * and logs nothing.
     */
    private fun presentSellFlowActivity(activity: Activity) {
        (activity as? BaseActivity)
            ?.let {
                // Selling starts in plan mode, using the first sellable eSIM contract balance that
                // APIManager reports.
                PackageTradingSaleUtil.presentPackageTrading(
                    it,
                    APIManager.getFirstSellableEsimContractBalance(),
                    PackageSale.SaleMode.Plan,
                    PackageTradingSellRoot.Unknown,
                )
            }
    }

    private fun presentUrlInExternalBrowser(url: String, activity: Activity) {
        val urlParameter = UrlHelper.getUrlParameter("url", url)
        if (urlParameter.isNullOrBlank())
            return
        openUrlInExternalBrowser(urlParameter, activity)
    }

    private fun presentUrlInBrazeBrowser(url: String, activity: Activity) {
        // Only a missing parameter stops this handler. Unlike the two browser handlers around it,
        // a blank value is still passed on.
        val urlParameter = UrlHelper.getUrlParameter("url", url) ?: return
        openUrlInBrazeBrowser(urlParameter, activity)
    }

    private fun presentUrlInInAppBrowser(url: String, activity: Activity) {
        val urlParameter = UrlHelper.getUrlParameter("url", url)
        if (urlParameter.isNullOrBlank())
            return
        openUrlInInAppBrowser(urlParameter, activity)
    }

    private fun openUrlInInAppBrowser(url: String, activity: Activity) {
        // The advertising-ID placeholder is substituted before the page is shown. The remaining
        // arguments are passed to WebsiteManager unchanged.
        WebsiteManager.present(
            replaceIdfa(url),
            null,
            activity,
            false,
            true,
        )
    }

    private fun openUrlInBrazeBrowser(url: String, activity: Activity) {
        val urlCleaned = url.replace(OPEN_URL_IN_BRAZE_BROWSER, "")
        val intent = Intent(activity, DentAppboyWebViewActivity::class.java).apply {
            // The cleaned address travels to DentAppboyWebViewActivity as the "url" extra, so both
            // sides must use that key name.
            putExtra("url", urlCleaned)
        }
        activity.startActivity(intent)
    }

    private fun openUrlInExternalBrowser(url: String, activity: Activity) {
        WebsiteManager.presentUrlInExternalBrowser(activity, replaceIdfa(url))
    }

    /**
     * Replaces every "__dent_idfa__" token with TrackingManager's advertising ID. For example,
     * "...?id=__dent_idfa__" becomes "...?id=" followed by that ID. URLs without the token are
     * returned as they are.
     */
    private fun replaceIdfa(url: String) =
        if (url.contains("__dent_idfa__")) {
            url.replace("__dent_idfa__", TrackingManager.getAdvertisementId())
        } else {
            url
        }

    private fun presentPackageSearchWithNumber(url: String, activity: Activity) {
        // A missing "phonenumber" parameter ends the call. Otherwise surrounding whitespace is
        // trimmed.
        var phoneNumber = UrlHelper.getUrlParameter("phonenumber", url)?.trim() ?: return

        // Re-add + for numbers provided with +
        if (url.contains("+$phoneNumber") && !phoneNumber.startsWith("+"))
            phoneNumber = "+$phoneNumber"

        // The number is wrapped in an otherwise empty Contact for the package selection screen.
        val contact = Contact()
        contact.phoneNumber = phoneNumber
        PackageSelectionActivity.presentPackageSelection(activity, contact, true)
    }

    private fun presentAfterburner(url: String, activity: Activity) {
        // Unlike the other login checks, this one also logs an error before showing the prompt.
        if (!AuthenticationManager.isLoggedIn()) {
            TDLog.e("Unable to start afterburner because there's no user logged in")
            presentLoginAlert(
                activity,
                R.string.network_error_login_needed_title,
                R.string.network_error_login_needed_description,
            )
            return
        }
        AfterburnerManager.presentAfterburnerWithOptionalTeaser(activity)
    }

    private fun presentDashboard(url: String, activity: Activity) {
        presentRootActivityWithTab(AppCategory.Dashboard, activity)
    }

    private fun presentEsim(url: String, activity: Activity) {
        presentRootActivityWithTab(AppCategory.Esim, activity)
    }

    private fun presentVoice(url: String, activity: Activity) {
        presentRootActivityWithTab(AppCategory.Voip, activity)
    }

    private fun presentMarketplace(url: String, activity: Activity) {
        presentRootActivityWithTab(AppCategory.PackageTradingRoot, activity)
    }

    private fun presentEarn(url: String, activity: Activity) {
        presentRootActivityWithTab(AppCategory.Earn, activity)
    }

    /**
     * Inside RootActivity only the visible tab changes. From any other activity that activity is
     * finished and RootActivity is launched on the requested tab, so the link's screen does not
     * remain underneath.
     */
    private fun presentRootActivityWithTab(
        tabIdentifier: AppCategory,
        activity: Activity,
        clearBackstack: Boolean = false,
    ) {
        if (activity is RootActivity) {
            activity.showTab(tabIdentifier)
        } else {
            activity.finish()
            RootActivity.presentRootActivity(activity, tabIdentifier)
        }
    }

    @JvmStatic
    fun setup() {
        // UiCoreDeeplinkManager registers first. putAll then replaces any entry that has the same
        // key, so the handlers below win on a shared key.
        UiCoreDeeplinkManager.setup()
        // Keys are URL prefixes or exact strings. How a URL is matched to a key is decided inside
        // CoreDeeplinkManager. Only the offer-wall lambda reads the isExternalDeeplink flag.
        CoreDeeplinkManager.deeplinks.putAll(
            mapOf<String, (url: String, activity: Activity, isExternalDeeplink: Boolean) -> Unit>(
                OPEN_URL_IN_IN_APP_BROWSER to { url, activity, _ -> openUrlInInAppBrowser(url, activity) },
                OPEN_URL_IN_BRAZE_BROWSER to { url, activity, _ -> openUrlInBrazeBrowser(url, activity) },
                PRESENT_REGISTRATION to { _, activity, _ -> presentOnboarding(activity) },
                PRESENT_LOGIN to { _, activity, _ -> presentOnboarding(activity) },
                PRESENT_SHARE_SCREEN to { url, activity, _ -> presentShareScreen(url, activity) },
                PRESENT_BUY_TOKENS to { url, activity, _ -> presentBuyTokens(url, activity) },
                PRESENT_PACKAGE_SEARCH_WITH_NUMBER to { url, activity, _ -> presentPackageSearchWithNumber(url, activity) },
                PRESENT_TRANSACTION_HISTORY to { url, activity, _ -> presentTransactionHistory(url, activity) },
                "dent://dashboard" to { url, activity, _ -> presentDashboard(url, activity) },
                PRESENT_MARKETPLACE to { url, activity, _ -> presentMarketplace(url, activity) },
                PRESENT_OFFER_WALL to { url, activity, isExternalDeeplink ->
                    presentClaimRewardInfoFragment(url, activity, isExternalDeeplink)
                },
                PRESENT_URL_IN_IN_APP_BROWSER to { url, activity, _ -> presentUrlInInAppBrowser(url, activity) },
                PRESENT_URL_IN_EXTERNAL_BROWSER to { url, activity, _ -> presentUrlInExternalBrowser(url, activity) },
                PRESENT_URL_IN_BRAZE_BROWSER to { url, activity, _ -> presentUrlInBrazeBrowser(url, activity) },
                "dent://voice" to { url, activity, _ -> presentVoice(url, activity) },
                "dent://esim" to { url, activity, _ -> presentEsim(url, activity) },
                PRESENT_CONTACT_SELECTION to { url, activity, _ -> presentContactSelection(url, activity) },
                PRESENT_VIDEO_AD to { url, activity, _ -> presentVideo(url, activity) },
                PRESENT_EARN to { url, activity, _ -> presentEarn(url, activity) },
                PRESENT_AFTERBURNER to { url, activity, _ -> presentAfterburner(url, activity) },
                NEWSLETTER_URL_SCHEME to { url, activity, _ -> presentNewsletter(url, activity) },
                PRESENT_VOUCHER_REDEEM_SCREEN to { _, activity, _ -> presentVoucherRedeem(activity) },
                PRESENT_ACCOUNT_DETAILS to { _, activity, _ -> presentAccountDetails(activity) },
                "dent://account_or_login" to { _, activity, _ -> presentAccountOrLogin(activity) },
                "dent://tabs" to { _, activity, _ -> presentRootActivity(activity) },
                PRESENT_DESIGN_SYSTEM_TEST to { _, activity, _ -> presentDesignSystemGardaTiaActivity(activity) },
                PRESENT_MARKETPLACE_SELL_FLOW to { _, activity, _ -> presentSellFlowActivity(activity) },
            ),
        )
    }

    /**
     * The true flag is passed on to AccountUtil, which chooses between the account screen and
     * login.
     */
    private fun presentAccountOrLogin(activity: Activity) {
        AccountUtil.showAccountOrLogin(activity, true)
    }

    /**
     * Forwards to presentOfferWall, keeping the external-link flag so that check still applies.
     */
    private fun presentClaimRewardInfoFragment(
        url: String,
        activity: Activity,
        isExternalDeeplink: Boolean,
    ) {
        presentOfferWall(url, activity, isExternalDeeplink)
    }

    private fun presentContactSelection(url: String, activity: Activity) {
        // Optional products parameter. If this is provided we will select products, otherwise every product will be
        // selectable.
        val productsUrlParam = UrlHelper.getUrlParameter("products", url) ?: ""

        val contact = Contact()
        contact.phoneNumber = APIManager.getAccount()?.phoneNumber
        // An empty product list becomes null. Per the note above, that leaves every product
        // selectable instead of none.
        val showProducts = DataPlanUtil.productTypesFromURLParamList(productsUrlParam).let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        activity.startActivity(
            ContactSelectionActivity.createIntent(activity, showProducts),
        )
    }

    private fun presentRootActivity(activity: Activity) {
        // Reopens the tab id that SettingsManager reports as selected.
        presentRootActivityWithTab(SettingsManager.getSelectedTabIdentifier(), activity)
    }

    private fun presentVideoAdMob(url: String, activity: Activity) {
        // The ad unit id is required, and its absence is only logged at info level. The optional
        // "payload" is passed to AdMob as it is and may be null.
        val supplierAdId = UrlHelper.getUrlParameter("supplierAdId", url)
        if (supplierAdId == null) {
            TDLog.i("Cannot show rewarded video. No supplierAdId.")
            return
        }
        val payload = UrlHelper.getUrlParameter("payload", url)
        AdMobManager.presentRewardedVideo(activity, supplierAdId, payload)
    }

    private fun presentVideoTapjoy(url: String, activity: Activity) {
        // Tapjoy reuses the "supplierAdId" parameter as the name of the placement to create and
        // present.
        val tapjoyPlacement = UrlHelper.getUrlParameter("supplierAdId", url)
        if (tapjoyPlacement == null) {
            TDLog.i("Cannot show Tapjoy video. No supplierAdId.")
            return
        }

        val placement =
            TapJoyOfferWallManager.createPlacement(tapjoyPlacement, null)
        TapJoyOfferWallManager.presentPlacement(placement, null)
    }

    /**
     * Starts the share activity
     */
    private fun presentShareScreen(url: String, activity: Activity) {
        // Order matters: a logged-out user gets the login prompt, while a logged-in but untrusted
        // user gets nothing at all, with no dialog and no log.
        when {
            !AuthenticationManager.isLoggedIn() -> {
                presentLoginAlert(
                    activity,
                    R.string.deeplink_sharing_error_not_logged_in_title,
                    R.string.deeplink_sharing_error_not_logged_in,
                )
            }
            // return here exits the whole function. The else branch is the only one that starts
            // the share screen.
            !isTrustedUser() -> return
            else -> {
                val intent = Intent(activity, ShareAppActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Guarded like the voucher and account-details links, using the same generic login title and
     * description.
     */
    private fun presentTransactionHistory(url: String, activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            presentLoginAlert(
                activity,
                R.string.network_error_login_needed_title,
                R.string.network_error_login_needed_description,
            )
            return
        }
        TransactionHistoryActivity.present(activity)
    }

    /**
     * True only when a session exists and AccountVerificationUtil marks the account as trusted, so
     * trust is never checked without a login.
     */
    private fun isTrustedUser(): Boolean =
        AuthenticationManager.isLoggedIn() && AccountVerificationUtil.isTrusted()

    private fun presentVideo(url: String, activity: Activity) {
        // Untrusted or logged-out users get no prompt here, unlike the share and offer-wall links.
        if (!isTrustedUser()) {
            return
        }
        val supplier = UrlHelper.getUrlParameter("supplier", url)
        // The "supplier" value is compared against the supplier strings of the AdMob and TapJoy
        // assignment types. A missing or unknown supplier falls through both branches and shows
        // nothing.
        if (supplier == RewardItem.Assignment.AssignmentSupplier.AdMob.supplier) {
            presentVideoAdMob(url, activity)
        } else if (supplier == RewardItem.Assignment.AssignmentSupplier.TapJoy.supplier) {
            presentVideoTapjoy(url, activity)
        }
    }

    private fun presentOfferWall(
        url: String,
        activity: Activity,
        isExternalDeeplink: Boolean,
    ) {
        // Deep linking into Offerwalls from outside the app is not allowed
        if (isExternalDeeplink) {
            TDLog.i("Deep linking into Offerwalls externally is not allowed.")
            return
        }

        if (!AuthenticationManager.isLoggedIn()) {
            presentLoginAlert(
                activity,
                R.string.offer_wall_not_logged_in_error_title,
                R.string.offer_wall_not_logged_in_error_message,
            )
            return
        }
        // At this point the user is logged in, so a false result here means the account is not
        // trusted. That case returns silently.
        if (!isTrustedUser()) {
            return
        }

        // "type" may be absent, and a null is passed on so OfferWallPresenterUtil decides what to
        // show.
        val type = UrlHelper.getUrlParameter("type", url)
        OfferWallPresenterUtil.presentOfferWallForDeeplinkType(activity, type)
    }

    private fun presentVoucherRedeem(activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            presentLoginAlert(
                activity,
                R.string.network_error_login_needed_title,
                R.string.network_error_login_needed_description,
            )
            return
        }
        VoucherCodeActivity.presentFrom(activity)
    }

    /**
     * Opens the account editor only for a logged-in user. Otherwise the generic login prompt is
     * shown.
     */
    private fun presentAccountDetails(activity: Activity) {
        if (!AuthenticationManager.isLoggedIn()) {
            presentLoginAlert(
                activity,
                R.string.network_error_login_needed_title,
                R.string.network_error_login_needed_description,
            )
            return
        }
        AccountEditActivity.presentForEditing(activity)
    }

    /**
     * Opens with no login check, the same as onboarding's entry point.
     */
    private fun presentDesignSystemGardaTiaActivity(activity: Activity) {
        DesignSystemGardaTiaActivity.presentFrom(activity)
    }

    fun handleNewsItem(newsItem: NewsItem, activity: Activity) {
        // News items without a URL are ignored.
        val url = newsItem.url ?: return
        // The open is tracked only when CoreDeeplinkManager reports that it handled the URL, so
        // unhandled links are not counted.
        if (CoreDeeplinkManager.deeplink(url, activity)) {
            TrackingManager.trackNewsItemOpened(newsItem, activity)
        }
    }

    fun isOfferWallURL(url: String?): Boolean {
        url ?: return false
        return url.startsWith(PRESENT_OFFER_WALL, ignoreCase = true)
    }

    /**
     * The same case-insensitive prefix test as isOfferWallURL, written as one expression: a null
     * URL gives false.
     */
    fun isShareAppURL(url: String?): Boolean =
        url?.startsWith(PRESENT_SHARE_SCREEN, ignoreCase = true) ?: false
}
