package jobs.market

import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.marketplace.MarketplaceOnboardingActivity
import com.zallatia.dentapp.ui.marketplace.MarketplaceOnboardingCompleteFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppLauncher
import android.telephony.euicc.EuiccManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.PackageTradingRootFragment
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import java.time.Duration
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class MarketplaceJobsTest {

    /** Job 47: the marketplace intro opens by itself on the first start with trading enabled, and its end leads to the marketplace tab for good. */
    @Test
    fun marketplaceOnboarding() {
        val intro = Market.start(marketplaceIntroSeen = false) as MarketplaceOnboardingActivity
        intro.showCompleteFragment()
        AppLauncher.settle()
        (intro.supportFragmentManager.fragments.single() as MarketplaceOnboardingCompleteFragment).onDoneClicked()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(RootActivity::class.java.name, next.component?.className)
        assertEquals(AppCategory.PackageTradingRoot, AppPreferences.getSelectedTab(PreferenceStorage))
        assertTrue(intro.isFinishing)
        assertFalse(AppPreferences.getShowTradingOnboarding(PreferenceStorage))
    }

    /**
     * The marketplace tab of the app started as [phone] on an eSIM phone, once [offer] shows; the tab's list.
     * Its loading rows blink without end, so frames come only as the clock moves ([passTime]).
     */
    private fun marketplace(phone: String, offer: String): RecyclerView {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(EuiccManager::class.java)).setIsEnabled(true)
        val root = Market.start(phone) as RootActivity
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        DeeplinkRouter.route("dent://marketplace", root)
        val tab = root.supportFragmentManager.fragments.filterIsInstance<PackageTradingRootFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        passTime { Market.rows(list).any { offer in it } }
        return list
    }

    /** Lets the app's clock run in frames while its requests answer, until [done] holds (at most 20 s); whether it does. */
    private fun passTime(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    /** Job 43 (its browsing half): another user's listing shows on the marketplace tab with its size, price and seller, under the server's sort and currency filters. */
    @Test
    fun browseMarketplaceOffers() {
        Market.seller(price = 1234)
        val list = marketplace(Market.customer(), "1,234 DENT")
        val rows = Market.rows(list)
        assertTrue(rows.toString(), rows.any { "Lowest price" in it && "DENT" in it })
        assertTrue(rows.toString(), rows.any { "0.49 GB" in it && "1,234 DENT" in it && "Seller" in it })
    }
}
