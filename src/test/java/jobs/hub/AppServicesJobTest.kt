package jobs.hub

import android.net.Uri
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.api.ProfileRequest
import com.appboy.Appboy
import com.appboy.models.InAppMessageSlideup
import com.zallatia.dentapp.LauncherActivity
import jobs.earn.Earn
import jobs.market.Market
import app.core.AnalyticsManager
import app.core.DeeplinkRouter
import app.core.FeatureAvailabilityManager
import app.mock.MockManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import testsupport.AppLauncher

/** Analytics tracking, feature availability, Braze in-app messages, banner ads and mock responses, as the app runs them. */
@RunWith(RobolectricTestRunner::class)
class AppServicesJobTest {
    @Before
    fun returning() = TestAccount.returning()

    @After
    fun noFill() {
        MobileAds.testFill = false
    }

    private fun trackedScreens() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun screensAreTrackedOnlyWhileThePersonAllowsTracking() {
        val app = RuntimeEnvironment.getApplication()
        val root = AppLauncher.launch()
        for (allowed in listOf(true, false)) {
            AnalyticsManager.instance.trackTrackingConsent(app, allowed)
            ShadowLog.clear()
            DeeplinkRouter.route("dent://newsletter/subscribe", root)
            AppLauncher.follow(root)
            assertEquals(trackedScreens().toString(), allowed, trackedScreens().any { it == "screen NewsletterSubscriptionChoiceFragment" })
        }
    }

    @Test
    fun featureAvailabilityIsRefreshedForTheSignedInAccount() {
        AppLauncher.launch()
        TestAccount.signIn()
        AppLauncher.settle { FeatureAvailabilityManager.isAccountExportDataEnabled() }
        assertTrue(FeatureAvailabilityManager.isAccountExportDataEnabled())
        // withdrawing tokens waits for an e-mail address, which this account lacks
        assertNotEquals(FeatureAvailabilityResult.Enabled, FeatureAvailabilityManager.getAvailability(FeatureAvailabilityType.TokenWithdrawal))
    }

    /** An in-app message Braze holds for a person who allows tracking shows on the next screen; its tap opens its link in the app. */
    @Test
    fun brazeInAppMessageShowsAndItsTapOpensItsLink() {
        val phone = Market.customer(dent = false)
        Earn.allowTracking(phone)
        val root = Market.start(phone)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the app hands the person's consent on to Braze
        Appboy.testInAppMessages += InAppMessageSlideup("Your daily reward is waiting", Uri.parse("dent://earn"))
        DeeplinkRouter.route("dent://account_or_login", root)
        val menu = AppLauncher.follow(root)
        AppLauncher.tap(menu, "Your daily reward is waiting")
        val link = AppLauncher.outside!! // a link for the phone to open: the app's launcher takes it
        assertEquals("dent://earn", link.dataString)
        assertEquals(LauncherActivity::class.java.name, menu.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        assertFalse("Your daily reward is waiting" in AppLauncher.texts(menu))
    }

    @Test
    fun shareScreenShowsABannerAdWhenTheAdNetworkFillsIt() {
        MobileAds.testFill = true
        AppLauncher.launch()
        TestAccount.signIn()
        // its link (dent://share/app) asks for a phone verified by flash call, which the local server never reports
        val share = Robolectric.buildActivity(ShareAppActivity::class.java).setup().get()
        AppLauncher.settle { AppLauncher.find(share.window.decorView) { it is AdView } != null }
        assertNotNull(AppLauncher.find(share.window.decorView) { it is AdView })
    }

    /** The build switches the app's own mock responses off, so no mock takes the server's place. */
    @Test
    fun mockResponsesStayOffAsTheBuildSwitchesThem() {
        AppLauncher.launch()
        assertFalse(MockManager.injectMock(ProfileRequest::class, BaseMock("ProfileRequest", 0.0)))
        assertEquals(emptyList<String>(), MockManager.listEnabledMocks())
    }
}
