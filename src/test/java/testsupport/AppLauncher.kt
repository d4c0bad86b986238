package testsupport

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import app.core.DentRepository
import com.android.volley.RequestQueue
import com.zallatia.dentapp.LauncherActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app as a phone does: LauncherActivity from the launcher, or with a dent:// link as its
 * intent data, then follows the activities it starts and returns the one left on screen.
 */
object AppLauncher {
    /** The requests not answered yet, with the app that sent them: those of an earlier test's app are never answered to it. */
    private val inFlight = java.util.concurrent.ConcurrentHashMap<Any, Any>()
    private var watched: RequestQueue? = null

    fun launch(link: String? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        // A new test is a new start of the app: screens an earlier test left open close, as with a new process.
        val earlier = controllers.filterKeys { it.application !== app }
        earlier.forEach { (activity, controller) ->
            controllers.remove(activity)
            if (!activity.isDestroyed) { runCatching { controller.pause() }; runCatching { controller.stop() }; runCatching { controller.destroy() } }
        }
        val net = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager // online, as a phone is
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val intent = Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW)
            .setClass(app, LauncherActivity::class.java)
        if (link != null) intent.data = Uri.parse(link)
        return follow(build(LauncherActivity::class.java, intent))
    }

    /** The last intent for another app's screen that an activity started (follow stops there). */
    var outside: Intent? = null

    internal val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

    private fun build(type: Class<out Activity>, intent: Intent): Activity =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get()

    /**
     * Starts each activity [from] (or the app) starts, until none is started; the last one still open.
     * With [cover], as on a phone: an activity that another one opens over is paused and stopped, one that
     * finishes is destroyed, and a clear-top link to a screen still open reaches that screen as a new intent.
     */
    fun follow(from: Activity, cover: Boolean = false): Activity {
        var current = from
        var shown = from
        val visited = mutableListOf(from)
        while (true) {
            settle()
            if (cover) controllers.keys.filter { it.isFinishing && !it.isDestroyed }.forEach { controllers[it]?.let { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } } }
            val next = (if (cover) visited.reversed() else listOf(current)).firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: return if (current.isFinishing) shown else current
            if (next.component == null) { // another app's screen (an account picker...): the test answers it
                outside = next
                return current
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<out Activity>
            val open = controllers.keys.firstOrNull { it.javaClass == type && !it.isFinishing && !it.isDestroyed }
            if (cover && open != null && next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                controllers[open]!!.newIntent(next)
                continue
            }
            if (!current.isFinishing) shown = current
            if (cover && !current.isFinishing) controllers[current]?.pause()?.stop()
            current = build(type, next)
            visited += current
        }
    }

    /** Taps the shown view whose text is [text] on [screen], then follows what it starts; the screen shown after. */
    fun tap(screen: Activity, text: String): Activity = tap(screen, shown(screen, text))

    /** Taps [view] on [screen], then follows what it starts; the screen shown after. */
    fun tap(screen: Activity, view: View): Activity {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a person's pause: single-click guards let it through
        view.performClick()
        return follow(screen)
    }

    /** Presses the shown view whose text is [text] on [screen] as a person does (see the other press). */
    fun press(screen: Activity, text: String): Activity = press(screen, shown(screen, text))

    /**
     * Presses [view] on [screen] as a person does: a pause, the tap, the screen's short delays before it reacts;
     * then follows what opens as a phone shows it (follow with cover); the screen shown after.
     */
    fun press(screen: Activity, view: View): Activity {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return follow(screen, cover = true)
    }

    private fun shown(screen: Activity, text: String): View =
        find(screen.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" shown on ${screen.javaClass.simpleName}: ${texts(screen)}")

    /** The texts shown on [screen], in layout order. */
    fun texts(screen: Activity): List<String> = all(screen.window.decorView)
        .filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    /** What a person finds unfilled under [root]: shown texts and buttons left blank (by id; a check box's words are beside it), and texts with a "#...-placeholder" left in. */
    fun unfilled(root: View): List<String> = all(root).filter { it is TextView && it !is EditText && it !is CompoundButton && it.isShown }.mapNotNull {
        val text = (it as TextView).text.toString()
        when {
            text.isBlank() -> "blank " + if (it.id > 0) it.resources.getResourceEntryName(it.id) else it.javaClass.simpleName
            Regex("#[a-z]+-[a-z-]+").containsMatchIn(text) -> text
            else -> null
        }
    }

    /** Types [text] into the [index]-th shown text field of [screen]. */
    fun type(screen: Activity, text: String, index: Int = 0) {
        (all(screen.window.decorView).filter { it is EditText && it.isShown }[index] as EditText).apply { requestFocus() }.setText(text)
        settle()
    }

    fun find(root: View, match: (View) -> Boolean): View? = all(root).firstOrNull(match)

    /** The texts of the dialogs open now (an error's title and message...), so a test can see that none is. */
    fun dialogs(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> all(dialog.window!!.decorView)
        .filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() } }

    /** Fails unless each of [views] is shown whole within [screen]'s window (laid out as the window lays it out) and, if it shows a text (not one to type), not a blank one. */
    fun assertInWindow(screen: Activity, vararg views: View?) {
        val window = screen.window.decorView
        val (width, height) = screen.resources.displayMetrics.run { widthPixels to heightPixels }
        all(window).forEach { it.forceLayout() } // a test may have laid a list out on a longer screen
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, width, height)
        views.forEachIndexed { index, view ->
            if (view == null) throw AssertionError("view ${index + 1} is not on ${screen.javaClass.simpleName}")
            val at = intArrayOf(view.left, view.top) // where it lies in the window, before the window's first frame too
            var parent = view.parent as? View
            while (parent != null) { at[0] += parent.left - parent.scrollX; at[1] += parent.top - parent.scrollY; parent = parent.parent as? View }
            val where = "${view.javaClass.simpleName} ${if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""} at ${at[0]},${at[1]} " +
                "${view.width}x${view.height} in a ${width}x$height window"
            if (!view.isShown || view.width == 0 || view.height == 0 || at[0] < 0 || at[1] < 0 || at[0] + view.width > width || at[1] + view.height > height)
                throw AssertionError("not within the window: $where")
            if (view is TextView && view !is EditText && view.text.isBlank()) throw AssertionError("blank: $where")
        }
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Runs the main looper while Volley's threads answer; returns once [done] holds or nothing is left to wait for; whether [done] holds. */
    fun settle(timeoutMs: Long = 10_000, done: (() -> Boolean)? = null): Boolean {
        watchQueue()
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done != null && done()) return true
            if (inFlight.containsValue(RuntimeEnvironment.getApplication()) || !shadowOf(Looper.getMainLooper()).isIdle) quietSince = System.currentTimeMillis()
            else if (done == null && System.currentTimeMillis() - quietSince > 150) return true
            Thread.sleep(20)
        }
        return done?.invoke() ?: true
    }

    /** [settle] while the clock moves, for screens whose frames are paused: the main thread's posts wait for the next frame. */
    fun frames(timeoutMs: Long = 10_000, done: () -> Boolean) =
        settle(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun watchQueue() {
        val queue = DentRepository.getRequestQueue(RuntimeEnvironment.getApplication()) ?: return
        if (queue === watched) return
        watched = queue
        queue.addRequestEventListener { request, event ->
            when (event) {
                RequestQueue.RequestEvent.REQUEST_QUEUED -> inFlight[request] = RuntimeEnvironment.getApplication()
                RequestQueue.RequestEvent.REQUEST_FINISHED -> inFlight.remove(request)
                else -> {}
            }
        }
    }
}
