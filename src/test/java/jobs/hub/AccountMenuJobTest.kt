/*
 * Robolectric tests that sign a person in, open the account menu through its deep link, and check
 * the menu's rows and what tapping them starts. menu() gives the activity that tapRow() and the
 * checks work on. tapRow() finds a label by its text, climbs to the row that takes the click, and
 * returns the first intent started from the menu or from the application. handles() must run
 * before a row whose intent needs another app to resolve it.
 */
package jobs.hub

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppLauncher

/** The account menu of a signed-in person and its rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AccountMenuJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The account menu, opened by its link once signed in as [phone]. */
    private fun menu(phone: String = TestAccount.register()): Activity {
        // The app is started once before signing in; the account link is then launched as a
        // separate start.
        TestAccount.returning()
        AppLauncher.launch()
        TestAccount.signIn(phone)
        return AppLauncher.launch("dent://account_or_login")
    }

    /** Taps the menu row titled [text] (rows take the tap, not their labels); what it starts. */
    private fun tapRow(menu: Activity, text: String): Intent {
        var row: View = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\": ${AppLauncher.texts(menu)}")
        // Climbs to the RecyclerView's direct child, the row itself; the loop relies on the label
        // sitting inside a RecyclerView.
        while (row.parent !is RecyclerView) row = row.parent as View
        // Lets two seconds of main-looper time pass, so that delayed posts already queued run
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A row may start its activity from the menu or from the application context, so both
        // shadows are checked and the first intent found wins.
        return shadowOf(menu).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            ?: throw AssertionError("\"$text\" started nothing")
    }

    /**
     * Registers an exported activity of another package with a DEFAULT-category filter for
     * [action] and [scheme], so an intent such as ACTION_VIEW on a market: link resolves to it.
     */
    private fun handles(action: String, scheme: String) {
        val other = ComponentName("org.other", "org.other.App")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(other).exported = true
            addIntentFilterForActivity(other, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
        }
    }

    @Test
    fun accountMenuListsTheAccountFunctions() {
        val phone = TestAccount.register()
        // Gives the account a name on the server so the menu's header row reads "Ada Dent".
        TestAccount.post("/api/account", """{"firstName":"Ada","lastName":"Dent"}""", TestAccount.token(phone))
        val menu = menu(phone)
        assertEquals(AccountActivity::class.java, menu.javaClass)
        val texts = AppLauncher.texts(menu)
        for (row in listOf("Ada Dent", "Details", "Redeem code", "Rate app", "Privacy", "Terms and conditions", "FAQ", "Log out"))
            assertTrue("$row in $texts", row in texts)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(menu.window.decorView))
    }

    @Test
    fun termsOpenInTheInAppBrowser() {
        val page = tapRow(menu(), "Terms and conditions")
        assertEquals(HybridWebViewActivity::class.java.name, page.component?.className)
        assertEquals(app.getString(R.string.link_terms), page.getStringExtra("url"))
    }

    @Test
    fun rateAppOpensTheStorePage() {
        handles(Intent.ACTION_VIEW, "market")
        assertEquals("market://details?id=${app.packageName}", tapRow(menu(), "Rate app").dataString)
    }

    @Test
    fun contactSupportDraftsAnEmail() {
        handles(Intent.ACTION_SENDTO, "mailto")
        val mail = tapRow(menu(), "Help contact support")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // single() fails unless exactly one recipient is set; only the presence of "@" is checked.
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single().contains("@"))
    }

    @Test
    fun elevenQuickTapsOnTheVersionCopyTheRequestHeaders() {
        val menu = menu()
        // The version is taken to be the last text the menu shows.
        val version = AppLauncher.texts(menu).last()
        val row = AppLauncher.find(menu.window.decorView) { it is TextView && it.text.toString() == version }!!
        var tappable: View = row
        while (tappable.parent !is RecyclerView) tappable = tappable.parent as View
        // The eleven clicks run back to back without idling the looper, so no time passes between
        // them.
        repeat(11) { tappable.performClick() }
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val headers = clip.getItemAt(0).text.toString()
        // The copied text must start with the header dump and must not contain the Authorization
        // header.
        assertTrue(headers, headers.startsWith("Header: {") && "Authorization" !in headers)
    }
}
