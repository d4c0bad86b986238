package jobs.earn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.earn.EarnRootFragment
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimRewardActivity
import jobs.hub.TestAccount
import jobs.market.Market
import jobs.start.Fresh
import app.duration.EarnErrorState
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** The Earn tab, reached through its tab from the app's start. */
@RunWith(RobolectricTestRunner::class)
class EarnTabTest {
    private val phone = Market.customer(dent = false)

    @After
    fun signOut() {
        MobileAds.testFill = false
        MobileAds.testVideoWatched = false
        Fresh.signOut()
    }

    /** A person who allowed tracking (or not) signs in and taps the Earn tab; the tab laid out on a phone screen. */
    private fun openEarnTab(tracking: Boolean = true, person: String = phone): Pair<RootActivity, EarnRootFragment> {
        if (tracking) Earn.allowTracking(person)
        val root = Earn.start(person)
        Earn.openTab(root, "Dashboard tab earn")
        val earn = root.supportFragmentManager.fragments.first { it is EarnRootFragment } as EarnRootFragment
        assertTrue(AppLauncher.settle { Earn.layOut(earn.requireView()); earn.requireView().findViewById<RecyclerView>(R.id.daily_rewards_recycler_view)?.adapter?.itemCount == 7 || !tracking && EarnErrorState.currentError != null })
        return root to earn
    }

    /** The tab shows the balance and the week of daily rewards from the server. */
    @Test
    fun earnTabShowsTheDailyRewards() {
        val (root, earn) = openEarnTab()
        assertEquals(7, earn.requireView().findViewById<RecyclerView>(R.id.daily_rewards_recycler_view).adapter!!.itemCount)
        AppLauncher.assertInWindow(root, earn.requireView().findViewById(R.id.textViewHeaderTitle), earn.requireView().findViewById(R.id.account_menuitem_text))
        assertTrue(AppLauncher.texts(root).contains("Earn unlock daily rewards"))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(earn.requireView()))
    }

    /** With tracking refused the tab is blocked as TrackingDisabled; the error card's button opens the privacy settings. */
    @Test
    fun earnTabBlockerOpensTheScreenThatResolvesIt() {
        val (root, earn) = openEarnTab(tracking = false)
        assertEquals(EarnErrorState.EarnErrorType.TrackingDisabled, EarnErrorState.currentError)
        earn.onErrorStateChanged(EarnErrorState.currentError) // the error card's button
        assertEquals(PrivacySettingsActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }

    /** Signed out: the tab shows its login card (under the header, as the person scrolls); its button opens the sign-in. */
    @Test
    fun signedOutEarnTabShowsItsLoginCard() {
        TestAccount.returning()
        val root = AppLauncher.launch() as RootActivity
        Earn.openTab(root, "Dashboard tab earn")
        val earn = root.supportFragmentManager.fragments.first { it is EarnRootFragment } as EarnRootFragment
        val list = earn.requireView().findViewById<RecyclerView>(R.id.earn_root_recycler_view)
        var button: View? = null
        assertTrue("login card", AppLauncher.settle {
            list.scrollToPosition(1)
            Earn.layOut(list)
            button = list.findViewById<View>(R.id.earn_error_button)?.takeIf { it.isShown }
            button != null
        })
        assertEquals(EarnErrorState.EarnErrorType.LoggedOut, EarnErrorState.currentError)
        assertTrue(AppLauncher.texts(root).contains(root.getString(R.string.earn_error_not_logged_in_title)))
        Earn.click(button!!)
        assertEquals(OnboardingRootActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }

    /** The day's reward card opens the claim screen; a watched video credits the day's DENT. */
    @Test
    fun claimADailyRewardByWatchingAVideo() {
        MobileAds.testFill = true
        MobileAds.testVideoWatched = true
        val (root, earn) = openEarnTab()
        Market.tapRow(earn.requireView().findViewById(R.id.daily_rewards_recycler_view), 0)
        val claim = AppLauncher.follow(root) as ClaimRewardActivity
        AppLauncher.tap(claim, claim.findViewById<View>(R.id.claim_button))
        assertTrue(AppLauncher.texts(claim).contains("Claim reward success"))
        assertEquals(100.0, Earn.balance(phone), 0.0)
    }

    /** A package bought a day ago earns its kickback; its card on the tab claims it at the server. */
    @Test
    fun claimAKickbackReward() {
        val buyer = Market.customer()
        Market.server(buyer, "/api/buy", mapOf("package_id" to 5, "mode" to "new"))
        TestAccount.post("/stand-in/clock", """{"hours":24}""") // a day passes on the server
        val before = Earn.balance(buyer)
        val (root, earn) = openEarnTab(person = buyer)
        val list = earn.requireView().findViewById<RecyclerView>(R.id.earn_root_recycler_view)
        var cards: RecyclerView? = null
        assertTrue("kickback card", AppLauncher.settle { // the person scrolls down to the card under the daily rewards
            list.scrollToPosition(1)
            Earn.layOut(list)
            cards = list.findViewById(R.id.kickback_rewards_card_rewards_recycler_view)
            (cards?.adapter?.itemCount ?: 0) > 1 // a reward and the end margin
        })
        Market.tapRow(cards!!, 0)
        val claim = AppLauncher.follow(root) as ClaimRewardActivity
        AppLauncher.tap(claim, claim.findViewById<View>(R.id.claim_button))
        assertTrue("kickback credited", AppLauncher.settle { Earn.balance(buyer) > before })
        assertEquals("claimed", Market.server(buyer, "/api/rewards/kickback")["rewards"][0]["status"].asText())
    }
}
