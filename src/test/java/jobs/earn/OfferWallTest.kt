package jobs.earn

import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.OfferWallInfoActivity
import jobs.market.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Job 59: an offer wall opened from a news card's link inside the app. */
@RunWith(RobolectricTestRunner::class)
class OfferWallTest {
    private val phone = Market.account(dent = false)

    /** The first time the wall's info screen comes first; accepted, it hands its wall back to the tabs, and later links skip it. */
    @Test
    fun offerWallShowsItsInfoOnceThenTheWall() {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://offerwall/show?type=tapjoy", root)
        val info = AppLauncher.follow(root) as OfferWallInfoActivity
        assertEquals(OfferWallInfoActivity.Mode.TapJoyOfferWall, info.mode)
        Earn.click(info.findViewById(R.id.claim_info_button))
        assertTrue(info.isFinishing)
        assertEquals(OfferWallInfoActivity.Mode.TapJoyOfferWall.resultCode, shadowOf(info).resultCode)
        DeeplinkRouter.route("dent://offerwall/show?type=tapjoy", root)
        AppLauncher.settle()
        assertNull(shadowOf(root).nextStartedActivity)
    }
}
