package jobs.start

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import com.zallatia.dentapp.R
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

/** The session of a signed-in person and the account screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AccountJobsTest {
    private lateinit var phone: String

    @get:Rule
    val test = TestName()

    @Before
    fun signIn() {
        Fresh.signOut()
        TestAccount.returning()
        AppLauncher.launch()
        // the server confirms Indian numbers by flash call
        phone = TestAccount.signIn(if ("FlashCall" in test.methodName) TestAccount.register("+9198" + (10_000_000..99_999_999).random()) else TestAccount.register())
    }

    /** What the test's requests still bring arrives first: the next test's main looper would drop it, and the repository then waits for those requests for ever. */
    @After
    fun signOut() {
        AppLauncher.settle()
        Fresh.signOut()
    }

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

    /** Confirms the dialog the screen asks with. */
    private fun confirm() {
        ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.button1)?.performClick()
        AppLauncher.settle()
    }

    private fun serverAccount(): String = (URL(System.getProperty("dent.server.url") + "/api/account").openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", "Bearer " + TestAccount.token(phone)) }.inputStream.bufferedReader().use { it.readText() }

    /** "Log out" in the account menu, once confirmed, signs the person out. */
    @Test
    fun logOutFromTheAccountMenu() {
        val menu = menu()
        AppLauncher.press(menu, row(menu, "Log out"))
        confirm()
        AppLauncher.settle { !AuthenticationManager.isLoggedIn }
        assertFalse(AuthenticationManager.isLoggedIn)
    }

    /** A session the server ended (a 401) logs the app out. */
    @Test
    fun sessionEndedAtTheServerLogsOut() {
        TestAccount.post("/api/users/logout", "{}", AuthenticationManager.getCurrentToken())
        DentRepository.refreshAccount(null)
        AppLauncher.settle { !AuthenticationManager.isLoggedIn }
        assertFalse(AuthenticationManager.isLoggedIn)
    }

    private fun storedAuthentication() =
        UserAuthenticationDataStore.userAuthenticationData(AuthenticationManager.getCurrentAuthMethod()!!)!!.authentication!!

    /** An access token that ran out is renewed with the refresh token when the app starts; the server takes the new one. */
    @Test
    fun expiredAccessTokenIsRefreshedAtStart() {
        val stored = storedAuthentication()
        val old = stored.token
        stored.tokenExpiryDate = Date(0) // the stored token ran out
        AppLauncher.launch()
        AppLauncher.settle { AuthenticationManager.getCurrentToken().let { it != null && it != old } }
        val renewed = AuthenticationManager.getCurrentToken()!!
        assertNotEquals(old, renewed)
        assertTrue(TestAccount.post("/api/account", null, renewed).contains(phone))
    }

    /** When the account menu's requests find the token run out and the server refuses its refresh token (one it never issued), the app signs out. */
    @Test
    fun refusedRefreshTokenSignsOut() {
        storedAuthentication().apply { tokenExpiryDate = Date(0); refreshToken = "unknown" }
        menu()
        assertTrue(AppLauncher.settle { !AuthenticationManager.isLoggedIn })
    }

    /** Names and a new e-mail typed into the account details are saved; the address gets its verification mail. */
    @Test
    fun accountDetailsAreSavedAndTheNewEmailVerified() {
        val menu = menu()
        val edit = AppLauncher.press(menu, row(menu, "Details"))
        assertEquals(AccountEditActivity::class.java, edit.javaClass)
        val email = "a" + (1_000_000..9_999_999).random() + "@mail.example"
        AppLauncher.type(edit, email, 0)
        AppLauncher.type(edit, "Grace", 1)
        AppLauncher.type(edit, "Hopper", 2)
        AppLauncher.press(edit, view(edit, "actionButton"))
        val sent = AppLauncher.follow(edit.also { confirm() }, cover = true)
        assertEquals(AccountEmailSentSuccessActivity::class.java, sent.javaClass)
        serverAccount().let { assertTrue(it, Regex("\"firstName\"\\s*:\\s*\"Grace\"").containsMatchIn(it)) }
        assertTrue(testsupport.LocalServer.lastCode(email) != null)
    }

    /** An address still waiting for its confirmation gets the verification mail again from the account details; names never set stay unset. */
    @Test
    fun verificationMailIsSentAgain() {
        val email = "b" + (1_000_000..9_999_999).random() + "@mail.example"
        TestAccount.post("/api/account", """{"email":"$email"}""", TestAccount.token(phone))
        val firstKey = LocalServer.lastCode(email)
        val menu = menu()
        val edit = AppLauncher.press(menu, row(menu, "Details"))
        val sent = AppLauncher.press(edit, view(edit, "emailButton"))
        assertEquals(AccountEmailSentSuccessActivity::class.java, sent.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.unfilled(sent.window.decorView))
        assertNotEquals(firstKey, LocalServer.lastCode(email))
        serverAccount().let { assertFalse(it, Regex("\"(firstName|lastName)\"\\s*:\\s*\"").containsMatchIn(it)) }
    }

    /** "Change password" opens the server's password page in the in-app browser. */
    @Test
    fun changePasswordOpensThePasswordPage() {
        val menu = menu()
        val page = AppLauncher.press(menu, row(menu, "Account change password"))
        assertEquals(HybridWebViewActivity::class.java, page.javaClass)
        assertTrue(page.intent.getStringExtra("url")!!.endsWith("/account/password"))
    }

    /** A number the server wants confirmed by a flash call is confirmed from the account details, by the call placed to it. */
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

    /** A flash call flow that ends with no result of its own (its process killed) leaves the number unconfirmed: the details still offer to confirm it. */
    @Test
    fun numberStaysToConfirmWhenTheFlashCallEndsWithoutAResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG)
        val menu = menu()
        val edit = AppLauncher.press(menu, row(menu, "Details"))
        val flashCall = AppLauncher.press(edit, view(edit, "validateWithFlashCallButton"))
        shadowOf(edit).receiveResult(flashCall.intent, Activity.RESULT_CANCELED, null)
        AppLauncher.settle()
        assertEquals(View.VISIBLE, AppLauncher.find(edit.window.decorView) { it.id == R.id.phoneNumberValidationBox }!!.visibility)
    }
}
