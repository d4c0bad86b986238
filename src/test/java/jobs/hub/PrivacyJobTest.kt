/*
 * Signs a fresh account in before each test and keeps its phone number. Each test then acts in the
 * app and reads the account back from the local server with a token for that number. The app saves
 * to the server in the background, so reads are wrapped in AppLauncher.settle with a condition
 * that waits for the expected JSON fragment before asserting. The profile helper sends a GET with
 * a fresh token on every call.
 */
package jobs.hub

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import app.core.DentRepository
import app.core.PrivacyPolicyManager
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionActivity
import com.zallatia.dentapp.ui.privacy.PrivacyPolicyUpdateActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Privacy settings, an updated privacy policy and the newsletter, saved on the server. */
@RunWith(RobolectricTestRunner::class)
class PrivacyJobTest {
    private lateinit var phone: String

    @Before
    fun signedIn() {
        TestAccount.returning()
        AppLauncher.launch()
        phone = TestAccount.signIn()
    }

    /**
     * A null body makes post send a GET, and the token is fetched anew on each call.
     */
    private fun profile() = TestAccount.post("/api/profile", null, TestAccount.token(phone))

    @Test
    fun privacySettingsExportTheDataAndSaveTheTrackingConsentOnLeaving() {
        val screen = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        AppLauncher.settle()
        // The export opens in the hybrid browser on a profile export address.
        val export = AppLauncher.tap(screen, "Export my data")
        assertEquals(HybridWebViewActivity::class.java, export.javaClass)
        assertTrue(export.intent.getStringExtra("url")!!.contains("/api/profile/export/"))

        // The first visible SwitchCompat on the screen is taken as the tracking switch.
        val tracking = AppLauncher.find(screen.window.decorView) { it is SwitchCompat && it.isShown } as SwitchCompat
        tracking.performClick()
        // Leaving the screen is what saves the consent; nothing is sent when the switch is
        // clicked.
        screen.onBackPressed()
        // Waits until the server reports tracking as enabled, since the save runs in the
        // background.
        AppLauncher.settle { "\"trackingEnabled\":true" in profile() }
        assertTrue(profile(), "\"trackingEnabled\":true" in profile())
        AppLauncher.settle()
    }

    @Test
    fun anOutdatedPolicyIsShownOnStartAndAcceptedAtTheServer() {
        // Accepting version 2 on the server leaves the account behind the current policy, so the
        // refreshed account is outdated.
        TestAccount.post("/api/privacy-policy/accept", """{"version":2}""", TestAccount.token(phone))
        DentRepository.updateAccount(RuntimeEnvironment.getApplication())
        AppLauncher.settle { PrivacyPolicyManager.state is PrivacyPolicyManager.PrivacyPolicyState.Outdated }
        // Starting on the tabs shows the policy update screen first.
        val update = AppLauncher.launch("dent://tabs")
        assertEquals(PrivacyPolicyUpdateActivity::class.java, update.javaClass)
        AppLauncher.tap(update, "Accept")
        AppLauncher.settle { update.isFinishing }
        assertTrue(update.isFinishing)
        val account = TestAccount.post("/api/account", null, TestAccount.token(phone))
        // After the accept, the account's policy status must start with version 3.
        assertTrue(account, Regex("\"privacyPolicyStatus\":\\{\"version\":3").containsMatchIn(account))
    }

    @Test
    fun newsletterLinkSubscribesTheAccount() {
        val screen = AppLauncher.launch("dent://newsletter/subscribe")
        assertEquals(NewsletterSubscriptionActivity::class.java, screen.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(screen.window.decorView))
        AppLauncher.tap(screen, "Subscribe")
        AppLauncher.settle { "\"newsletterEnabled\":true" in profile() }
        // Advances the main looper by one second so that delayed UI work, such as the confirmation
        // text, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(profile(), "\"newsletterEnabled\":true" in profile())
        assertTrue(AppLauncher.texts(screen).toString(), "Done" in AppLauncher.texts(screen))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(screen.window.decorView))
    }
}
