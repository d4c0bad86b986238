package jobs.hub

import android.app.Activity
import android.content.Intent
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import com.zallatia.dentuicore.ui.gardatia.DesignSystemGardaTiaActivity
import com.zallatia.dentapp.ui.inappbrowser.DentAppboyWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Jobs 95, 97, 98, 100, 106: links handed to the launcher as a phone hands them. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {
    @Before
    fun returning() = TestAccount.returning()

    @Test
    fun designSystemLinkOpensThePlayground() {
        val screen = AppLauncher.launch("dent://design_system_test")
        assertEquals(DesignSystemGardaTiaActivity::class.java, screen.javaClass)
    }

    @Test
    fun inAppBrowserLinkOpensTheHybridBrowserOnTheUrl() {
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
}
