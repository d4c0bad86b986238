package jobs.earn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DeeplinkRouter
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.referral.InAppCampaignActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import app.referral2.DetectedReferralCampaign
import app.referral2.ReferralManager
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import jobs.hub.TestAccount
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
import testsupport.LocalServer
import webbridge.WebAppBridge

/** Invitations sent and received, campaign and affiliate pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen: the account menu shows all its rows
class ReferralTest {
    private val phone = Market.customer(dent = false)

    @After
    fun signOut() {
        Fresh.signOut()
        // a detected invitation is kept until it is handled: the next test's app starts without it
        (ReferralManager::class.java.getDeclaredField("detectedReferral").apply { isAccessible = true }.get(ReferralManager) as DetectedReferralCampaign).setCurrentItem(null)
    }

    /** The account menu's row titled [title]. */
    private fun row(menu: Activity, title: String): View {
        var row = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == title }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun view(screen: Activity, name: String) = AppLauncher.find(screen.window.decorView) {
        it.isShown && it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name
    }!!

    /** The account menu's invite row opens the invitation with the server's amounts; its button hands the person's referral link to the share sheet. */
    @Test
    fun inviteFriendsSharesTheReferralLink() {
        Earn.allowTracking(phone)
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://account_or_login", root)
        val menu = AppLauncher.follow(root)
        val share = AppLauncher.follow(Market.open(menu) { Earn.click(row(menu, "Share app")) }) as ShareAppActivity
        assertTrue(AppLauncher.texts(share).toString(), AppLauncher.texts(share).contains("Share app: 5,000 5,000"))
        AppLauncher.assertInWindow(share, share.findViewById(R.id.buttonShare))
        Earn.click(share.findViewById(R.id.buttonShare))
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertEquals(ReferralManager.getInAppShareLink(), sent.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://"))
    }

    /** A friend opens the invitation link someone shared, signs up with their phone number, and both are credited. */
    @Test
    fun incomingReferralLinkCreditsTheFriendAndTheInviter() {
        Earn.start(phone)
        val link = ReferralManager.getInAppShareLink()!! // what the invitation screen shares
        Fresh.signOut()
        // the friend's phone: the app starts from the link, in its own process
        ReferralManager::class.java.getDeclaredField("detectedReferral").apply { isAccessible = true }.set(ReferralManager, DetectedReferralCampaign())
        RootActivity::class.java.getDeclaredField("created").apply { isAccessible = true }.setBoolean(null, false)
        TestAccount.returning()
        val shown = AppLauncher.launch("dent://open?link_click_id=" + link.substringAfterLast('/')) // Branch's link page opens the app so
        assertEquals(OnboardingRootActivity::class.java, shown.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(shown.window.decorView))
        assertEquals(phone, ReferralManager.getDetectedItem()!!.referrerPhone)
        assertTrue(AppLauncher.settle { ReferralManager.hasActiveCampaign() }) // the server confirms the invitation's campaign
        val friend = "+49151" + (1_000_000..9_999_999).random()
        val entry = AppLauncher.press(AppLauncher.press(shown, "Sign in"), "Login: Phone number") // a new number signs up by its phone log-in
        AppLauncher.type(entry, friend)
        val validation = AppLauncher.press(entry, view(entry, "continueButton"))
        AppLauncher.type(validation, LocalServer.lastCode(friend)!!)
        AppLauncher.press(validation, view(validation, "continueButton"))
        AppLauncher.frames { DentRepository.getAccount() != null } // signed up: the tabs open
        assertEquals(RootActivity::class.java, AppLauncher.follow(validation, cover = true).javaClass)
        // the friend's balance at the server, asked with the app's token (the new number has no password)
        fun friendsBalance() = ObjectMapper().readTree(TestAccount.post("/api/balance", null, AuthenticationManager.getCurrentToken()))[0]["balance"].asDouble()
        assertTrue("friend credited", AppLauncher.frames { friendsBalance() == 5000.0 })
        assertEquals(5000.0, Earn.balance(phone), 0.0)
    }

    /** A referral conversion that cannot reach the server is reported as the repository's error. */
    @Test
    fun failedReferralConversionIsReported() {
        Earn.start(phone)
        DentRepository.setError(null)
        val server = System.getProperty("dent.server.url")
        System.setProperty("dent.server.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }) // nothing listens there
        try {
            DentRepository.convertReferralCredits(null)
            assertTrue(AppLauncher.settle { DentRepository.getError()?.type == "/api/referral/convert" })
        } finally {
            System.setProperty("dent.server.url", server)
        }
    }

    /** dent://in_app_campaign opens the campaign page on its url. */
    @Test
    fun inAppCampaignLinkShowsTheCampaignPage() {
        val root = Earn.start(phone)
        val page = System.getProperty("dent.server.url") + "/api/affiliate-program"
        DeeplinkRouter.route("dent://in_app_campaign?url=" + Uri.encode(page), root)
        val campaign = AppLauncher.follow(root) as InAppCampaignActivity
        val web = AppLauncher.find(campaign.window.decorView) { it is WebView } as WebView
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }

    /** The campaign page asks the app's bridge for the camera: the phone asks the person, and the page hears the answer. */
    @Test
    fun campaignPageAsksForTheCamera() {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://in_app_campaign?url=" + Uri.encode(System.getProperty("dent.server.url") + "/api/affiliate-program"), root)
        val campaign = AppLauncher.follow(root) as InAppCampaignActivity
        val web = AppLauncher.find(campaign.window.decorView) { it is WebView } as WebView
        (shadowOf(web).getJavascriptInterface("dentApp") as WebAppBridge).actionHandler("""{"action":"requestCameraPermission","idForCall":"1"}""")
        AppLauncher.settle()
        val asked = shadowOf(campaign).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked?.requestedPermissions?.toList())
        shadowOf(campaign).grantPermissions(Manifest.permission.CAMERA) // the person allows it
        campaign.onRequestPermissionsResult(asked!!.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppLauncher.settle()
        assertEquals("""onCameraPermissionResult({"permissionStatus":"Granted"});""", shadowOf(web).lastEvaluatedJavascript)
    }

    /** The account menu's "Affiliate program" row opens the server's affiliate page in the in-app browser. */
    @Test
    fun affiliateProgramOpensTheServersPage() {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://account_or_login", root)
        val menu = AppLauncher.follow(root)
        Earn.click(row(menu, "Affiliate program"))
        val page = shadowOf(menu).nextStartedActivity
        assertEquals(HybridWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(System.getProperty("dent.server.url") + "/api/affiliate-program", page.getStringExtra("url"))
    }
}
