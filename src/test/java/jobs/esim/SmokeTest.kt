package jobs.esim

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zallatia.dentapp.LauncherActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun launch() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dent://dashboard"))).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        println("NEXT: $next")
        val root = Robolectric.buildActivity(RootActivity::class.java, next).setup().get()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("FRAGMENTS: " + root.supportFragmentManager.fragments)
        println("STARTED: " + shadowOf(root).nextStartedActivity)
    }
}
