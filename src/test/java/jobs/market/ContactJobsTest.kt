/*
 * Covers choosing a phone number and buying a package for it, each test starting from
 * Market.start, which signs a customer in and opens the dashboard cold. Screens are reached either
 * by starting the contact selection intent or by routing a packages/search link, and Market.open
 * follows what the action started to the activity left on top. Package rows are read and tapped
 * through Market.rows and Market.tapRow, which lay the list out at a fixed size first. Purchases
 * are checked against the server's payments list for the customer's phone. The last test uses an
 * account that is only registered, without a confirmed name and e-mail.
 */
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
import app.core.PreferenceStorage
import app.deeplink.hasSeenCryptoWarning
import com.zallatia.dentapp.ui.tokenoffer.PackageCheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailActivity
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppLauncher

@RunWith(RobolectricTestRunner::class)
class ContactJobsTest {

    /** The dashboard's contact screen takes a typed number and opens the packages for it. */
    @Test
    fun typeANumber() {
        val root = Market.start()
        // The cast gives access to the support fragment manager, where the selection fragment
        // lives.
        val contacts = Market.open(root) { it.startActivity(ContactSelectionActivity.createDefaultIntent(it)) } as AppCompatActivity
        // single() fails if the screen holds no selection fragment or more than one.
        val fragment = contacts.supportFragmentManager.fragments.filterIsInstance<ContactSelectionFragment>().single()
        // The number is given with spaces, as a person would type it; validation must still accept
        // it.
        fragment.selectContactWithValidation(Contact().apply { phoneNumber = "+49 151 12345678" })
        val packages = AppLauncher.follow(contacts)
        assertEquals(PackageSelectionActivity::class.java, packages.javaClass)
        AppLauncher.settle()
        // A +49 number must bring up packages for Germany.
        assertTrue(AppLauncher.texts(packages).toString(), AppLauncher.texts(packages).any { "Germany" in it })
    }

    /** A typed number with a letter in it ("+44 77a") shows its mistake in place of the search hint. */
    @Test
    fun invalidNumberShowsItsMistake() {
        val root = Market.start()
        val contacts = Market.open(root) { it.startActivity(ContactSelectionActivity.createDefaultIntent(it)) }
        // The letter makes the number invalid before it ever reaches the server.
        AppLauncher.type(contacts, "+44 77a")
        val error = contacts.findViewById<TextSwitcher>(R.id.errorTextView)!!
        // The error must take the hint's place: shown while the hint is hidden.
        assertTrue(error.isShown && !contacts.findViewById<View>(R.id.searchHintTextView)!!.isShown)
        AppLauncher.assertInWindow(contacts, error.currentView, contacts.findViewById(R.id.contact_selection_search_control))
        // The message shown must contain the invalid-characters text from the app's resources.
        assertTrue((error.currentView as TextView).text.contains(contacts.getString(R.string.phone_number_error_invalid_characters)))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(contacts.window.decorView))
    }

    /** A link with a phone number opens the packages the server has for that number's country. */
    @Test
    fun packagesForANumber() {
        val root = Market.start()
        // The router gets the dashboard as context, and open follows it to the packages screen.
        val packages = Market.open(root) { DeeplinkRouter.route("dent://packages/search?phonenumber=+4915112345678", it) }
        AppLauncher.settle()
        assertEquals(PackageSelectionActivity::class.java, packages.javaClass)
        val rows = Market.rows(packages.findViewById(R.id.listPackageSelection)!!)
        // Both the 60 and the 300 minute packages must be listed with their DENT prices.
        assertTrue(rows.toString(), rows.any { "60 MINUTES 1,200 DENT" in it } && rows.any { "300 MINUTES 5,000 DENT" in it })
    }

    /** A package's checkout prices it in the chosen currency, and checking out starts its purchase on the server, left pending until paid. */
    @Test
    fun packageCheckout() {
        val phone = Market.customer()
        val root = Market.start(phone)
        // Marking the crypto warning as seen keeps that warning from coming before the checkout.
        PreferenceStorage.hasSeenCryptoWarning = true
        val packages = Market.open(root) { DeeplinkRouter.route("dent://packages/search?phonenumber=+4915112345678", it) }
        AppLauncher.settle()
        val list = packages.findViewById<RecyclerView>(R.id.listPackageSelection)!!
        // indexOfFirst gives -1 when no row matches, and tapRow then fails to find a row.
        Market.tapRow(list, Market.rows(list).indexOfFirst { "1,200 DENT" in it })
        val checkout = AppLauncher.follow(packages)
        assertEquals(PackageCheckoutSummaryActivity::class.java, checkout.javaClass)
        assertTrue(AppLauncher.texts(checkout).toString(), "VOIP-60" in AppLauncher.texts(checkout))
        // tap returns the screen the checkout button led to, which is the purchase's state screen.
        val state = AppLauncher.tap(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        // An empty map is sent as "{}", so this is a POST; the wait ends when exactly one payment
        // exists.
        AppLauncher.settle { Market.server(phone, "/api/asset/payments", mapOf<String, Any>())!!.size() == 1 }
        val purchase = Market.server(phone, "/api/asset/payments", mapOf<String, Any>())!![0]
        assertEquals("package", purchase["asset"].asText())
        // The purchase stays pending because no payment has been made yet.
        assertEquals("pending", purchase["status"].asText())
        assertEquals(TokenOfferStateDetailActivity::class.java, state.javaClass)
    }

    /** Rule of every package purchase: an account without a confirmed name and e-mail is sent to complete them, and no checkout opens. */
    @Test
    fun purchaseNeedsNameAndEmail() {
        // register alone leaves the name and e-mail unconfirmed, which is the case this rule
        // covers.
        val root = Market.start(jobs.hub.TestAccount.register())
        val packages = Market.open(root) { DeeplinkRouter.route("dent://packages/search?phonenumber=+4915112345678", it) }
        AppLauncher.settle()
        val list = packages.findViewById<RecyclerView>(R.id.listPackageSelection)!!
        Market.tapRow(list, Market.rows(list).indexOfFirst { "1,200 DENT" in it })
        // Tapping a package must start no activity at all.
        assertEquals(null, org.robolectric.Shadows.shadowOf(packages).nextStartedActivity)
        // The prompt is looked up first as an AppCompat alert dialog and then as any dialog.
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as androidx.appcompat.app.AlertDialog?
            ?: org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
    }
}
