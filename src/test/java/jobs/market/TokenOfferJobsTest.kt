package jobs.market

import androidx.appcompat.app.AppCompatActivity
import app.core.DentRepository
import app.nav.EntryPoint
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragment
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenOfferJobsTest {

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()

    /** Job 48: the DENT offers and the ways to pay for them come from the server; the chosen offer and currency go to the checkout. */
    @Test
    fun browseTokenOffersAndPickOne() {
        Market.signIn()
        val account = host()
        TokenOfferActivity.launch(account, EntryPoint.Account)
        val offers = Market.next<TokenOfferActivity>(account)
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
