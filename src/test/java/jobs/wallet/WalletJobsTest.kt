package jobs.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.offerwall.AccountBalanceFormatter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentapp.ui.wallet.WalletActivity
import jobs.hub.TestAccount
import jobs.market.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Jobs 67-73: the account menu's wallet and withdrawal screens, from the app's start, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WalletJobsTest {
    private lateinit var token: String

    @Before
    fun signedIn() {
        TestAccount.returning()
        val phone = Market.signIn()
        token = Market.http("POST", "/api/authenticate", mapOf("username" to phone, "password" to Market.PASSWORD))!!["accessToken"].asText()
    }

    /** The account menu, as the tabs' balance button opens it. */
    private fun accountMenu(): Activity {
        val root = AppLauncher.launch()
        AccountBalanceFormatter.openAccountOrLogin(root, false)
        val account = AppLauncher.follow(root)
        assertEquals(AccountActivity::class.java, account.javaClass)
        return account
    }

    /** Taps the account menu's row titled [text] (the row takes the tap); the screen it opens. */
    private fun openRow(menu: Activity, text: String): Activity {
        var row: View = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\": ${AppLauncher.texts(menu)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the menu runs a row's action 200 ms after the tap
        return AppLauncher.follow(menu)
    }

    /** Job 73: the deposit address the server gives is shown and shared as text. */
    @Test
    fun showAndShareDepositAddress() {
        val wallet = openRow(accountMenu(), "Wallet")
        assertEquals(WalletActivity::class.java, wallet.javaClass)
        val address = Market.http("GET", "/api/crypto/deposit", token = token)!!["address"].asText()
        Market.await("address") { wallet.findViewById<TextView>(R.id.walletAddressTextView)!!.text.toString() == address }
        wallet.findViewById<View>(R.id.walletAddressShareImageView)!!.performClick()
        val chooser = shadowOf(wallet).nextStartedActivity
        assertEquals(address, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
