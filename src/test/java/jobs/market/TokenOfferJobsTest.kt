package jobs.market

import app.core.DentRepository
import android.view.View
import app.core.DeeplinkRouter
import app.core.PreferenceStorage
import app.deeplink.hasSeenCryptoWarning
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailActivity
import testsupport.AppLauncher
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragment
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import androidx.appcompat.app.AppCompatActivity
import com.zallatia.dentapp.ui.tokenoffer.WarningDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenOfferJobsTest {

    /** The DENT offers and the ways to pay for them come from the server; the chosen offer and currency go to the checkout. */
    @Test
    fun browseTokenOffersAndPickOne() {
        val root = Market.start()
        val offers = Market.open(root) { DeeplinkRouter.route("dent://tokenset/buy", it) } as TokenOfferActivity
        AppLauncher.settle { DentRepository.tokenOffers.size == 3 && DentRepository.tokenOfferCurrencies.isNotEmpty() }
        assertEquals(listOf("ETH", "BNB"), DentRepository.tokenOfferCurrencies.map { it.currencyCode })
        assertEquals(emptyList<String>(), AppLauncher.unfilled(offers.window.decorView))

        Market.tapRow(offers.findViewById(R.id.payment_options_rec_view), 1)
        Market.tapRow(offers.findViewById(R.id.recyclerView), 0)
        val checkout = Market.next<CheckoutSummaryActivity>(offers)
        val summary = checkout.supportFragmentManager.findFragmentById(R.id.fragment_container) as CheckoutSummaryFragment
        assertEquals(DentRepository.tokenOffers[0].id, summary.tokenOffer?.id)
        assertEquals("BNB", summary.currency?.currencyCode)
    }

    /** The checkout of the first DENT offer, paid in the [currency]-th currency offered (0: ETH, 1: BNB). */
    private fun checkout(phone: String, currency: Int): android.app.Activity {
        val root = Market.start(phone)
        PreferenceStorage.hasSeenCryptoWarning = true
        val offers = Market.open(root) { DeeplinkRouter.route("dent://tokenset/buy", it) }
        AppLauncher.settle { DentRepository.tokenOffers.size == 3 && DentRepository.tokenOfferCurrencies.isNotEmpty() }
        Market.tapRow(offers.findViewById(R.id.payment_options_rec_view)!!, currency)
        Market.tapRow(offers.findViewById(R.id.recyclerView)!!, 0)
        return AppLauncher.follow(offers).also { AppLauncher.settle() }
    }

    private fun payments(phone: String) = Market.server(phone, "/api/asset/payments", mapOf<String, Any>())!!

    /** Paying a DENT offer by crypto transfer, after the warning that such payments are final, leaves a pending purchase on the server, followed on its state screen. */
    @Test
    fun payByCryptoTransfer() {
        val phone = Market.customer()
        val checkout = checkout(phone, 0) as AppCompatActivity
        PreferenceStorage.hasSeenCryptoWarning = false
        AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        val warning = checkout.supportFragmentManager.findFragmentByTag(WarningDialog.TAG)!!.requireView()
        assertEquals(emptyList<String>(), AppLauncher.unfilled(warning))
        val state = AppLauncher.tap(checkout, "Continue")
        AppLauncher.settle { payments(phone).size() == 1 }
        val purchase = payments(phone)[0]
        assertEquals(TokenOfferStateDetailActivity::class.java, state.javaClass)
        assertEquals("crypto", purchase["route"].asText())
        assertEquals("pending", purchase["status"].asText())
    }

    /** The Binance Pay route starts the purchase on the server and hands it to the pay app, which (a stand-in) leaves it unpaid. */
    @Test
    fun payWithBinancePay() {
        val phone = Market.customer()
        val checkout = checkout(phone, 1)
        AppLauncher.assertInWindow(checkout, checkout.findViewById<View>(R.id.valueTextView)?.findViewById(R.id.price_view_price_text), checkout.findViewById(R.id.checkoutButton))
        AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        AppLauncher.settle { payments(phone).size() == 1 }
        assertEquals("binance-pay", payments(phone)[0]["route"].asText())
        assertEquals("pending", payments(phone)[0]["status"].asText())
    }

    /** A pending purchase is cancelled from its state screen, and the server records it cancelled. */
    @Test
    fun cancelPendingPurchase() {
        val phone = Market.customer()
        val checkout = checkout(phone, 0)
        val state = AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!) as AppCompatActivity
        AppLauncher.settle { payments(phone).size() == 1 }
        AppLauncher.assertInWindow(state, state.findViewById(R.id.transaction_detail_address), state.findViewById(R.id.transaction_detail_cancelButton))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(state.window.decorView))
        AppLauncher.tap(state, "Cancel")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(emptyList<String>(), AppLauncher.unfilled(dialog.window!!.decorView))
        Market.pause()
        dialog.findViewById<View>(R.id.transaction_dialog_cancel_action_cancel)!!.performClick()
        AppLauncher.settle { payments(phone)[0]["status"].asText() == "cancelled" }
        assertEquals("cancelled", payments(phone)[0]["status"].asText())
    }

    /** A voucher code entered at the checkout prices the offer with it, and the purchase carries it to the server. */
    @Test
    fun checkoutWithVoucherCode() {
        val phone = Market.customer(dent = false)
        val checkout = checkout(phone, 0)
        AppLauncher.type(checkout, "dent2024")
        Market.pause()
        checkout.findViewById<View>(R.id.voucherCodeApplyButton)!!.performClick()
        AppLauncher.settle()
        AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        AppLauncher.settle { payments(phone).size() == 1 }
        assertEquals("DENT2024", payments(phone)[0]["voucherCode"].asText())
    }
}
