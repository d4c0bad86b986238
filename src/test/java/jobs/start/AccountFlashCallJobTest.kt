package jobs.start

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import app.flags.AuthenticationManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.account.AccountEmailSentSuccessActivity
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallActivity
import com.sinch.verification.flashcall.FlashCallVerificationMethod
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import jobs.hub.TestAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestName
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.AppLauncher
import testsupport.LocalServer

/** Job 16, in its own JVM: after other account tests in one JVM the account menu came without its Details row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AccountFlashCallJobTest {
    private lateinit var phone: String

    @Before
    fun signIn() {
        Fresh.signOut()
        TestAccount.returning()
        AppLauncher.launch()
        // the server confirms Indian numbers by flash call (job 16)
        phone = TestAccount.signIn(TestAccount.register("+9198" + (10_000_000..99_999_999).random()))
    }

    @After
    fun signOut() = Fresh.signOut()

    private fun menu() = AppLauncher.launch("dent://account_or_login")

    /** The menu row titled [text]: rows, not their labels, take the tap. */
    private fun row(menu: Activity, text: String): View {
        var row: View = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\": ${AppLauncher.texts(menu)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun view(screen: Activity, name: String) = AppLauncher.find(screen.window.decorView) {
        it.isShown && it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name
    } ?: throw AssertionError("no $name on ${screen.javaClass.simpleName}: ${AppLauncher.texts(screen)}")

    /** Job 16: a number the server wants confirmed by a flash call is confirmed from the account details, by the call placed to it. */
    @Test
    fun phoneNumberConfirmedByFlashCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG)
        val menu = menu()
        val edit = AppLauncher.press(menu, row(menu, "Details"))
        assertTrue(view(edit, "phoneNumberValidationBox").isShown)
        val flashCall = AppLauncher.press(edit, view(edit, "validateWithFlashCallButton"))
        assertEquals(MsisdnFlashCallActivity::class.java, flashCall.javaClass)
        assertTrue(FlashCallVerificationMethod.deliverFlashCall())
        AppLauncher.settle { runCatching { view(flashCall, "button_done") }.isSuccess }
        AppLauncher.press(flashCall, view(flashCall, "button_done"))
        assertTrue(flashCall.isFinishing)
        DentRepository.refreshAccount(null)
        AppLauncher.settle()
        assertFalse(DentRepository.getAccount()!!.flashCallVerificationRequired)
    }

}
