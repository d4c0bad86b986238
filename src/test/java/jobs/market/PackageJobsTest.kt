/*
 * Robolectric tests that open the package browser from the started app, wait until its list has
 * rows, and check the rows' countries and prices and the send path from a package through contact
 * choice to package selection. Each test first calls the private browser helper, which returns the
 * browser screen with its list.
 */
package jobs.market

import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.contactselection.ContactSelectionFragment
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentcore.model.Contact
import testsupport.AppLauncher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageJobsTest {

    /**
     * Opens the browser from root and waits until the adapter has three or more items; a missing
     * adapter counts as zero, so the wait goes on until one is set.
     */
    private fun browser(root: android.app.Activity): Pair<android.app.Activity, RecyclerView> {
        val browser = Market.open(root) { PackageBrowserActivity.startActivity(it) }
        val list = browser.findViewById<RecyclerView>(R.id.package_browser_rec_view)!!
        AppLauncher.settle { (list.adapter?.itemCount ?: 0) >= 3 }
        return browser to list
    }

    /** The server's packages, by country, with their prices. */
    @Test
    fun browsePackages() {
        val (_, list) = browser(Market.start())
        val rows = Market.rows(list)
        assertTrue(rows.toString(), rows.any { "1,200" in it && "60" in it } && rows.any { "5,000" in it && "300" in it })
        assertTrue(rows.toString(), rows.containsAll(listOf("Germany", "Mexico", "Spain", "United States")))
        // The row right after a country's name is expected to be its package row, here starting
        // "ES 1,100 60 MIN".
        assertTrue(rows.toString(), rows[rows.indexOf("Spain") + 1].startsWith("ES 1,100 60 MIN"))
    }

    /** A package chosen in the browser is sent as a top-up: the contact screen opens for it, and the number typed there leads to its packages. */
    @Test
    fun sendTopUpToAContact() {
        val (browser, list) = browser(Market.start())
        Market.tapRow(list, Market.rows(list).indexOfFirst { "1,200" in it })
        var option = AppLauncher.find(browser.window.decorView) { it is android.widget.TextView && it.text.toString() == "Package browser send topup to" }!!
        // Climbs from the label through its parents until one has a click listener, because the
        // press must go to the view that takes taps.
        while (!option.hasOnClickListeners()) option = option.parent as android.view.View
        val contacts = AppLauncher.press(browser, option) as ContactSelectionActivity
        contacts.supportFragmentManager.fragments.filterIsInstance<ContactSelectionFragment>().single()
            .selectContactWithValidation(Contact().apply { phoneNumber = "+4915112345678" })
        // The screen that the contact screen started after the number passed validation.
        val packages = AppLauncher.follow(contacts)
        assertEquals(PackageSelectionActivity::class.java, packages.javaClass)
        AppLauncher.settle()
        assertTrue(AppLauncher.texts(packages).toString(), AppLauncher.texts(packages).any { "Germany" in it })
    }
}
