package jobs.market

import androidx.appcompat.app.AppCompatActivity
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageJobsTest {

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()

    /** Job 35: all packages from the server's catalogue, then one country's. */
    @Test
    fun browsePackages() {
        Market.signIn()
        val host = host()
        PackageBrowserActivity.startActivity(host)
        val all = Market.next<PackageBrowserActivity>(host)
        Market.await("packages") { Market.texts(all).any { "Worldwide" in it } }
        println("TEXTS " + Market.texts(all))
        PackageBrowserActivity.startActivityForCountry(host, "USA")
        val usa = Market.next<PackageBrowserActivity>(host)
        Market.await("US packages") { Market.texts(usa).any { "USA" in it } }
        println("TEXTS " + Market.texts(usa))
        assertTrue(Market.texts(usa).none { "Europe" in it })
    }
}
