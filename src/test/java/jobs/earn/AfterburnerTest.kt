package jobs.earn

import android.content.Intent
import android.net.Uri
import android.view.View
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.afterburner.AfterburnerActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardFragment
import com.zallatia.dentapp.ui.afterburner.AfterburnerSuccessActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingPackageSizeSlider
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import jobs.market.Market
import jobs.start.Fresh
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** The Afterburner vault, from dent://afterburner. */
@RunWith(RobolectricTestRunner::class)
class AfterburnerTest {
    /**
     * JUnit builds a new instance per test, so every test gets its own customer from
     * Market.customer().
     */
    private val phone = Market.customer()

    /**
     * Runs after every test so no sign-in from one test carries into the next.
     */
    @After
    fun signOut() = Fresh.signOut()

    /**
     * Shared start: the link is routed from the screen Earn.start returns, and the activity
     * AppLauncher.follow lands on is handed back for the test to cast.
     */
    private fun open(): android.app.Activity {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://afterburner", root)
        return AppLauncher.follow(root)
    }

    /** Without a card the teaser shows; "get started" opens the card choice. */
    @Test
    fun teaserLeadsToTheCardChoice() {
        val teaser = open() as AfterburnerTeaserActivity
        assertTrue(AppLauncher.settle { teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button) != null })
        val join = AppLauncher.tap(teaser, teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button)) as AfterburnerActivity
        assertTrue(AppLauncher.settle { join.supportFragmentManager.fragments.any { it is AfterburnerCardFragment } })
        // With no deposit yet, the activity is expected in Join mode.
        assertEquals(AfterburnerActivity.Mode.Join, AfterburnerActivity.detectMode())
    }

    /** The card's button leads to the checkout; confirming moves the chosen DENT into the vault. */
    @Test
    fun depositIntoTheVault() {
        val teaser = open() as AfterburnerTeaserActivity
        assertTrue(AppLauncher.settle { teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button) != null })
        val join = AppLauncher.tap(teaser, teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button)) as AfterburnerActivity
        assertTrue(AppLauncher.settle { AppLauncher.texts(join).contains("Afterburner Bronze") })
        join.findViewById<PackageTradingPackageSizeSlider>(R.id.fragment_afterburner_balance_slider).progress = 1 // dragged a little
        AppLauncher.settle()
        Earn.click(join.findViewById(R.id.fragment_afterburner_button))
        // Progress 1 is expected to select 1,000 DENT, which the deposit summary then shows.
        assertTrue(AppLauncher.settle { AppLauncher.texts(join).containsAll(listOf("AFTERBURNER SUMMARY DEPOSIT", "1,000 DENT")) })
        assertTrue(AppLauncher.tap(join, join.findViewById<View>(R.id.checkoutButton)) is AfterburnerSuccessActivity)
        // 9,000 is left after 1,000 moved into the vault; the zero delta demands an exact match.
        assertEquals(9000.0, Earn.balance(phone), 0.0)
    }

    /** A member since an earlier deposit of 2,000 DENT; dent://afterburner opens the membership overview. */
    private fun overview(): AfterburnerActivity {
        // The deposit is made on the server before the link is opened, which is why open lands on
        // AfterburnerActivity and not the teaser.
        Market.server(phone, "/api/afterburner/deposit", mapOf("amount" to 2000))
        val screen = open() as AfterburnerActivity
        assertTrue(AppLauncher.settle { screen.findViewById<View>(R.id.afterburner_overview_cancel_membership) != null })
        return screen
    }

    /** The overview shows the card; sharing hands its rendered image to the share sheet. */
    @Test
    fun membershipOverviewSharesTheCard() {
        val screen = overview()
        assertTrue(AppLauncher.texts(screen).containsAll(listOf("Afterburner Bronze", "2,000")))
        Earn.click(screen.findViewById(R.id.afterburner_overview_share_membership_card))
        // The started activity is the share chooser; the share intent itself sits in its
        // EXTRA_INTENT extra.
        val sent = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", sent.type)
        // A content scheme means the image is shared as a content URI, not a file path.
        assertEquals("content", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    /** Cancelling the membership returns the vault's DENT to the balance. */
    @Test
    fun cancelTheMembership() {
        val screen = overview()
        Earn.click(screen.findViewById(R.id.afterburner_overview_cancel_membership))
        assertTrue(AppLauncher.settle { AppLauncher.texts(screen).containsAll(listOf("AFTERBURNER SUMMARY WITHDRAWAL", "2,000 DENT")) })
        val done = AppLauncher.tap(screen, screen.findViewById<View>(R.id.checkoutButton))
        assertTrue(AppLauncher.texts(done).contains("Afterburner cancellation success"))
        // The 2,000 DENT withdrawn bring the balance to 10,000.
        assertEquals(10000.0, Earn.balance(phone), 0.0)
    }

    /** The vault balance opens the history of the vault's deposits. */
    @Test
    fun vaultHistory() {
        val screen = overview()
        val history = AppLauncher.tap(screen, screen.findViewById<View>(R.id.afterburner_overview_vault_balance))
        assertTrue(history is TransactionHistoryActivity)
        // The earlier deposit is listed as an outflow, hence the minus sign.
        assertTrue(AppLauncher.settle { AppLauncher.texts(history).containsAll(listOf("Afterburner deposit", "-2,000 DENT")) })
    }
}
