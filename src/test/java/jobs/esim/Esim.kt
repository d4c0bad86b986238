package jobs.esim

import android.Manifest
import android.app.Activity
import android.telephony.SubscriptionManager
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import android.app.PendingIntent
import android.os.Looper
import android.telephony.euicc.DownloadableSubscription
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEuiccManager
import java.time.Duration
import android.telephony.euicc.EuiccManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.DentRepository
import app.core.EsimLocationManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.dashboard.MainTabBarItemView
import com.zallatia.dentapp.ui.dashboard.RootActivity
import jobs.hub.TestAccount
import jobs.market.Market
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** What the dashboard and eSIM tests share: a user of an eSIM phone, the tabs, and reading and tapping what a screen shows. */
object Esim {
    /**
     * Signs a returning user of an eSIM phone in who bought [plan] (a package id) earlier and got its
     * eSIM profile; with [installed] the profile is on this phone as its active SIM (roaming off). Their phone number.
     */
    fun user(plan: Int? = 1, installed: Boolean = false): String {
        val app = RuntimeEnvironment.getApplication()
        // Nothing is left from an earlier test: no data, no eSIM locations, no request still waiting for its answer.
        DentRepository.clear()
        EsimLocationManager.clear()
        val running = DentRepository::class.java.getDeclaredField("runningRequests").apply { isAccessible = true }.get(DentRepository)
        (running.javaClass.getDeclaredField("queue").apply { isAccessible = true }.get(running) as MutableMap<*, *>).clear()
        shadowOf(app.getSystemService(EuiccManager::class.java)).setIsEnabled(true)
        TestAccount.returning()
        val phone = Market.customer()
        plan?.let { Market.server(phone, "/api/buy", mapOf("package_id" to it, "activation_type" to "activate")) }
        if (plan != null) Market.server(phone, "/api/esim/profile/new", emptyMap<String, Any>())
        if (installed) {
            val profile = Market.server(phone, "/api/esim/status")[0]
            Market.server(phone, "/api/esim/profile/installed", mapOf("iccid" to profile["iccid"].asText(), "imsi" to profile["imsi"].asText()))
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(listOf(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setIccId(profile["iccid"].asText()).setDataRoaming(SubscriptionManager.DATA_ROAMING_DISABLE).buildSubscriptionInfo()))
        }
        TestAccount.signIn(phone)
        return phone
    }

    private val links = mapOf(AppCategory.Dashboard to "dent://dashboard", AppCategory.Esim to "dent://esim",
        AppCategory.Voip to "dent://voice", AppCategory.PackageTradingRoot to "dent://marketplace", AppCategory.Earn to "dent://earn")

    /** Starts the app with the tab's link (a later start in one process is a warm one) and taps the tab of [category]. */
    fun tab(category: AppCategory): Pair<RootActivity, Fragment> {
        val root = AppLauncher.launch(links[category]) as RootActivity
        return root to switch(root, category)
    }

    /** Taps the tab of [category] in the tab bar; the tab's fragment. */
    fun switch(root: RootActivity, category: AppCategory): Fragment {
        all(root.window.decorView, MainTabBarItemView::class.java).first { it.tag == category }.performClick()
        AppLauncher.settle()
        // The person looks at the tab for a second, while its views animate in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppLauncher.settle()
        return root.supportFragmentManager.fragments.first { it.isVisible }
    }

    fun <T : View> all(v: View, type: Class<T>): List<T> = (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /** Lays [v] out on a long phone screen, so that every row of a list is bound. */
    fun layout(v: View): View {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 20000)
        return v
    }

    /** Scrolls [list] row by row on a phone screen to the first row for which [match] gives something; that. */
    fun <T : Any> row(list: RecyclerView, match: (View) -> T?): T = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
        list.scrollToPosition(i)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(i)?.itemView?.let(match)
    }

    /** The texts [v] shows, after laying out its lists. */
    fun texts(v: View): List<String> {
        all(v, RecyclerView::class.java).forEach { layout(it) }
        return all(v, TextView::class.java).filter { it.isShown }.mapNotNull { it.text?.toString()?.takeIf(String::isNotBlank) }
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    /** Taps what shows [text] in [v] (the text itself or the control holding it). */
    fun tap(v: View, text: String) {
        texts(v)
        tap(all(v, TextView::class.java).firstOrNull { it.isShown && it.text?.toString() == text } ?: error("no \"$text\" in ${texts(v)}"))
    }

    /** Taps the view of [id] in [v] (its first shown one). */
    fun tap(v: View, id: Int) {
        texts(v)
        tap(all(v, View::class.java).first { it.id == id && it.isShown })
    }

    fun tap(view: View) {
        var target = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        // A second passes, as between a person's taps: the app's buttons ignore a tap within a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        target.performClick()
        AppLauncher.settle()
    }

    /**
     * The phone's eSIM chip, for the tests: a download of a profile succeeds, and the chip answers
     * through the callback the app handed over, as the phone does once the profile is on it.
     */
    @Implements(EuiccManager::class)
    class PhoneEuicc : ShadowEuiccManager() {
        @Implementation
        fun downloadSubscription(subscription: DownloadableSubscription, switchAfterDownload: Boolean, callback: PendingIntent) {
            downloaded += subscription.encodedActivationCode!!
            callback.send()
        }

        companion object {
            val downloaded = mutableListOf<String>()
        }
    }
}
