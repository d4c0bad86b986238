package jobs.start

import android.app.Activity
import android.content.Intent
import android.util.Base64
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteActivity
import android.webkit.WebView
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import jobs.hub.TestAccount
import org.junit.After
import webbridge.WebAppBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.zallatia.dentapp.ui.marketplace.MarketplaceOnboardingActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher

/** Google sign-in, the web log-in page, and the welcome screen after a registration. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before
    fun firstRun() = Fresh.firstRun()

    @After
    fun signOut() {
        GoogleSignIn.testAccount = null
        Fresh.signOut()
    }

    /** Picks a new Google account in the account picker that [screen] opened. */
    private fun pickGoogleAccount(screen: Activity, email: String): Activity {
        val payload = """{"sub":"${email.hashCode()}","email":"$email"}"""
        val idToken = "e30." + Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"
        GoogleSignIn.testAccount = GoogleSignInAccount(idToken, email, "Ada", "Dent")
        shadowOf(screen).receiveResult(AppLauncher.outside, Activity.RESULT_OK, Intent())
        return AppLauncher.follow(screen, cover = true)
    }

    private fun newEmail() = "g" + (1_000_000..9_999_999).random() + "@gmail.example"

    /** Signing in with a Google account the picker returns. */
    @Test
    fun googleSignIn() {
        val signIn = AppLauncher.press(AppLauncher.launch(), "Sign in")
        AppLauncher.press(signIn, "Login: Google")
        val email = newEmail()
        pickGoogleAccount(signIn, email)
        AppLauncher.settle { DentRepository.getAccount() != null }
        assertTrue(AuthenticationManager.isLoggedIn)
        assertEquals(email, DentRepository.getAccount()?.email)
    }

    /** The server's log-in page hands the app the authentication through the JavaScript bridge. */
    @Test
    fun webLoginPageSignsInThroughTheBridge() {
        val signIn = AppLauncher.press(AppLauncher.launch(), "Sign in")
        val page = AppLauncher.press(signIn, "Login: Web page")
        assertTrue(page.intent.getStringExtra("url")!!.endsWith("/account/login"))
        // what the page's script does with the number and password typed into it
        val phone = TestAccount.register()
        val authentication = TestAccount.post("/api/authenticate", """{"username":"$phone","password":"${TestAccount.PASSWORD}"}""")
        val web = AppLauncher.find(page.window.decorView) { it is WebView } as WebView
        (shadowOf(web).getJavascriptInterface("dentApp") as WebAppBridge).actionHandler(
            """{"action":"handleAuthenticationResult","idForCall":"1","payload":{"authenticationMethod":"SignInWithWeb","authentication":$authentication}}""")
        AppLauncher.settle { AuthenticationManager.isLoggedIn }
        assertEquals(AuthenticationMethodType.SignInWithWeb, AuthenticationManager.getCurrentAuthMethod())
    }

    /** After a registration the welcome screen shows; its button leads to the tabs. */
    @Test
    fun registrationEndsOnTheWelcomeScreen() {
        val create = AppLauncher.press(AppLauncher.launch(), "Create account")
        AppLauncher.press(create, "Registration: Google")
        val welcome = pickGoogleAccount(create, newEmail())
        assertEquals(OnboardingCompleteActivity::class.java, welcome.javaClass)
        // The tabs open; once the account's settings have arrived they show the marketplace introduction over them.
        val next = AppLauncher.press(welcome, "Continue")
        assertTrue(next.javaClass.name, next is RootActivity || next is MarketplaceOnboardingActivity)
    }
}
