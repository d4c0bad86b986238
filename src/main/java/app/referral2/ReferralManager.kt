/*
 * A singleton that ties Branch session setup to the two referral campaigns and forwards queries to
 * them by CampaignMode. handleIntent starts a Branch session, and its callback onBranchInit sets
 * the Branch identity, enables analytics tracking and offers the link to deeplinkHandler. Only if
 * that handler returns false are Branch's latest referring params passed to the detected campaign.
 * Once Branch confirms the identity, the detected campaign is activated. shareEnabled is shared
 * state that DetectedReferralCampaign turns off when it stores a new detected item.
 */
package app.referral2

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.core.AnalyticsManager
import app.core.DentRepository
import app.state.BaseStateHolder
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.inappcampaign.SharingItem
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentcore.model.referral.ReferralMessageTemplateType
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

/**
 * Handles the two campaign types in the app
 * - In App Campaign = in-app referral is shared by the user
 * - Detected Campaign = an intent from a campaign deeplink was detected
 *
 * Most of the handling of the Branch object is encapsulated in this class, as well as the details of
 * correct campaign handling for each case.
 */
object ReferralManager : BaseStateHolder() {
    /**
     * The same object as ReferralManager itself.
     */
    val instance: ReferralManager get() = this
    /**
     * Starts false; setShareEnabled is its only writer.
     */
    private var shareEnabled : Boolean = false
    private var inAppReferral : InAppReferralCampaign = InAppReferralCampaign()
    private var detectedReferral : DetectedReferralCampaign = DetectedReferralCampaign()

    enum class CampaignMode {
        InAppReferral,
        Detected,
    }

    /**
     * Each mode maps to its single campaign instance, so repeated calls read the same stored
     * configuration.
     */
    private fun getCampaign(campaignMode: CampaignMode) : ReferralCampaignBase {
        when(campaignMode){
            CampaignMode.InAppReferral -> {
                return inAppReferral
            }
            CampaignMode.Detected -> {
                return detectedReferral
            }
        }
    }

    private fun onBranchInit(
        deeplinkHandler: (LinkProperties) -> Boolean,
        referralActionHandler: (ReferralItem.REFERRAL_ACTION) -> Unit,
        referringParams: BranchUniversalObject?,
        linkProperties: LinkProperties,
        error: io.branch.referral.BranchError?
    ) {
        // The identity is set on every session init; registerUser does nothing when the account
        // has no username.
        registerUser()
        AnalyticsManager.setBranchEnabled(true)
        AnalyticsManager.trackReferralLink()
        // get params of the branch initialization
        val params = io.branch.referral.Branch.getInstance().latestReferringParams

        // try handling a deeplink first
        if(deeplinkHandler(linkProperties)) {
            // the deeplink was handled
            return
        }

        // Reached only when deeplinkHandler returned false; the detected campaign then reports an
        // action, which is NONE if no item is stored.
        handleParams(params, referralActionHandler)
    }

    /**
     * true means the identity request was sent, not that Branch accepted it; false when the
     * account or its username is null.
     */
    fun registerUser() : Boolean {
        val username = DentRepository.getAccount()?.userName ?: run {
            return false
        }
        // globally set the identity
        io.branch.referral.Branch.getInstance().setIdentity(username, object : io.branch.referral.Branch.BranchReferralInitListener {
            override fun onInitFinished(referringParams: JSONObject?, error: io.branch.referral.BranchError?) {
                // On a Branch error the detected campaign stays inactive until a later
                // identification succeeds.
                if (error != null) {
                    return
                }

                // once a user is identified we can activate the detected campaign
                activateDetected()
            }
        })
        return true
    }

    fun handleIntent(
        intentData: Uri?,
        activity: Activity,
        deeplinkHandler: (LinkProperties) -> Boolean,
        referralActionHandler: (ReferralItem.REFERRAL_ACTION) -> Unit,
    ){
        // pass the Braze install id to Branch
        val bs = io.branch.referral.Branch.getInstance()
        val installId = com.appboy.Appboy.getInstance(CoreProvider.getApplicationContext()).installTrackingId
        // Attaches the Braze (Appboy) install id to Branch requests before the session starts; the
        // key is the literal "$braze_install_id", and the backslash only escapes Kotlin string
        // templating.
        bs.setRequestMetadata("\$braze_install_id", installId);
        // Initialize the session for the user, who may or may not be logged in
        bs.initSession( { referringParams, linkProperties, error ->
            onBranchInit(deeplinkHandler, referralActionHandler, referringParams, linkProperties, error)
        }, intentData, activity)
    }

    private fun handleParams(
        latestParams: JSONObject?,
        referralActionHandler: (ReferralItem.REFERRAL_ACTION) -> Unit
    ){
        detectedReferral.handleLatestParams(latestParams, referralActionHandler)
    }

    fun observeDetectedReferrals(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null,
    ): com.zallatia.dentcore.model.observing.ValueObserver {
        return detectedReferral.observeDetectedChanges(keepNotifiedForReceiver, completion)
    }

    fun observeInAppReferrals(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null,
    ): com.zallatia.dentcore.model.observing.ValueObserver {
        return inAppReferral.observeCampaignChanges(keepNotifiedForReceiver, completion)
    }

    fun activateDetected() {
        detectedReferral.activate()
    }

    fun getInAppShareLink() : String? {
        return inAppReferral.createShareLink()
    }

    fun getCurrency(campaignMode: CampaignMode) : String {
        return getCampaign(campaignMode).getCurrency()
    }

    fun getDetectedItem() : ReferralItem? {
        return detectedReferral.getCurrentItem()
    }

    fun isShareEnabled() : Boolean {
        return shareEnabled
    }

    fun hasActiveCampaign() : Boolean  {
        // Needs both a stored detected item and a loaded, enabled configuration; unlike
        // isCampaignEnabled, it does not check login.
        return detectedReferral.getCurrentItem() != null &&
                detectedReferral.getConfiguration()?.isEnabled == true
    }

    fun isCampaignEnabled(campaignMode: CampaignMode) : Boolean {
        return getCampaign(campaignMode).isCampaignEnabled()
    }

    fun getMessageTemplateType(campaignMode: CampaignMode) : ReferralMessageTemplateType? {
        // Null while that campaign's configuration has not loaded.
        return getCampaign(campaignMode).getConfiguration()?.messageTemplateType
    }

    fun shareItem(context: Context, sharingItem: SharingItem) {
        inAppReferral.shareItem(context, sharingItem)
    }

    fun getRefereeToken(campaignMode: CampaignMode) : DentToken {
        // The amount defaults to 0.0 tokens until the campaign's configuration loads; the same
        // holds for getReferrerToken.
        return getCampaign(campaignMode).getRefereeToken()
    }

    fun getReferrerToken(campaignMode: CampaignMode) : DentToken {
        return getCampaign(campaignMode).getReferrerToken()
    }

    fun setShareEnabled(value: Boolean) {
        shareEnabled = value
    }
}
