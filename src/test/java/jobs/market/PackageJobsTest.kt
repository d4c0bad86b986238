package jobs.market

import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageJobsTest {

    private fun browser(root: android.app.Activity): Pair<android.app.Activity, RecyclerView> {
        val browser = Market.open(root) { PackageBrowserActivity.startActivity(it) }
        val list = browser.findViewById<RecyclerView>(R.id.package_browser_rec_view)!!
        Market.await("packages") { (list.adapter?.itemCount ?: 0) >= 3 }
        return browser to list
    }

    /** Job 35: the server's packages, by country, with their prices. */
    @Test
    fun browsePackages() {
        val (_, list) = browser(Market.start())
        val rows = Market.rows(list)
        assertTrue(rows.toString(), rows.any { "1,200" in it && "60" in it } && rows.any { "5,000" in it && "300" in it })
    }
}
