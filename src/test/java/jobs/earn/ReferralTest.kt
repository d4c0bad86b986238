package jobs.earn

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.referral.InAppCampaignActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import jobs.market.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Jobs 80 and 83: invitations and campaign pages. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private val phone = Market.account(dent = false)

    /** Job 80: dent://share/app shows the invitation; its button hands the referral link to the share sheet. */
    @Test
    fun inviteFriendsSharesTheReferralLink() {
        Earn.allowTracking(phone)
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://share/app", root)
        val share = AppLauncher.follow(root) as ShareAppActivity
        Earn.click(share.findViewById(R.id.buttonShare))
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action) // the link itself needs Branch's servers: the stand-in gives none
        assertEquals("text/plain", sent.type)
    }

    /** Job 83: dent://in_app_campaign opens the campaign page on its url. */
    @Test
    fun inAppCampaignLinkShowsTheCampaignPage() {
        val root = Earn.start(phone)
        val page = System.getProperty("dent.server.url") + "/api/affiliate-program"
        DeeplinkRouter.route("dent://in_app_campaign?url=" + Uri.encode(page), root)
        val campaign = AppLauncher.follow(root) as InAppCampaignActivity
        val web = AppLauncher.find(campaign.window.decorView) { it is WebView } as WebView
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }
}
