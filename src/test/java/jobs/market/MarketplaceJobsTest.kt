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
}

