package jobs.earn

import android.widget.TextView
import app.core.DeeplinkRouter
import app.core.DentRepository
import com.google.android.gms.ads.MobileAds
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.OfferWallInfoActivity
import jobs.market.Market
import jobs.start.Fresh
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.AppLauncher

/** Offer walls, surveys and rewarded videos. */
@RunWith(RobolectricTestRunner::class)
class OfferWallTest {
    private val phone = Market.customer(dent = false)

    @After
    fun signOut() = Fresh.signOut()

    /**
     * Fyber starts for the signed-in person. The first time the wall's info screen comes first; accepted, it
     * hands its wall back to the tabs, and later links open the wall at once: empty here, it says so on screen.
     */
    @Test
    fun offerWallShowsItsInfoOnceThenTheWall() {
        val root = Earn.start(phone)
        val account = DentRepository.getAccount()!!.id
        assertTrue(ShadowLog.getLogs().any { it.msg == "Update Fyber user with account ID $account" }) // only a started Fyber takes the user
        DeeplinkRouter.route("dent://offerwall/show?type=fyber", root)
        val info = AppLauncher.follow(root) as OfferWallInfoActivity
        assertEquals(OfferWallInfoActivity.Mode.OfferWallInfo, info.mode)
        Earn.click(info.findViewById(R.id.claim_info_button))
        assertTrue(info.isFinishing)
        assertEquals(OfferWallInfoActivity.Mode.OfferWallInfo.resultCode, shadowOf(info).resultCode)
        ShadowDialog.getLatestDialog()?.dismiss() // what the start showed is closed
        DeeplinkRouter.route("dent://offerwall/show?type=fyber", root)
        AppLauncher.frames { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(shadowOf(root).nextStartedActivity)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(root.getString(R.string.offer_wall_no_content_info_message), message.trim())
    }

    /** A news card's dent://ads/video link shows the rewarded video, tagged with the account and the link's payload for the server's check. */
    @Test
    fun rewardedVideoFromALink() {
        MobileAds.testFill = true
        MobileAds.testVideoWatched = true
        try {
            val root = Earn.start(phone)
            DeeplinkRouter.route("dent://ads/video?supplier=adMobMobileAds&supplierAdId=news-video&payload=card-7", root)
            AppLauncher.settle()
            val log = ShadowLog.getLogs().map { it.msg }
            val account = DentRepository.getAccount()!!.id
            assertTrue(log.toString(), log.any { it.startsWith("Rewarded Video loaded") && it.endsWith("news-video $account card-7") })
            assertTrue(log.any { it.startsWith("Rewarded Video shown") })
        } finally {
            MobileAds.testFill = false
            MobileAds.testVideoWatched = false
        }
    }

    /** The paid surveys (Pollfish) start for the signed-in account as soon as the tabs show. */
    @Test
    fun surveysStartForTheSignedInAccount() {
        Earn.start(phone)
        val account = DentRepository.getAccount()!!.id
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Setting up Pollfish for account ID $account and ") })
    }
}
