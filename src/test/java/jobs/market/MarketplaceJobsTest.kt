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
import android.view.View
import com.zallatia.dentapp.ui.marketplace.PackageSaleListingActivity
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView
import app.core.DentRepository
import com.zallatia.dentapp.ui.tokenoffer.PackageCheckoutSummaryActivity
import java.time.Duration
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import com.zallatia.dentapp.ui.success.SuccessActivity

@RunWith(RobolectricTestRunner::class)
class MarketplaceJobsTest {

    /** The marketplace intro opens by itself on the first start with trading enabled, and its end leads to the marketplace tab for good. */
    @Test
    fun marketplaceOnboarding() {
        val intro = Market.start(marketplaceIntroSeen = false) as MarketplaceOnboardingActivity
        assertEquals(emptyList<String>(), AppLauncher.unfilled(intro.window.decorView))
        AppLauncher.tap(intro, "Next")
        assertTrue(intro.supportFragmentManager.fragments.single() is MarketplaceOnboardingCompleteFragment)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(intro.window.decorView))
        assertEquals(RootActivity::class.java, AppLauncher.tap(intro, "Done").javaClass)
        assertEquals(AppCategory.PackageTradingRoot, AppPreferences.getSelectedTab(PreferenceStorage))
        assertTrue(intro.isFinishing)
        assertFalse(AppPreferences.getShowTradingOnboarding(PreferenceStorage))
    }

    /**
     * The marketplace tab of the app started as [phone] on an eSIM phone, once [offer] shows; the screen and the tab's list.
     * Its loading rows blink without end, so frames come only as the clock moves ([AppLauncher.frames]).
     */
    private fun marketplace(phone: String, offer: String): Pair<RootActivity, RecyclerView> {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(EuiccManager::class.java)).setIsEnabled(true)
        val root = Market.start(phone) as RootActivity
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        DeeplinkRouter.route("dent://marketplace", root)
        val tab = root.supportFragmentManager.fragments.filterIsInstance<PackageTradingRootFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppLauncher.frames(20_000) { Market.rows(list).any { offer in it } })
        return root to list
    }

    /** Another user's offer, tapped on the marketplace tab and paid with the DENT balance, moves its data to the buyer and its price to the seller. */
    @Test
    fun buyAMarketplaceOffer() {
        val seller = Market.seller(price = 1234)
        val buyer = Market.customer()
        val (root, list) = marketplace(buyer, "1,234 DENT")
        Market.tapRow(list, Market.rows(list).indexOfFirst { "1,234 DENT" in it })
        val checkout = AppLauncher.follow(root)
        assertEquals(PackageCheckoutSummaryActivity::class.java, checkout.javaClass)
        val options = checkout.findViewById<RecyclerView>(R.id.payment_options_rec_view)!!
        assertTrue(AppLauncher.frames(20_000) { (options.adapter?.itemCount ?: 0) > 0 && DentRepository.tokenOfferCurrencies.any { it.currencyCode == "DENT" } })
        Market.tapRow(options, DentRepository.tokenOfferCurrencies.indexOfFirst { it.currencyCode == "DENT" })
        AppLauncher.frames(20_000) { AppLauncher.texts(checkout).any { "1,234" in it } }
        AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        assertTrue(AppLauncher.frames(20_000) { Market.server(seller, "/api/order/balance", mapOf<String, Any>()).size() == 0 })
        assertEquals(10_000.0 - 1234, Market.server(buyer, "/api/balance")[0]["balance"].asDouble(), 0.0)
        assertEquals(500.0, Market.server(buyer, "/api/profile/balance", mapOf<String, Any>())[0]["available"].asDouble(), 0.0)
    }

    /** The offers' sort button opens the sort orders; "Highest price" asks the server again, and the dearer offer comes first. */
    @Test
    fun sortOffers() {
        Market.seller(price = 1111)
        Market.seller(price = 1777)
        val (root, list) = marketplace(Market.customer(), "1,777 DENT")
        list.scrollToPosition(0)
        AppLauncher.assertInWindow(root, list)
        AppLauncher.assertInWindow(root, list.findViewById(R.id.dent_header_cell_title_text_view), list.findViewById(R.id.account_menuitem_text))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(list))
        fun order() = Market.rows(list).filter { "1,111 DENT" in it || "1,777 DENT" in it }.map { it.substringBefore(" DENT").takeLast(5) }
        assertEquals(listOf("1,111", "1,777"), order())
        val filter = AppLauncher.find(list) { it is PackageTradingFilterView }!!
        AppLauncher.tap(root, filter.findViewById<View>(R.id.left_button_container)!!)
        val sheet = root.findViewById<View>(R.id.package_trading_filter_selection_bottom_sheet)!!
        val sorts = AppLauncher.find(sheet) { it is RecyclerView } as RecyclerView
        Market.tapRow(sorts, Market.rows(sorts).indexOfFirst { "Highest price" in it })
        assertTrue(order().toString(), AppLauncher.frames(20_000) { order() == listOf("1,777", "1,111") })
    }

    /** The seller's listings open from the marketplace tab; one selected and deleted is cancelled on the server, and its data is free again. */
    @Test
    fun cancelMyListing() {
        val seller = Market.seller(price = 950)
        val (root, _) = marketplace(seller, "950 DENT")
        val listings = AppLauncher.tap(root, AppLauncher.find(root.window.decorView) { it.id == R.id.see_all_button }!!)
        assertEquals(PackageSaleListingActivity::class.java, listings.javaClass)
        val list = AppLauncher.find(listings.window.decorView) { it is RecyclerView } as RecyclerView
        assertTrue(AppLauncher.frames(20_000) { (list.adapter?.itemCount ?: 0) == 1 })
        Market.tapRow(list, 0)
        shadowOf(listings).clickMenuItem(R.id.menu_item_delete)
        assertTrue(AppLauncher.frames(20_000) { Market.server(seller, "/api/order/balance", mapOf<String, Any>()).size() == 0 })
        assertEquals(500.0, Market.server(seller, "/api/profile/balance", mapOf<String, Any>())[0]["available"].asDouble(), 0.0)
    }

    /**
     * The marketplace tab's sell button opens the sale of my data: the amount step, then the price step
     * (the market's last price, raised one step with +); its listing is then open on the server at that price, my
     * data is on sale, and the app's listings hold it.
     */
    @Test
    fun sellMyData() {
        Market.seller(price = 1111)
        val phone = Market.customer()
        Market.server(phone, "/api/buy", mapOf("package_id" to 5, "mode" to "new"))
        val (root, _) = marketplace(phone, "1,111 DENT")
        val sale = AppLauncher.tap(root, AppLauncher.find(root.window.decorView) { it.id == R.id.marketplace_header_sell_button }!!)
        assertTrue(AppLauncher.frames(20_000) { sale.getString(R.string.marketplace_ruler_button_set_and_continue) in AppLauncher.texts(sale) })
        AppLauncher.tap(sale, sale.findViewById<View>(R.id.continueButton)!!)
        assertTrue(AppLauncher.texts(sale).toString(), "1,111 DENT" in AppLauncher.texts(sale))
        AppLauncher.tap(sale, AppLauncher.find(sale.window.decorView) { it.id == R.id.ruler_right_button && it.isShown }!!)
        val placed = AppLauncher.tap(sale, sale.findViewById<View>(R.id.continueButton)!!)
        assertTrue(AppLauncher.frames(20_000) { DentRepository.getPendingPackageSales().isNotEmpty() })
        assertEquals(SuccessActivity::class.java, AppLauncher.follow(placed).javaClass)
        val listing = Market.server(phone, "/api/order/balance", mapOf<String, Any>()).single()
        assertEquals(listOf(1112.0, 1.0), listOf(listing["price"].asDouble(), listing["lotsize"].asDouble()))
        assertEquals(500.0, Market.server(phone, "/api/profile/balance", mapOf<String, Any>())[0]["selling"].asDouble(), 0.0)
        assertEquals(listing["id"].asInt(), DentRepository.getPendingPackageSales().single().id)
    }

    /** Data already on sale can't be sold again; the sell button then tells there is nothing to sell and opens no sale. */
    @Test
    fun sellWithAllDataOnSale() {
        Market.seller(price = 1111)
        val (root, _) = marketplace(Market.seller(price = 950), "1,111 DENT")
        assertEquals(root, AppLauncher.tap(root, AppLauncher.find(root.window.decorView) { it.id == R.id.marketplace_header_sell_button }!!))
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(root.getString(R.string.marketplace_sell_no_eligible_packages_alert_body), alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
    }
}
