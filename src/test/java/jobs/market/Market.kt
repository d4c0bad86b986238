package jobs.market

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import app.flags.AuthenticationManager
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import jobs.hub.TestAccount
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import testsupport.LocalServer

/**
 * What the package, marketplace and checkout tests add to jobs.hub.TestAccount and testsupport.AppLauncher:
 * a customer whose name and e-mail are confirmed (as package purchases need), the app started signed in as
 * them, the server's view of their account, a seller with a listing, and the rows of the app's lists.
 */
object Market {
    private val json = ObjectMapper()

    /** Signs a customer up (TestAccount.register), confirms their name and e-mail, and claims the welcome DENT when [dent]; their phone number. */
    fun customer(dent: Boolean = true): String {
        val phone = TestAccount.register()
        val token = TestAccount.token(phone)
        val email = "u${phone.drop(1)}@example.com"
        TestAccount.post("/api/account", """{"firstName":"Ada","lastName":"Dent","email":"$email"}""", token)
        TestAccount.post("/api/account/confirm-email?key=" + LocalServer.lastCode(email), null)
        if (dent) TestAccount.post("/api/voucher/claim", """{"voucherCode":"WELCOME"}""", token)
        return phone
    }

    /** The app started from the launcher by a returning user signed in as [phone]; the screen it shows. */
    fun start(phone: String = customer(), marketplaceIntroSeen: Boolean = true): Activity {
        TestAccount.returning()
        AppPreferences.setShowTradingOnboarding(PreferenceStorage, !marketplaceIntroSeen)
        // Each test starts the app cold, as a new process does: no RootActivity and no tab chosen in an earlier test.
        RootActivity::class.java.getDeclaredField("created").apply { isAccessible = true }.setBoolean(null, false)
        Class.forName("app.deeplink.AppPreferencesKt").getDeclaredField("selectedTab").apply { isAccessible = true }.set(null, null)
        // Nor data or requests still running from an earlier test (what this start asked as the app's process came up, its sign-in methods, is in).
        AppLauncher.settle { AuthenticationManager.loginMethods != null }
        DentRepository.clear()
        val running = DentRepository::class.java.getDeclaredField("runningRequests").apply { isAccessible = true }.get(DentRepository)
        (running.javaClass.getDeclaredField("queue").apply { isAccessible = true }.get(running) as MutableMap<*, *>).clear()
        TestAccount.signIn(phone)
        AppLauncher.settle { DentRepository.getDentToken() != null }
        return AppLauncher.launch()
    }

    /** Runs [action] on [from] and follows the screens it opens; the one left on top. */
    fun open(from: Activity, action: (Activity) -> Unit): Activity {
        action(from)
        return AppLauncher.follow(from)
    }

    /** The server's view of [phone]'s account: POSTs [body] to [path] (GETs without it) with its token. */
    fun server(phone: String, path: String, body: Any? = null): JsonNode =
        json.readTree(TestAccount.post(path, body?.let(json::writeValueAsString), TestAccount.token(phone)))

    /** A user who bought [pkg] (a Europe data balance by default) and lists it on the marketplace at [price] DENT; their phone number. */
    fun seller(pkg: Int = 5, price: Int = 900): String {
        val phone = customer()
        server(phone, "/api/buy", mapOf("package_id" to pkg, "mode" to "new"))
        server(phone, "/api/order/balance/trade", mapOf("id" to "$pkg", "lot_size" to 1, "price" to price))
        return phone
    }

    /** A person's pause between taps, so single-click guards let the next one through. */
    fun pause() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /** The texts of each row of [list], scrolling it row by row. */
    fun rows(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).map { i ->
        list.scrollToPosition(i)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotBlank() && v.visibility == View.VISIBLE) out += v.text.toString()
            if (v is ViewGroup) for (c in 0 until v.childCount) walk(v.getChildAt(c))
        }
        list.findViewHolderForAdapterPosition(i)?.itemView?.let(::walk)
        out.joinToString(" ")
    }

    /** Lays [list] out on a phone-sized screen and taps its row at [position]. */
    fun tapRow(list: RecyclerView, position: Int) {
        pause()
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppLauncher.settle()
    }

    /** The activity [from] started last, created and shown. */
    inline fun <reified T : Activity> next(from: Activity): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        check(intent.component?.className == T::class.java.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
