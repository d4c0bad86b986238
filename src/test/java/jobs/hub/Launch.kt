package jobs.hub

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.zallatia.dentapp.LauncherActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as a link on a phone would: LauncherActivity with [link] as its data, then the root screen it opens. */
fun launch(link: String? = null): Activity {
    val intent = Intent(RuntimeEnvironment.getApplication(), LauncherActivity::class.java)
    link?.let { intent.data = Uri.parse(it) }
    val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
    val rootIntent = shadowOf(launcher).nextStartedActivity
    val root = Robolectric.buildActivity(Class.forName(rootIntent.component!!.className) as Class<Activity>, rootIntent).setup().get()
    idle()
    return root
}

/** Runs the main looper and waits for Volley's threads until [done] holds (at most 10 s). */
fun idle(done: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/** The next activity [from] started, or null. */
fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity
