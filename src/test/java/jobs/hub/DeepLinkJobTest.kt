/*
 * Checks where deep links lead. Some links go through AppLauncher.launch as a link from outside
 * the app would. Others are passed straight to DeeplinkRouter.route with a running root activity,
 * and the next started activity on that root's shadow shows where the router sent them. Every test
 * starts as a returning user who is signed out, so routes that need an account show a dialog
 * instead of a screen. route returns whether it handled the link: the map test asserts it for
 * every link and settles between them. Only the last test signs a customer in first.
 */
package jobs.hub

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.core.DeeplinkRouter
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.inappbrowser.DentAppboyWebViewActivity
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.referral.InAppCampaignActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import com.zallatia.dentuicore.ui.gardatia.DesignSystemGardaTiaActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import jobs.market.Market
import jobs.start.Fresh
import testsupport.AppLauncher

/** Links handed to the launcher as a phone hands them, and the routes the app registers. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {
    /**
     * Marking the user returning and then signing out leaves starts past the introductions but
     * without an account.
     */
    @Before
    fun returningSignedOut() {
        TestAccount.returning()
        Fresh.signOut()
    }

    @Test
    fun designSystemLinkOpensThePlayground() {
        // Launching the link returns the activity it opened, so its class shows which screen the
        // link reached.
        val screen = AppLauncher.launch("dent://design_system_test")
        assertEquals(DesignSystemGardaTiaActivity::class.java, screen.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(screen.window.decorView))
    }

    /** The playground's first button shows the buttons in their XML and Compose forms. */
    @Test
    fun playgroundShowsTheButtons() {
        // tap finds the control by its text and returns the screen it leads to.
        val screen = AppLauncher.tap(AppLauncher.launch("dent://design_system_test"), "Buttons")
        AppLauncher.settle()
        // On failure the message lists every text found, so a missing button name is easy to spot.
        assertTrue(AppLauncher.texts(screen).toString(), AppLauncher.texts(screen).containsAll(listOf("XML", "Compose", "Primary", "Secondary")))
        assertEquals(emptyList<String>(), AppLauncher.unfilled(screen.window.decorView))
    }

    @Test
    fun inAppBrowserLinkOpensTheHybridBrowserOnTheUrl() {
        // The encoded url parameter arrives decoded in the "url" extra.
        val screen = AppLauncher.launch("dent://in_app_browser?url=https%3A%2F%2Fexample.org%2Fpage")
        assertEquals(HybridWebViewActivity::class.java, screen.javaClass)
        assertEquals("https://example.org/page", screen.intent.getStringExtra("url"))
    }

    @Test
    fun brazeLinkOpensTheBrazeWebView() {
        val screen = AppLauncher.launch("braze://example.org/offer")
        assertEquals(DentAppboyWebViewActivity::class.java, screen.javaClass)
        assertEquals("example.org/offer", screen.intent.getStringExtra("url"))
    }

    @Test
    fun externalBrowserLinkHandsTheUrlToTheSystemBrowser() {
        // Registers a browser activity with a VIEW filter for https, so the system can resolve the
        // outgoing link.
        val browser = ComponentName("org.browser", "org.browser.Browser")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        val root = AppLauncher.launch()
        // The router is called directly with the root as context, so whatever it starts is
        // recorded on the root's shadow.
        DeeplinkRouter.route("dent://external_browser?url=https%3A%2F%2Fexample.org%2Fnews", root)
        val sent = shadowOf(root).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://example.org/news", sent.dataString)
    }

    /** Each registered route, logged out, leads to its screen. */
    @Test
    fun routesOpenTheirScreens() {
        val root = AppLauncher.launch()
        // Each link is paired with the activity class it must start while signed out; both account
        // links lead to the onboarding.
        val expected = mapOf(
            "dent://register" to OnboardingRootActivity::class.java,
            "dent://account_or_login" to OnboardingRootActivity::class.java,
            "dent://newsletter/subscribe" to NewsletterSubscriptionActivity::class.java,
            "dent://contact_selection?products=voice" to ContactSelectionActivity::class.java,
            "dent://packages/search?phonenumber=+4915112345678" to PackageSelectionActivity::class.java,
            "dent://in_app_campaign?url=example.org/campaign" to InAppCampaignActivity::class.java,
            "https://example.org/faq" to HybridWebViewActivity::class.java,
        )
        for ((link, screen) in expected) {
            // This is Kotlin's assert, which only checks when JVM assertions are enabled; its
            // message is the link.
            assert(DeeplinkRouter.route(link, root)) { link }
            AppLauncher.settle()
            // nextStartedActivity removes each intent as it reads it, so each pass sees only what
            // its own link started; a null component fails with the link as message.
            assertEquals(link, ComponentName(root, screen), shadowOf(root).nextStartedActivity?.component)
        }
        // The earn link opens no new screen; the test expects it to record Earn as the selected
        // tab in the preferences.
        DeeplinkRouter.route("dent://earn", root)
        assertEquals(AppCategory.Earn, AppPreferences.getSelectedTab(PreferenceStorage))
        // An unknown route returns false rather than throwing.
        assertFalse(DeeplinkRouter.route("dent://no_such_route", root))
    }

    /** Guards: screens for accounts ask to log in first, and offer walls open only from inside the app. */
    @Test
    fun guardedRoutesAskToLogInAndRefuseExternalOfferWalls() {
        val root = AppLauncher.launch()
        // Signed out, the transaction history starts nothing and shows a dialog instead.
        DeeplinkRouter.route("dent://transaction_history", root)
        assertNull(shadowOf(root).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog())
        // Clears the recorded dialog, so the next check cannot see the earlier one.
        ShadowDialog.reset()
        // With true as the third argument, the offer wall must not raise a dialog either.
        DeeplinkRouter.route("dent://offerwall/show?type=tapjoy", root, true)
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** A signed-in person whose name and e-mail are confirmed opens the share link from outside the app: the invitation screen opens. */
    @Test
    fun shareLinkOpensTheInvitationWhenSignedIn() {
        // Market.customer supplies the confirmed name and e-mail that the share route needs.
        TestAccount.signIn(Market.customer())
        val screen = AppLauncher.launch("dent://share/app")
        assertEquals(ShareAppActivity::class.java, screen.javaClass)
    }
}
