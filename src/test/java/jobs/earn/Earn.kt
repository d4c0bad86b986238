package jobs.earn

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zallatia.dentapp.ui.dashboard.RootActivity
import jobs.hub.TestAccount
import jobs.market.Market
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import java.time.Duration

/** What the earn, Afterburner, referral and voucher tests add to [Market]'s accounts and [AppLauncher]'s screens. */
object Earn {
    /** The access token the server gives [phone]. */
    fun token(phone: String): String =
        Market.http("POST", "/api/authenticate", mapOf("username" to phone, "password" to Market.PASSWORD))!!["accessToken"].asText()

    /** The DENT balance the server holds for [phone]. */
    fun balance(phone: String): Double = Market.http("GET", "/api/balance", token = token(phone))!![0]["balance"].asDouble()

    /**
     * [phone], a returning person, signed in; the app started on its tabs. An earlier test's tabs count as still
     * created, so the launcher then closes as on a warm start and the tabs are shown as the phone's task would.
     */
    fun start(phone: String): RootActivity {
        TestAccount.returning()
        Market.signIn(phone)
        return AppLauncher.launch() as? RootActivity
            ?: AppLauncher.follow(Robolectric.buildActivity(RootActivity::class.java).setup().get()) as RootActivity
    }

    /** Taps the tab bar's item [name] (its label's parent takes the tap). */
    fun openTab(root: RootActivity, name: String) {
        AppLauncher.tap(root, AppLauncher.find(root.window.decorView) { it is TextView && it.text.toString() == name }!!.parent as View)
    }

    /** Taps [view] after a person's pause (single-click guards let it through), without following what it starts. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        AppLauncher.settle()
    }

    /** [phone]'s person allowed tracking (in the app's privacy settings, earlier): the server's account settings say so. */
    fun allowTracking(phone: String) {
        Market.http("POST", "/api/profile", mapOf("trackingEnabled" to true), token(phone))
    }

    /** Lays [view] out on a phone-sized screen, so that its lists bind their rows. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
