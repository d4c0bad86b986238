package jobs.start

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import java.time.Duration
import com.sinch.verification.flashcall.FlashCallVerificationMethod
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextSwitcher
import android.widget.TextView
import com.zallatia.dentapp.R
import app.flags.AuthenticationManager
import com.zallatia.dentapp.LauncherActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity
import com.zallatia.dentuicore.ui.account.MsisdnValidationActivity
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.ui.signin.RegistrationLoginActivity
import com.zallatia.dentuicore.ui.videoplayer.VideoActivity
import app.player.PlayerFragment
import com.google.android.exoplayer2.Player
import jobs.hub.TestAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testsupport.AppLauncher
import testsupport.LocalServer

/** The start, the introduction, the choice of a method and the phone number sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Before
    fun firstRun() = Fresh.firstRun()

    @After
    fun signOut() {
        Fresh.signOut()
        AppLauncher.settle() // what signing out asks of the server is answered within the test
    }

    private fun view(screen: Activity, name: String) = AppLauncher.find(screen.window.decorView) {
        it.isShown && it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name
    }!!

    private fun newPhone() = "+49151" + (1_000_000..9_999_999).random()

    /** A returning person's start opens the tabs, with no error; a second start without a link only closes the launcher. */
    @Test
    fun startOpensTheTabsAndAWarmStartOnlyClosesTheLauncher() {
        TestAccount.returning()
        val root = AppLauncher.launch()
        assertEquals(RootActivity::class.java, root.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.dialogs()) // signed out: what needs an account waits for one
        assertTrue(AuthenticationManager.loginMethods!!.isNotEmpty()) // the start asked the server for its sign-in methods
        val again = AppLauncher.launch()
        assertTrue(again is LauncherActivity && again.isFinishing)
    }

    /** A signed-in start opens the tabs with no error (the phone has no eSIM profile whose recent locations to ask for). */
    @Test
    fun signedInStartShowsNoError() {
        TestAccount.returning()
        TestAccount.signIn()
        assertEquals(RootActivity::class.java, AppLauncher.launch().javaClass)
        assertEquals(emptyList<String>(), AppLauncher.dialogs())
    }

    /** A first start shows the introduction (with no error, also when a link asks for the account), whose buttons open sign-in or registration. */
    @Test
    fun firstStartShowsTheIntroduction() {
        val intro = AppLauncher.launch("dent://account_or_login")
        assertEquals(OnboardingRootActivity::class.java, intro.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.dialogs())
        val signIn = AppLauncher.press(intro, "Sign in")
        assertEquals(RegistrationLoginActivity.AccountMode.SignIn, (signIn as RegistrationLoginActivity).getMode())
    }

    /** The introduction's play button plays the server's video to its end, and the player closes. */
    @Test
    fun playButtonPlaysTheVideo() {
        val intro = AppLauncher.launch()
        val video = AppLauncher.press(intro, view(intro, "onboarding_play_button")) as VideoActivity
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        val player = PlayerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(fragment) as Player
        AppLauncher.frames { player.playerError != null || player.playbackState == Player.STATE_ENDED }
        assertEquals(null, player.playerError)
        assertTrue(video.isFinishing)
    }

    /** The methods the server offers are buttons; the phone number one opens the number entry. */
    @Test
    fun methodsTheServerOffersAreButtons() {
        val signIn = AppLauncher.press(AppLauncher.launch(), "Sign in")
        assertEquals(listOf("Login: Phone number", "Login: Google", "Login: Web page"), AppLauncher.texts(signIn).filter { ":" in it })
        assertEquals(MsisdnRegistrationActivity::class.java, AppLauncher.press(signIn, "Login: Phone number").javaClass)
    }

    /** A phone number and the one code the server sent by SMS sign the person in. */
    @Test
    fun phoneNumberAndSmsCodeSignIn() {
        val phone = newPhone()
        val entry = AppLauncher.press(AppLauncher.press(AppLauncher.launch(), "Sign in"), "Login: Phone number")
        AppLauncher.type(entry, phone)
        val validation = AppLauncher.press(entry, view(entry, "continueButton"))
        assertEquals(MsisdnValidationActivity::class.java, validation.javaClass)
        val codes = LocalServer.codes(phone)
        assertEquals(1, codes.size)
        AppLauncher.type(validation, codes.first())
        AppLauncher.press(validation, view(validation, "continueButton"))
        AppLauncher.settle { AuthenticationManager.isLoggedIn }
        assertTrue(AuthenticationManager.isLoggedIn)
        assertTrue("token", AppLauncher.settle { AuthenticationManager.getCurrentToken() != null }) // the server logs the number in
    }

    /** With the number typed with its area code in brackets: the server gets the digits and sends its code. */
    @Test
    fun numberTypedWithBracketsGetsItsSmsCode() {
        val phone = newPhone()
        val entry = AppLauncher.press(AppLauncher.press(AppLauncher.launch(), "Sign in"), "Login: Phone number")
        AppLauncher.type(entry, phone.substring(0, 3) + " (" + phone.substring(3, 6) + ") " + phone.substring(6))
        assertEquals(MsisdnValidationActivity::class.java, AppLauncher.press(entry, view(entry, "continueButton")).javaClass)
        assertEquals(1, LocalServer.codes(phone).size)
    }

    /** Where the server offers a flash call and the call log may be read, the call placed to the number signs the person in. */
    @Test
    fun flashCallSignIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS)
        val phone = "+9198" + (10_000_000..99_999_999).random() // the server offers Indian numbers a flash call
        val entry = AppLauncher.press(AppLauncher.press(AppLauncher.launch(), "Sign in"), "Login: Phone number")
        AppLauncher.type(entry, phone)
        val validation = AppLauncher.press(entry, view(entry, "continueButton"))
        assertEquals(MsisdnValidationActivity::class.java, validation.javaClass)
        assertTrue(FlashCallVerificationMethod.deliverFlashCall())
        AppLauncher.frames { AuthenticationManager.isLoggedIn }
        assertTrue(AuthenticationManager.isLoggedIn)
    }

    /** The person leaves the app (home) while their code is checked: the answer, a wrong code, brings up no error from the validation screen left behind. */
    @Test
    fun answerWhileTheAppIsLeftShowsNoError() {
        val entry = AppLauncher.press(AppLauncher.press(AppLauncher.launch(), "Sign in"), "Login: Phone number")
        AppLauncher.type(entry, newPhone())
        val validation = AppLauncher.press(entry, view(entry, "continueButton"))
        AppLauncher.type(validation, "000000")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view(validation, "continueButton").performClick()
        AppLauncher.controllers[validation]!!.pause().stop() // as the home button does
        AppLauncher.settle()
        assertFalse(ShadowDialog.getShownDialogs().any { d -> d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it is MsisdnValidationActivity } })
    }

    /** The mistakes the phone screens check for: an empty or malformed number, a wrong code. */
    @Test
    fun phoneMistakesGiveTheirMessages() {
        val entry = AppLauncher.press(AppLauncher.press(AppLauncher.launch(), "Sign in"), "Login: Phone number")
        fun error() = ((view(entry, "errorTextView") as TextSwitcher).currentView as TextView).text.toString()
        AppLauncher.type(entry, "")
        AppLauncher.press(entry, view(entry, "continueButton"))
        assertTrue(error().contains(entry.getString(R.string.phone_number_error_no_country_code_prefix)))
        assertFalse(view(entry, "continueButton").isEnabled)
        AppLauncher.type(entry, "12ab")
        assertTrue(error().contains(entry.getString(R.string.phone_number_error_invalid_characters)))
        val phone = newPhone()
        AppLauncher.type(entry, phone)
        val validation = AppLauncher.press(entry, view(entry, "continueButton"))
        AppLauncher.type(validation, "000000")
        AppLauncher.press(validation, view(validation, "continueButton"))
        assertEquals("The validation code is not correct.", shadowMessage().trim())
        assertFalse(AuthenticationManager.isLoggedIn)
    }

    /** On the phone number registration screen the terms link opens the terms and the policy link the privacy policy. */
    @Test
    fun registrationLinksOpenTheirPages() {
        val intro = AppLauncher.launch()
        MsisdnRegistrationActivity.startRegistration(intro) // as the signed-out account tab's button does
        val entry = AppLauncher.follow(intro)
        val terms = view(entry, "termsAndUsageTextView") as TextView
        fun open(link: String): String? {
            val text = terms.text as Spanned
            text.getSpans(text.indexOf(link), text.indexOf(link), ClickableSpan::class.java).single().onClick(terms)
            return AppLauncher.follow(entry).intent.getStringExtra("url")
        }
        assertEquals(entry.getString(R.string.link_terms), open(entry.getString(R.string.terms_of_use)))
        assertEquals(entry.getString(R.string.link_privacy), open(entry.getString(R.string.privacy_policy)))
    }

    private fun shadowMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()
}
