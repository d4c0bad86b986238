package jobs.esim

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.TextView
import jobs.market.Market
import com.google.android.gms.ads.MobileAds
import com.appboy.Appboy
import com.appboy.models.cards.CaptionedImageCard
import org.robolectric.shadows.ShadowLog
import android.view.ViewGroup
import com.zallatia.dentapp.controls.PriceChartRecyclerView
import app.core.AnalyticsManager
import app.core.PreferenceStorage
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.chart.DashboardChartView
import app.deeplink.AppPreferences
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.dashboard.MainTabBarItemView
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.esim.EsimRootFragment
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentapp.ui.packagetrading.PackageTradingRootFragment
import com.zallatia.dentapp.ui.voip.VoipRootFragment
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity
import app.core.DentRepository
import com.zallatia.dentcore.manager.InterstitialManager
import com.zallatia.dentcore.model.NewsItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppLauncher

/** The dashboard, its news and coverage roster, and the tab bar, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class DashboardJobsTest {
    private var root: RootActivity? = null

    /** The person leaves the app: its screen goes, and with it the roster that scrolls by itself. */
    @After
    fun leave() {
        MobileAds.testFill = false
        Appboy.testCards.clear()
        root?.findViewById<ViewGroup>(android.R.id.content)?.removeAllViews()
    }

    /** The start tab shows the DENT balance, the server's news card and the countries it covers. */
    @Test
    fun dashboardTab() {
        Esim.user(installed = true)
        val root = Esim.tab(AppCategory.Esim).first.also { this.root = it }
        val tab = Esim.switch(root, AppCategory.Dashboard)
        AppLauncher.assertInWindow(root, tab.requireView().findViewById(R.id.dent_header_cell_title_text_view), tab.requireView().findViewById(R.id.account_menuitem_text),
            tab.requireView().findViewById(R.id.textViewPlaceholder))
        val shown = Esim.texts(tab.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("7,500", "Mobile data with DENT", "Country roster", "DEU", "USA", "IND")))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(tab.requireView()))
        assertEquals(emptyList<String>(), AppLauncher.dialogs()) // the installed profile's recent locations came without an error
    }

    /** The Earn tab charts the DENT price from the server; a finger on the first bar shows that hour's price. */
    @Test
    fun tokenPriceChart() {
        val phone = Esim.user(plan = null)
        val (root, tab) = Esim.tab(AppCategory.Earn)
        this.root = root
        val chart = Esim.row(Esim.all(tab.requireView(), PriceChartRecyclerView::class.java).single()) { it as? DashboardChartView }
        val price = chart.findViewById<TextView>(R.id.chart_content_price)
        val quotes = Market.server(phone, "/api/market/quotes", mapOf("currency" to "DENT"))
        assertEquals(quotes["markets"][0]["latest_price"].asDouble(), price.text.toString().toDouble(), 1e-7)
        val bars = chart.barChartView
        val at = IntArray(2).also { bars.getLocationInWindow(it) }
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0].toFloat(), at[1] + 10f, 0))
        assertEquals(quotes["quotes"]["$"][0]["average_price"].asDouble(), price.text.toString().toDouble(), 1e-9)
    }

    /** A news item of the Earn tab that comes with an interstitial shows the full-screen ad when tapped (the ad network has one). */
    @Test
    fun interstitialOnNewsItem() {
        MobileAds.testFill = true
        val phone = Esim.user(plan = null)
        Market.server(phone, "/api/profile", mapOf("trackingEnabled" to true))
        trackingOffAtStart()
        val root = Esim.tab(AppCategory.Esim).first.also { this.root = it }
        // The account's settings turn tracking on; the analytics follow a few seconds later, before the person taps the news.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val tab = Esim.switch(root, AppCategory.Earn)
        val news = earnCard(tab, "Your daily reward is waiting")
        assertEquals(listOf("InterstitialDisplayed", "InterstitialClosed"), interstitialsDuring { Esim.tap(news) })
    }

    /** A Braze content card of the VoIP tab with an interstitial for opening the tab shows the ad when the person opens that tab. */
    @Test
    fun interstitialOnOpeningTab() {
        MobileAds.testFill = true
        Appboy.testCards += CaptionedImageCard("voip-ad", mapOf("category" to "Voip", "sortIndex" to "1", "layoutType" to "captionedImage",
            "interstitialSupplier" to "adMobMobileAds", "interstitialAdId" to "voip-tab", "interstitialTrigger" to "onCategoryOpen",
            "interstitialMaximumDisplayCountPerDay" to "1", "interstitialMinimumClickCount" to "1"), "Call abroad with DENT", "", "", "dent://voice")
        val phone = Esim.user(plan = null)
        Market.server(phone, "/api/profile", mapOf("trackingEnabled" to true, "braze" to true))
        trackingOffAtStart()
        val root = Esim.tab(AppCategory.Esim).first.also { this.root = it }
        // The account's settings turn tracking on (as this phone had it off); Braze starts a few seconds later and brings the cards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue("tab ad cached", AppLauncher.frames(30_000) {
            DentRepository.getNewsItemsByCategory(NewsItem.NewsItemCategory.Voip).any { it.interstitial?.let(InterstitialManager::isInterstitialReadyToDisplay) == true } })
        assertEquals(listOf("InterstitialDisplayed", "InterstitialClosed"), interstitialsDuring { Esim.switch(root, AppCategory.Voip) })
    }

    /** The app starts as a new process on a phone with tracking off: no Braze session is left from an earlier test. */
    private fun trackingOffAtStart() {
        PreferenceStorage.isTrackingEnabled = false
        listOf("trackingEnabled", "brazeSdkEnabled").forEach { AnalyticsManager::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false) }
    }

    /** The ad events Braze logs while [action] runs and the ad has its time on screen. */
    private fun interstitialsDuring(action: () -> Unit): List<String> {
        ShadowLog.clear()
        action()
        Market.pause()
        return ShadowLog.getLogsForTag("Appboy").map { it.msg.substringBefore(' ') }.filter { it.startsWith("Interstitial") }
    }

    /** The button of the Earn tab's news card titled [title]. */
    private fun earnCard(tab: Fragment, title: String) = Esim.row(Esim.all(tab.requireView(), PriceChartRecyclerView::class.java).single()) { row ->
        row.takeIf { Esim.all(row, TextView::class.java).any { it.text.toString() == title } }?.findViewById<View>(R.id.news_two_column_button) }

    /** A country of the coverage roster opens the package browser at that country's packages. */
    @Test
    fun pickCountryFromRoster() {
        Esim.user(installed = true)
        val root = Esim.tab(AppCategory.Esim).first.also { this.root = it }
        val tab = Esim.switch(root, AppCategory.Dashboard)
        // The roster scrolls by itself, so the country is tapped at once (a second after the tab opened).
        Esim.texts(tab.requireView())
        Esim.all(tab.requireView(), android.widget.TextView::class.java).first { it.text.toString() == "ESP" && it.isShown }.let { var v: android.view.View = it; while (!v.hasOnClickListeners()) v = v.parent as android.view.View; v.performClick() }
        val browser = Market.next<PackageBrowserActivity>(root)
        assertEquals("ESP", browser.intent.getStringExtra("COUNTRY_KEY"))
        val list = browser.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.package_browser_rec_view)!!
        AppLauncher.settle { list.childCount > 0 } // laid out, scrolled as the browser asked
        AppLauncher.settle() // and the prices are in
        AppLauncher.assertInWindow(browser, list)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(browser.window.decorView))
        val layout = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val shown = (layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition()).map { Esim.texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertEquals(shown.toString(), listOf("Spain"), shown[0])
        assertTrue(shown.toString(), shown[1].containsAll(listOf("ES", "1,100", "60", "MIN")))
    }

    /** A news card routes its link: the eSIM card opens the eSIM tab. */
    @Test
    fun openNewsCard() {
        Esim.user(plan = null)
        val (root, tab) = Esim.tab(AppCategory.Dashboard)
        Esim.tap(tab.requireView(), "Mobile data with DENT")
        assertEquals(listOf(EsimRootFragment::class.java), root.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    /** On the Earn tab: its cards open through the core layer's router; the voucher card opens the voucher screen. */
    @Test
    fun earnNewsCardLink() {
        Esim.user(plan = null)
        val (root, tab) = Esim.tab(AppCategory.Earn).also { this.root = it.first }
        Esim.tap(earnCard(tab, "Got a voucher?"))
        assertEquals(VoucherCodeActivity::class.java.name, shadowOf(root).nextStartedActivity?.component?.className)
    }

    /** The tab bar shows the tabs the server's features allow; a tap shows the tab and is remembered. */
    @Test
    fun switchTabs() {
        Esim.user(plan = null)
        // Frames come as the clock moves: the marketplace's loading rows blink without end.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val (root, _) = Esim.tab(AppCategory.Dashboard)
        val bar = Esim.all(root.window.decorView, MainTabBarItemView::class.java)
        assertEquals(listOf(AppCategory.Dashboard, AppCategory.Esim, AppCategory.PackageTradingRoot, AppCategory.Voip, AppCategory.Earn), bar.map { it.tag })
        for ((category, fragment) in listOf(AppCategory.PackageTradingRoot to PackageTradingRootFragment::class.java,
                AppCategory.Voip to VoipRootFragment::class.java, AppCategory.Esim to EsimRootFragment::class.java)) {
            assertEquals(listOf(fragment), listOf(Esim.switch(root, category).javaClass))
            assertEquals(category, AppPreferences.getSelectedTab(PreferenceStorage))
        }
    }
}
