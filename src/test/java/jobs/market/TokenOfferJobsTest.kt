package jobs.market

import app.core.DentRepository
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragment
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenOfferJobsTest {

    /** Job 48: the DENT offers and the ways to pay for them come from the server; the chosen offer and currency go to the checkout. */
    @Test
    fun browseTokenOffersAndPickOne() {
        val root = Market.start()
        val offers = Market.open(root) { DeeplinkRouter.route("dent://tokenset/buy", it) } as TokenOfferActivity
        Market.await { DentRepository.tokenOffers.size == 3 && DentRepository.tokenOfferCurrencies.isNotEmpty() }
        assertEquals(listOf("ETH", "BNB"), DentRepository.tokenOfferCurrencies.map { it.currencyCode })

        Market.tapRow(offers.findViewById(R.id.payment_options_rec_view), 1)
        Market.tapRow(offers.findViewById(R.id.recyclerView), 0)
        val checkout = Market.next<CheckoutSummaryActivity>(offers)
        val summary = checkout.supportFragmentManager.findFragmentById(R.id.fragment_container) as CheckoutSummaryFragment
        assertEquals(DentRepository.tokenOffers[0].id, summary.tokenOffer?.id)
        assertEquals("BNB", summary.currency?.currencyCode)
    }
}
