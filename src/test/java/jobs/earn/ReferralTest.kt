package jobs.earn

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.referral.InAppCampaignActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import jobs.market.Market
import jobs.start.Fresh
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppLauncher

/** Jobs 80, 83, 84: invitations, campaign and affiliate pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen: the account menu shows all its rows
class ReferralTest {
    private val phone = Market.customer(dent = false)

    @After
    fun signOut() = Fresh.signOut()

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

    /** Job 84: the account menu's "Affiliate program" row opens the server's affiliate page in the in-app browser. */
    @Test
    fun affiliateProgramOpensTheServersPage() {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://account_or_login", root)
        val menu = AppLauncher.follow(root)
        var row = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == "Affiliate program" }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        Earn.click(row)
        val page = shadowOf(menu).nextStartedActivity
        assertEquals(HybridWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(System.getProperty("dent.server.url") + "/api/affiliate-program", page.getStringExtra("url"))
    }
}
