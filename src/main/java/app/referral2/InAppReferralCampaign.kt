/*
 * Builds and shares the user's own referral link for a fixed in-app campaign name. createShareLink
 * combines a BranchUniversalObject keyed on the account username with LinkProperties that carry
 * the username and name under the same referrer keys DetectedReferralCampaign reads from incoming
 * params. shareItem turns a SharingItem into a plain-text ACTION_SEND chooser.
 * observeCampaignChanges loads this campaign's configuration through the base class, without a
 * unique identifier.
 */
package app.referral2

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat.startActivity
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.inappcampaign.SharingItem
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties

class InAppReferralCampaign : ReferralCampaignBase() {

    companion object {
        /**
         * Used both as the Branch link campaign and as the name registered with the backend in
         * observeCampaignChanges.
         */
        private val campaignName = "In App Referral Campaign"
    }

    fun observeCampaignChanges(
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null,
    ): com.zallatia.dentcore.model.observing.ValueObserver {
        return observeCampaign(
            campaignName = campaignName,
            uniqueIdentifier = null,
            notification = DentRepository.AppEvent.EventType.IN_APP_REFERRAL_CONFIGURATION_CHANGED,
            keepNotifiedForReceiver = keepNotifiedForReceiver,
            completion = completion,
        )
    }

    fun createShareLink():String? {

        val buo = buildBranchObject() ?: return null
        val lp = buildLinkProperties() ?: return null
        // Either builder returns null when the isUserIdentified check fails or the account has no username.
        val result = buo.getShortUrl(CoreProvider.getApplicationContext(), lp) ?: return null
        // Links over 100 characters are discarded and reported as null, so callers treat them like
        // a failed build.
        if (result.length > 100)
            return null
        return result
    }

    fun shareItem(context: Context, sharingItem: SharingItem) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND

            // The title starts as the text; the content prefers a non-blank URI string and falls
            // back to non-blank text.
            var itemTitleSource = sharingItem.text
            var itemContentSource = sharingItem.uri?.toString()
                ?.ifBlank { null } ?: sharingItem.text?.ifBlank { null }

            // Avoids sending the same string twice: with no URI and text "Hi", both are "Hi", so
            // only EXTRA_TEXT is set.
            if (itemTitleSource == itemContentSource) {
                itemTitleSource = null
            }

            itemContentSource?.let { putExtra(Intent.EXTRA_TEXT, it) }
            itemTitleSource?.ifBlank { null }?.let { putExtra(Intent.EXTRA_TITLE, it) }
        }


        // extras is null when no putExtra ran, and the != false check treats that the same as an
        // empty bundle.
        if (sendIntent?.extras?.isEmpty != false) {
            Logger.logWarning("No items to share.")
            return
        }

        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, null)
        // Uses the static ContextCompat.startActivity with the caller's context and no options
        // bundle.
        startActivity(context, shareIntent, null)
    }

    private fun buildBranchObject() : BranchUniversalObject? {
        if (!io.branch.referral.Branch.getInstance().isUserIdentified)
            return null
        val account = DentRepository.getAccount()
        val username = account?.userName ?: run {
            Logger.logError("Failed to share app. Username is unknown.")
            return null
        }
        val buo = BranchUniversalObject()
        // The canonical identifier is "referrer/" plus the username, for example "referrer/user1".
        buo.setCanonicalIdentifier("referrer/${username}")
            .setTitle("Join and receive free DENTs!")
            .setContentDescription("By joining DENT you get free DENTs.")
        return buo
    }

    private fun buildLinkProperties() : LinkProperties? {
        if (!io.branch.referral.Branch.getInstance().isUserIdentified)
            return null
        val account = DentRepository.getAccount()
        val username = account?.userName ?: run {
            Logger.logError("Failed to share app. Username is unknown.")
            return null
        }
        // Missing names fall back to empty strings, unlike a missing username, which stops the
        // build.
        val firstName = DentRepository.getAccount()?.firstName ?: ""
        val lastName = DentRepository.getAccount()?.lastName ?: ""
        return LinkProperties()
            .setChannel("Android App")
            .setFeature("referral")
            .setCampaign(campaignName)
            .addControlParameter("referrer-phone", username)
            .addControlParameter("referrer-first-name", firstName)
            .addControlParameter("referrer-last-name", lastName)
    }

}
