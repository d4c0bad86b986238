package jobs.market

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import app.flags.AuthenticationManager
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import testsupport.LocalServer
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * What the package, marketplace and checkout tests share: an existing user's account on the local
 * server (made through its API, as the user made it earlier), signing in through the app, and
 * waiting for the app's network answers.
 */
object Market {
    const val PASSWORD = "secret123"
    private val json = ObjectMapper()

    fun http(method: String, path: String, body: Any? = null, token: String? = null): JsonNode? {
        val connection = URL(System.getProperty("dent.server.url") + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(json.writeValueAsBytes(body)) }
        }
        check(connection.responseCode < 300) { "$path: ${connection.responseCode}" }
        val text = connection.inputStream.bufferedReader().readText()
        return if (text.isBlank() || !text.trimStart().startsWith("{") && !text.trimStart().startsWith("[")) null else json.readTree(text)
    }

    /** A German phone account with its name and e-mail confirmed; [dent] DENT from the welcome voucher when true. Returns the phone number. */
    fun account(dent: Boolean = true): String {
        val phone = "+49151" + Random.nextInt(1_000_000, 9_999_999)
        http("POST", "/api/register", mapOf("login" to phone, "password" to PASSWORD))
        http("POST", "/api/activate", mapOf("login" to phone, "key" to LocalServer.lastCode(phone)))
        val token = http("POST", "/api/authenticate", mapOf("username" to phone, "password" to PASSWORD))!!["accessToken"].asText()
        val email = "u${phone.drop(1)}@example.com"
        http("POST", "/api/account", mapOf("firstName" to "Ada", "lastName" to "Dent", "email" to email), token)
        http("GET", "/api/account/confirm-email?key=" + LocalServer.lastCode(email))
        if (dent) http("POST", "/api/voucher/claim", mapOf("voucherCode" to "WELCOME"), token)
        return phone
    }

    /** Signs [phone] in through the app and waits for its account and balance. */
    fun signIn(phone: String = account()): String {
        DentRepository.signIn(RuntimeEnvironment.getApplication(), phone, PASSWORD)
        await("signed in") { AuthenticationManager.isLoggedIn }
        await("account") { DentRepository.getAccount() != null && DentRepository.getDentToken() != null }
        return phone
    }

    /** The app started from the launcher by a returning user signed in as [phone]; the screen it shows. */
    fun start(phone: String = account(), marketplaceIntroSeen: Boolean = true): Activity {
        jobs.hub.TestAccount.returning()
        AppPreferences.setShowTradingOnboarding(PreferenceStorage, !marketplaceIntroSeen)
        // Each test starts the app cold, as a new process does: no RootActivity and no tab chosen in an earlier test.
        RootActivity::class.java.getDeclaredField("created").apply { isAccessible = true }.setBoolean(null, false)
        Class.forName("app.deeplink.AppPreferencesKt").getDeclaredField("selectedTab").apply { isAccessible = true }.set(null, null)
        // Nor data or requests still running from an earlier test.
        DentRepository.clear()
        val running = DentRepository::class.java.getDeclaredField("runningRequests").apply { isAccessible = true }.get(DentRepository)
        (running.javaClass.getDeclaredField("queue").apply { isAccessible = true }.get(running) as MutableMap<*, *>).clear()
        signIn(phone)
        return AppLauncher.launch()
    }

    /** Runs [action] on [from] and follows the screens it opens; the one left on top. */
    fun open(from: Activity, action: (Activity) -> Unit): Activity {
        action(from)
        return AppLauncher.follow(from)
    }

    /** The server's view of [phone]'s account: GET [path] with its token. */
    fun server(phone: String, path: String, method: String = "GET", body: Any? = null): JsonNode? {
        val token = http("POST", "/api/authenticate", mapOf("username" to phone, "password" to PASSWORD))!!["accessToken"].asText()
        return http(method, path, body, token)
    }

    /** A user who bought [pkg] (a Europe data balance by default) and lists it on the marketplace at [price] DENT; their phone number. */
    fun seller(pkg: Int = 5, price: Int = 900): String {
        val phone = account()
        server(phone, "/api/buy", "POST", mapOf("package_id" to pkg, "mode" to "new"))
        server(phone, "/api/order/balance/trade", "POST", mapOf("id" to "$pkg", "lot_size" to 1, "price" to price))
        return phone
    }

    /** Runs the main looper while the app's requests answer, until [condition] holds (at most 10 s). */
    fun await(what: String = "condition", condition: () -> Boolean) {
        AppLauncher.settle(done = condition)
        check(condition()) { "timed out waiting for $what" }
    }

    /** A person's pause between taps, so single-click guards let the next one through. */
    fun pause() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /** Lays [activity]'s window out on a phone-sized screen, so lists show their rows. */
    fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The texts [activity] shows, after laying it out. */
    fun texts(activity: Activity): List<String> {
        layout(activity)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Taps the shown view whose text contains [text] (or the nearest tappable view holding it). */
    fun tapText(activity: Activity, text: String) {
        layout(activity)
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && text in v.text.toString()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(activity.window.decorView) ?: error("no \"$text\" in ${texts(activity)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        pause()
        view.performClick()
        AppLauncher.settle()
    }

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
