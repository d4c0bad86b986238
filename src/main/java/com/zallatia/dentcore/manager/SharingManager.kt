/*
 * Builds Branch referral links for the signed-in user, reads back the parameters of the link that
 * referred this install, and reports referral credit amounts, using ScreenshotModeManager values
 * when screenshot mode is on. The link getters call identifyUser first, which sets the Branch
 * identity from AuthenticationManager. convertCreditsIfNeeded asks APIManager to convert referral
 * credits at most once per process. When sharing is disabled or Branch has not identified the
 * user, it marks the request pending, and retries either when setIdentity completes or when a
 * REFERRAL_CONFIGURATION_CHANGED notification arrives through EventBus, which the object joins on
 * first access.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.referral.ReferralItem
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

object SharingManager {
    /**
     * Set once the conversion call is sent and never cleared here, so every later
     * convertCreditsIfNeeded returns early.
     */
    private var creditsConvertRequested: Boolean = false
    /**
     * True while a conversion was deferred because sharing was off or the Branch user was not yet
     * identified.
     */
    internal var hasPendingConvertRequest: Boolean = false

    var displayedShareApp: Boolean = false
    val linkProperties: LinkProperties?
        get() {
            // Each read calls identifyUser, so Branch setIdentity runs again every time.
            if (identifyUser().not()) {
                return null
            }

            // A user name is required; missing first or last names become empty strings.
            val userName = APIManager.account?.userName ?: return null
            val firstName = APIManager.account?.firstName ?: ""
            val lastName = APIManager.account?.lastName ?: ""

            val linkProperties = LinkProperties()
            linkProperties.setChannel("Android App")
            linkProperties.setFeature("referral")
            linkProperties.setCampaign("In App Referral Campaign")
            linkProperties.addControlParameter("referrer-phone", userName)
            linkProperties.addControlParameter("referrer-first-name", firstName)
            linkProperties.addControlParameter("referrer-last-name", lastName)
            return linkProperties
        }
    val referralItem: ReferralItem?
        get() {
            // valueOrNull turns absent or empty keys into null fields on the item.
            val params = Branch.getInstance().latestReferringParams
            val campaign = valueOrNull("~campaign", params)
            val channel = valueOrNull("~channel", params)
            val link = valueOrNull("+referrer", params)
            val phone = valueOrNull("referrer-phone", params)
            val firstName = valueOrNull("referrer-first-name", params)
            val lastName = valueOrNull("referrer-last-name", params)

            val referralItem = ReferralItem()
            referralItem.campaignName = campaign
            referralItem.channel = channel
            referralItem.referralLink = link
            referralItem.referrerPhone = phone
            referralItem.referrerFirstName = firstName
            referralItem.referrerLastName = lastName

            // Screenshot mode replaces every field, blanking the link fields to empty strings and
            // using the demo contact.
            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                referralItem.campaignName = ""
                referralItem.channel = ""
                referralItem.referralLink = ""
                referralItem.referrerPhone = ScreenshotModeManager.contact.phoneNumber
                referralItem.referrerFirstName = ScreenshotModeManager.contact.firstName
                referralItem.referrerLastName = ScreenshotModeManager.contact.lastName
            }

            return referralItem
        }
    val referreeCredits: DentToken?
        get() {
            // Falls back to 0.0 when no referral configuration is loaded, so a DentToken is
            // returned even though the type is nullable.
            var credits = APIManager.referralConfiguration?.refereeAmount ?: 0.0

            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                credits = ScreenshotModeManager.referralConfiguration.refereeAmount
            }

            val dentToken = DentToken()
            dentToken.amount = credits
            return dentToken
        }
    val referrerCredits: DentToken?
        get() {
            var credits = APIManager.referralConfiguration?.referrerAmount ?: 0.0

            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                credits = ScreenshotModeManager.referralConfiguration.referrerAmount
            }

            val dentToken = DentToken()
            dentToken.amount = credits
            return dentToken
        }
    val registeredNetworkNotifications: MutableList<APIManager.NetworkNotification.Name>
        get() {
            // A new list is built on each read.
            return mutableListOf(REFERRAL_CONFIGURATION_CHANGED)
        }
    val shortUrlString: String?
        get() {
            val branchUniversalObject = branchObject ?: return null
            val linkProperties = linkProperties ?: return null

            val url = branchUniversalObject.getShortUrl(CoreProvider.AppContext(), linkProperties)
            // URLs over 100 characters are dropped: a 120-character URL yields null, and a null
            // URL has length 0 and is returned as null.
            return if ((url?.length ?: 0) > 100) null else url
        }

    private fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when (notification.name) {
            REFERRAL_CONFIGURATION_CHANGED -> when {
                // Only a previously deferred conversion is retried; otherwise the configuration
                // change is ignored.
                hasPendingConvertRequest.not() -> return

                else -> convertCreditsIfNeeded()
            }

            else -> {}
        }
    }

    private fun registerNotifications() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun convertCreditsIfNeeded() {
        when {
            (isSharingEnabled && Branch.getInstance().isUserIdentified).not() -> {
                hasPendingConvertRequest = true
                return
            }
        }

        // Pending is cleared before the once-only check, so later notifications do not retry after
        // the call was sent.
        hasPendingConvertRequest = false
        when {
            creditsConvertRequested -> return
        }

        creditsConvertRequested = true
        APIManager.convertReferralCredits(CoreProvider.AppContext())
    }

    private fun valueOrNull(key: String, referringParams: JSONObject): String? {
        if (referringParams.has(key).not()) {
            return null
        }

        val value = referringParams.getString(key) ?: return null
        // An empty string is treated the same as a missing key.
        if (value.isEmpty()) {
            return null
        }

        return value
    }

    /*
     * Network
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        // Notifications without a name are ignored.
        notification.name ?: return

        for (registeredNetworkNotification in this.registeredNetworkNotifications) {
            if (notification.name != registeredNetworkNotification) {
                continue
            }

            onRegisteredNetworkNotification(notification)
            // Stops at the first match so a notification is handled at most once.
            break
        }
    }

    /*
     * Methods
     */
    fun identifyUser(): Boolean {
        val userName = AuthenticationManager.getUserName() ?: return false

        Branch.getInstance().setIdentity(
            userName,
            object : Branch.BranchReferralInitListener {
                // Runs when Branch finishes setting the identity; on success a deferred conversion
                // is retried, and it may defer again if sharing is still disabled.
                override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
                    when {
                        error != null ||
                                hasPendingConvertRequest.not()
                        -> return

                        else -> convertCreditsIfNeeded()
                    }
                }
            },
        )

        // True only means setIdentity was requested, not that Branch succeeded.
        return true
    }

    val branchObject: BranchUniversalObject?
        get() {
            if (identifyUser().not()) {
                return null
            }

            val userName = APIManager.account?.userName ?: return null
            val branchUniversalObject = BranchUniversalObject()
            // The canonical identifier is derived from the user name, e.g. "referrer/" followed by
            // that name.
            branchUniversalObject.setCanonicalIdentifier("referrer/$userName")
            branchUniversalObject.setTitle("Join and receive free DENTs!")
            branchUniversalObject.setContentDescription("By joining DENT you get free DENTs.")
            return branchUniversalObject
        }

    /*
     * Feature toggles
     */
    val isSharingEnabled: Boolean
        get() {
            when {
                // A logged-out user never has sharing; otherwise the configuration flag decides,
                // and it is false when no configuration is loaded.
                !AuthenticationManager.isLoggedIn -> return false
            }
            return APIManager.referralConfiguration?.isEnabled ?: false
        }

    init {
        // Runs on first access to the object, so notifications arrive only after something touches
        // SharingManager.
        registerNotifications()
    }
}
