package jobs.earn

import android.app.Activity
import android.view.View
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity
import com.zallatia.dentuicore.ui.voucher.VoucherSuccessActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import jobs.market.Market
import jobs.start.Fresh
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.AppLauncher

/** A voucher code typed into the redeem screen that dent://redeem_voucher opens. */
@RunWith(RobolectricTestRunner::class)
class VoucherTest {
    private val phone = Market.customer(dent = false)

    /**
     * Clears the session and any requests still running, so the next test's app starts signed out.
     */
    @After
    fun signOut() = Fresh.signOut()

    /** The screen shown once [code] is typed into the redeem screen and sent. */
    private fun redeem(code: String): Activity {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://redeem_voucher", root)
        val screen = AppLauncher.follow(root) as VoucherCodeActivity
        AppLauncher.type(screen, code)
        // Returns whichever screen the tap ends on: the success screen, or the redeem screen
        // itself when the server refuses the code.
        return AppLauncher.tap(screen, screen.findViewById<View>(R.id.redeem_code_main_button))
    }

    @Test
    fun aVoucherCodeCreditsItsDent() {
        assertTrue(redeem("welcome") is VoucherSuccessActivity)
        // The "welcome" code credits 10,000 Dent to a customer who started with none.
        assertEquals(10000.0, Earn.balance(phone), 0.0)
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val screen = redeem("NOPE")
        assertTrue(AppLauncher.texts(screen).containsAll(listOf("Unknown voucher", "The voucher code NOPE is not valid.")))
        assertFalse("overlay", screen.findViewById<View>(R.id.fullscreen_overlay_container).isShown) // the code can be corrected and sent again
        assertEquals(0.0, Earn.balance(phone), 0.0)
    }

    /** Campaign details the server sends without their availability release redeeming: a code typed afterwards is checked again. */
    @Test
    fun detailsWithoutAvailabilityReleaseRedeeming() {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://redeem_voucher", root)
        val screen = AppLauncher.follow(root) as VoucherCodeActivity
        AppLauncher.type(screen, "welcome")
        val button = screen.findViewById<View>(R.id.redeem_code_main_button)
        val server = System.getProperty("dent.server.url")
        // Port 0 lets the system pick a free port; the single "/" context answers every path with
        // the same body.
        val bare = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/") {
            val body = """{"campaignId":"welcome","rewards":[]}""".toByteArray() // no availability
            it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) }
        }; start() }
        // Only the tap's requests reach the bare server; finally restores the real URL and stops
        // the server even if the tap throws.
        System.setProperty("dent.server.url", "http://127.0.0.1:${bare.address.port}")
        try {
            AppLauncher.tap(screen, button)
        } finally {
            System.setProperty("dent.server.url", server)
            bare.stop(0)
        }
        // Clearing the field afterwards must still switch the button off, which shows the screen
        // reacts to input again.
        AppLauncher.type(screen, "")
        assertFalse("an empty code cannot be sent", button.isEnabled)
    }

    /** An error shown over the redeem screen keeps its text and its close button when the system recreates the screen. */
    @Test
    fun anErrorScreenOutlivesARecreatedRedeemScreen() {
        Earn.start(phone)
        // Builds and resumes the redeem screen directly, with no deeplink and no root screen in
        // front of it.
        val redeem = Robolectric.buildActivity(VoucherCodeActivity::class.java).setup()
        val error = ResponseErrorInfo.createDefaultError(redeem.get())
        redeem.get().showError(error)
        AppLauncher.settle()
        // Recreation rebuilds the activity as a configuration change would; the error must come
        // back from saved state.
        val screen = redeem.recreate().get()
        AppLauncher.settle()
        assertTrue(AppLauncher.texts(screen).toString(), AppLauncher.texts(screen).containsAll(listOf(error.title, error.message)))
        // Close removes the error, so its title leaves the screen's texts.
        AppLauncher.tap(screen, "Close")
        assertFalse(AppLauncher.texts(screen).contains(error.title))
    }
}
