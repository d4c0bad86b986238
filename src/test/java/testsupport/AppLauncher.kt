package testsupport

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.core.DentRepository
import com.android.volley.RequestQueue
import com.zallatia.dentapp.LauncherActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app as a phone does: LauncherActivity from the launcher, or with a dent:// link as its
 * intent data, then follows the activities it starts and returns the one left on screen.
 */
object AppLauncher {
    private var inFlight = 0
    private var watched: RequestQueue? = null

    fun launch(link: String? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        val net = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager // online, as a phone is
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val intent = Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW)
            .setClass(app, LauncherActivity::class.java)
        if (link != null) intent.data = Uri.parse(link)
        return follow(Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get())
    }

    /** Starts each activity [from] (or the app) starts, until none is started; the last one still open. */
    fun follow(from: Activity): Activity {
        var current = from
        var shown = from
        while (true) {
            settle()
            val next = shadowOf(current).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: return if (current.isFinishing) shown else current
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<out Activity>
            if (!current.isFinishing) shown = current
            current = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /** Runs the main looper while Volley's threads answer; returns once [done] holds or nothing is left to wait for. */
    fun settle(timeoutMs: Long = 10_000, done: (() -> Boolean)? = null) {
        watchQueue()
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done != null && done()) return
            if (inFlight > 0 || !shadowOf(Looper.getMainLooper()).isIdle) quietSince = System.currentTimeMillis()
            else if (done == null && System.currentTimeMillis() - quietSince > 150) return
            Thread.sleep(20)
        }
    }

    private fun watchQueue() {
        val queue = DentRepository.getRequestQueue(RuntimeEnvironment.getApplication()) ?: return
        if (queue === watched) return
        watched = queue
        inFlight = 0
        queue.addRequestEventListener { _, event ->
            when (event) {
                RequestQueue.RequestEvent.REQUEST_QUEUED -> inFlight++
                RequestQueue.RequestEvent.REQUEST_FINISHED -> inFlight--
                else -> {}
            }
        }
    }
}
