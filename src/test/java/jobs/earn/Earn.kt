package jobs.earn

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zallatia.dentapp.ui.dashboard.RootActivity
import jobs.market.Market
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import java.time.Duration

/** What the earn, Afterburner, referral and voucher tests add to [Market]'s accounts and [AppLauncher]'s screens. */
object Earn {
    /** The DENT balance the server holds for [phone]. */
    fun balance(phone: String): Double = Market.server(phone, "/api/balance")[0]["balance"].asDouble()

    /** [phone], a returning person, signed in; the app started cold on its tabs. */
    fun start(phone: String): RootActivity = Market.start(phone) as RootActivity

    /** Taps the tab bar's item [name] (its label's parent takes the tap). */
    fun openTab(root: RootActivity, name: String) {
        AppLauncher.tap(root, AppLauncher.find(root.window.decorView) { it is TextView && it.text.toString() == name }!!.parent as View)
    }

    /** Taps [view] after a person's pause (single-click guards let it through), without following what it starts. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // a tapped menu row acts 200 ms later
        AppLauncher.settle()
    }

    /** [phone]'s person allowed tracking (in the app's privacy settings, earlier): the server's account settings say so. */
    fun allowTracking(phone: String) {
        Market.server(phone, "/api/profile", mapOf("trackingEnabled" to true))
    }

    /** Lays [view] out on a phone-sized screen, so that its lists bind their rows. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
