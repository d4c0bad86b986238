/*
 * Tracks the referral item detected from Branch link parameters and keeps it in step with the
 * backend campaign configuration. handleLatestParams parses the params into a ReferralItem, stores
 * it through setCurrentItem, passes its action to the caller and then clears it unless that action
 * is onboarding. Each store or clear writes both the in-memory field and PreferenceStorage, then
 * re-runs observeDetectedChanges, which registers the stored item's campaign through the base
 * class. activate takes effect at most once per instance, after Branch identity and login are
 * present, and clears the item.
 */
package app.referral2

import app.core.DentRepository
import app.flags.AuthenticationManager
import app.core.PreferenceStorage
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.referral.ReferralItem
import org.json.JSONObject

/**
 * This Referral Campaign represents the Detected campaign, triggered when opening the app from
 * a deeplink
 */
class DetectedReferralCampaign : ReferralCampaignBase() {

    /**
     * In-memory copy of the item; getCurrentItem reads it only when PreferenceStorage returns
     * null.
     */
    private var currentItem: ReferralItem? = null
    /**
     * One-shot guard for activate; nothing in this class resets it, so later calls return early.
     */
    private var activated : Boolean = false

    fun observeDetectedChanges(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null,
    ): ValueObserver {
        // The campaign name and identifier come from the current item; with no item the base class
        // reports error -676 to completion instead of contacting the backend.
        return observeCampaign(
            campaignName = getCurrentItem()?.campaignName,
            uniqueIdentifier = getCurrentItem()?.uniqueIdentifier,
            notification = DentRepository.AppEvent.EventType.CAMPAIGN_REFERRAL_CONFIGURATION_CHANGED,
            keepNotifiedForReceiver = keepNotifiedForReceiver,
            completion = { result: BaseResult -> completion?.invoke(result)},
        )
    }

    fun activate() {
        // Both a Branch-identified user and a logged-in account are required; if either is missing
        // the call returns without setting activated, so it can succeed on a later call.
        if (!io.branch.referral.Branch.getInstance().isUserIdentified || !AuthenticationManager.isLoggedIn())
            return

        if (activated)
            return

        activated = true

        DentRepository.fetchMarketplaceNews(CoreProvider.getApplicationContext())
        clearItem()
    }

    fun getCurrentItem() : ReferralItem?{
        // The PreferenceStorage value takes precedence over the field.
        return PreferenceStorage.referralItem ?: currentItem
    }
    /**
     * Reads the branch params. If a campaign is found, the detected item is updated and its
     * action is passed to the handler.
     */
    fun handleLatestParams(
        latestParams: JSONObject?,
        referralActionHandler: (ReferralItem.REFERRAL_ACTION) -> Unit,
    ) {
        // A newly stored item turns off sharing in ReferralManager; an unchanged or rejected item
        // leaves the flag as it was.
        if (updateFromParams(latestParams)) {
            ReferralManager.setShareEnabled(false)
        }
        // Read after updateFromParams, so it reflects the newly stored item if one was accepted.
        val before: ReferralItem.REFERRAL_ACTION? = getCurrentItem()?.action
        val after: ReferralItem.REFERRAL_ACTION = getCurrentItem()?.action ?: ReferralItem.REFERRAL_ACTION.NONE
        referralActionHandler(after)
        // An item whose action is PRESENT_ONBOARDING stays stored for a later step; any other
        // action, or no item, is cleared.
        if (before != ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING)
            clearItem() // it has been handled so clear it
    }

    private fun updateFromParams(latestParams: JSONObject?) : Boolean {
        val item = latestParams ?: run {
            Logger.logInfo("No campaign name was detected. item not updated")
            return false
        }
        // Only a non-empty ~campaign value counts; a missing or empty key stops parsing and keeps
        // the current item.
        val campaignName = item.getStringParam("~campaign") ?: run {
            Logger.logInfo("No campaign name was detected. item not updated")
            return false
        }
        val newItem = ReferralItem().apply {
            this.campaignName = campaignName
            channel = item.getStringParam("~channel")
            referralLink = item.getStringParam("+referrer")
            referrerPhone = item.getStringParam("referrer-phone")
            referrerFirstName = item.getStringParam("referrer-first-name")
            referrerLastName = item.getStringParam("referrer-last-name")
            uniqueIdentifier = item.getStringParam("unique-identifier")
        }
        // Compared with ReferralItem's equals, so opening the same link again neither overwrites
        // the item nor registers its campaign again.
        if (getCurrentItem() == newItem)
            return false // this is the same. Dont update the flow
        // test for onboarding to show
        if (getCurrentItem()?.action == ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING &&
            newItem.action == ReferralItem.REFERRAL_ACTION.NONE)
            return false // a pending onboarding is not replaced by an item without action
        setCurrentItem(newItem)
        return true
    }

    private fun JSONObject.getStringParam(key: String) : String? {
        // Missing keys and empty strings both map to null; for example {"~channel": ""} gives a
        // null channel.
        return if (this.has(key)) this.getString(key)?.ifEmpty { null } else null
    }

    fun setCurrentItem(value: ReferralItem?) {
        currentItem = value
        PreferenceStorage.referralItem = value
        // Registers the campaign of the new value; for null this only yields the no-campaign
        // error, with no completion to receive it.
        observeDetectedChanges()
    }

    private fun clearItem() {
        setCurrentItem(null)
    }
}
