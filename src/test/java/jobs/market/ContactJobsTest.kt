package jobs.market

import androidx.appcompat.app.AppCompatActivity
import app.core.DeeplinkRouter
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.contactselection.ContactSelectionFragment
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentcore.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppLauncher

@RunWith(RobolectricTestRunner::class)
class ContactJobsTest {

    /** Job 41: the dashboard's contact screen takes a typed number and opens the packages for it. */
    @Test
    fun typeANumber() {
        val root = Market.start()
        val contacts = Market.open(root) { it.startActivity(ContactSelectionActivity.createDefaultIntent(it)) } as AppCompatActivity
        val fragment = contacts.supportFragmentManager.fragments.filterIsInstance<ContactSelectionFragment>().single()
        fragment.selectContactWithValidation(Contact().apply { phoneNumber = "+49 151 12345678" })
        val packages = AppLauncher.follow(contacts)
        assertEquals(PackageSelectionActivity::class.java, packages.javaClass)
        AppLauncher.settle()
        assertTrue(Market.texts(packages).toString(), Market.texts(packages).any { "Germany" in it })
    }

    /** Job 38: a link with a phone number opens the packages the server has for that number's country. */
    @Test
    fun packagesForANumber() {
        val root = Market.start()
        val packages = Market.open(root) { DeeplinkRouter.route("dent://packages/search?phonenumber=+4915112345678", it) }
        AppLauncher.settle()
        assertEquals(PackageSelectionActivity::class.java, packages.javaClass)
        assertTrue(Market.texts(packages).toString(), Market.texts(packages).any { "Germany" in it })
    }
}
