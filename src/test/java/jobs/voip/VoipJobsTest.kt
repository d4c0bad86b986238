package jobs.voip

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.robolectric.shadows.ShadowSystemClock
import androidx.fragment.app.Fragment
import app.codes.RequestCode
import app.deeplink.VoipCallManager
import com.sinch.android.rtc.Sinch
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.model.voip.VoipCallState
import com.zallatia.dentapp.model.voip.sinch.VoipClientSinch
import com.zallatia.dentapp.ui.contactselection.ContactAuthorizationActivity
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.voip.VoipActiveCallActivity
import com.zallatia.dentapp.ui.voip.VoipReviewPlanActivity
import jobs.esim.Esim
import jobs.market.Market
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppLauncher

/**
 * What the VoIP job tests share: a user of an eSIM phone, the VoIP tab, dialling a number and calling it.
 * The tab's coverage roster scrolls for ever; in a later test of the same JVM Robolectric's frames then never end,
 * so each job whose tab shows the roster has a test class (a JVM) of its own.
 */
abstract class VoipJobs {
    protected val ctx get() = RuntimeEnvironment.getApplication()
    protected val number = "+4915112345678"

    @After
    fun hangUp() {
        if (VoipCallManager.isCallActive()) VoipCallManager.hangUp()
        AppLauncher.settle()
        Sinch.testReachable = false
        Sinch.testAnswered = false
    }

    /**
     * Taps [view] (or the tappable view holding it) a second after the last tap, as a person does; the clock moves on
     * without running that second's frames, in which the tab's coverage roster keeps scrolling.
     */
    protected fun tap(view: View) {
        var target = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100))
        target.performClick()
        AppLauncher.settle()
    }

    protected fun tap(root: View, id: Int) = tap(Esim.all(Esim.layout(root), View::class.java).first { it.id == id && it.isShown })

    protected fun tap(root: View, text: String) = tap(Esim.all(Esim.layout(root), TextView::class.java).first { it.isShown && it.text.toString() == text })

    /** Taps the row of [list] that shows [text]. */
    protected fun tapRow(list: androidx.recyclerview.widget.RecyclerView, text: String) =
        tap(list.findViewHolderForAdapterPosition(Market.rows(list).indexOfFirst { text in it })!!.itemView)

    /** A returning user of a phone whose eSIM profile is installed, with the 60-minute VoIP plan when [plan]; their phone number. */
    protected fun user(plan: Boolean = true): String = Esim.user(installed = true).also { phone ->
        if (plan) Market.server(phone, "/api/buy", mapOf("package_id" to 7, "activation_type" to "activate"))
    }

    /** The VoIP tab, opened after a look at the eSIM tab (which loads the phone's eSIM profiles). */
    protected fun voipTab(): Pair<RootActivity, Fragment> {
        val root = Esim.tab(AppCategory.Esim).first
        return root to Esim.switch(root, AppCategory.Voip)
    }

    /** Types [number] into the contact screen that the tab's phone field opens; the screen that follows. */
    protected fun dial(): Activity {
        val (root, tab) = voipTab()
        tap(tab.requireView(), R.id.textViewPlaceholder)
        val contacts = Market.next<ContactSelectionActivity>(root)
        AppLauncher.type(contacts, number)
        tap(contacts.window.decorView, R.id.actionButton)
        return AppLauncher.follow(contacts).also { AppLauncher.settle() }
    }

    /** Calls [number] from its plan review (which [review] sees first), and the called party answers; the call screen. */
    protected fun call(onReview: (Activity) -> Unit = {}): VoipActiveCallActivity {
        shadowOf(ctx).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Sinch.testReachable = true
        Sinch.testAnswered = true
        val review = (dial() as VoipReviewPlanActivity).also(onReview)
        tap(review.window.decorView, R.id.review_plan_start_call_background)
        return Market.next<VoipActiveCallActivity>(review).also { AppLauncher.settle() }
    }
}

/** The VoIP tab's blockers (no roster shows while one holds, so its tests share a JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipJobsTest : VoipJobs() {
    /** Signed out, the tab asks to sign in, and its button opens the onboarding. */
    @Test
    fun signedOutTabOpensOnboarding() {
        jobs.hub.TestAccount.returning()
        jobs.start.Fresh.signOut()
        val (root, tab) = Esim.tab(AppCategory.Voip)
        tap(tab.requireView(), "Earn error not logged in")
        assertEquals(com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity::class.java.name, shadowOf(root).nextStartedActivity?.component?.className)
    }

    /** For phones without eSIM: the tab's card links to the list of eSIM phones. */
    @Test
    fun phoneWithoutEsimLinksToEsimPhones() {
        Esim.user(plan = null)
        shadowOf(ctx.getSystemService(android.telephony.euicc.EuiccManager::class.java)).setIsEnabled(false)
        val (root, tab) = voipTab()
        tap(tab.requireView(), "Card")
        assertEquals(ctx.getString(R.string.link_esimSupportedDevices), shadowOf(root).nextStartedActivity.getStringExtra("url"))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipPlanPurchaseJobTest : VoipJobs() {
    /** A number without minutes gets the VoIP packages; paying the 60-minute plan with DENT books it on the server. */
    @Test
    fun buyVoipPlan() {
        val phone = user(plan = false)
        val packages = dial()
        val list = packages.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listPackageSelection)!!
        tapRow(list, "1,200 DENT")
        val checkout = AppLauncher.follow(packages)
        AppLauncher.settle()
        val options = checkout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.payment_options_rec_view)!!
        tapRow(options, "DENT")
        tap(checkout.findViewById<android.view.View>(R.id.checkoutButton)!!)
        val next = AppLauncher.follow(checkout)
        AppLauncher.settle()
        assertTrue(Esim.texts(next).toString(), "VoIP purchase complete: Germany 60 minutes $number Product type VoIP" in Esim.texts(next))
        val plan = Market.server(phone, "/api/profile/balance", mapOf("products" to listOf("voip"))).single()
        assertEquals(listOf("VOIP-60", "60.0", "active"), listOf(plan["information"].asText(), plan["available"].asText(), plan["state"].asText()))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipCoverageJobTest : VoipJobs() {
    /** The tab's coverage card opens the countries VoIP calls reach. */
    @Test
    fun voipCoverage() {
        user(plan = false)
        val (root, tab) = voipTab()
        AppLauncher.assertInWindow(root, tab.requireView().findViewById(R.id.dent_header_cell_title_text_view), tab.requireView().findViewById(R.id.account_menuitem_text),
            tab.requireView().findViewById(R.id.textViewPlaceholder))
        Esim.texts(tab.requireView())
        assertEquals(emptyList<String>(), AppLauncher.unfilled(tab.requireView()))
        tap(tab.requireView(), R.id.country_roster_see_all_background)
        val countries = Market.next<com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity>(root)
        AppLauncher.settle()
        val shown = Esim.texts(countries)
        assertTrue(shown.toString(), shown.containsAll(listOf("Germany", "India", "Mexico", "United States")))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipCallJobTest : VoipJobs() {
    /** A typed number's plan review shows its country and the plan's time left; calling it connects over Sinch. */
    @Test
    fun callANumberOnTheVoipPlan() {
        user()
        val screen = call { review ->
            val shown = Esim.texts(review)
            assertTrue(shown.toString(), shown.containsAll(listOf("Germany", "1:00 Hours", "Call: $number")))
        }
        val state = VoipCallManager.currentState as VoipCallState.Established
        assertEquals(number, state.phoneNumber)
        assertTrue(Esim.texts(screen).toString(), number in Esim.texts(screen))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipContactJobTest : VoipJobs() {
    /** The phone field's contacts icon asks for the contacts permission; refused, then allowed in the phone's settings, it opens the contact picker. */
    @Test
    fun contactsAllowedInSettingsOpenThePicker() {
        user(plan = false)
        val (root, tab) = voipTab()
        tap(tab.requireView(), R.id.imageViewImport)
        val asked = shadowOf(root).nextStartedActivity
        val screen = Robolectric.buildActivity(ContactAuthorizationActivity::class.java, asked).setup()
        val auth = screen.get()
        tap(auth.window.decorView, R.id.buttonContactAuthorization)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(auth).nextStartedActivity.action) // the phone asks; the user refuses
        auth.onRequestPermissionsResult(RequestCode.READ_CONTACT_PERMISSION.ordinal, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        tap(auth.window.decorView, ctx.getString(R.string.contact_authorization_settings_app_button))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(auth).nextStartedActivity.action)
        screen.pause().stop()
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_CONTACTS) // allowed in the settings app
        screen.restart().resume()
        assertTrue(auth.isFinishing)
        shadowOf(root).receiveResult(asked, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        AppLauncher.settle()
        assertEquals(Intent.ACTION_PICK, shadowOf(root).nextStartedActivity?.action)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class VoipInCallJobTest : VoipJobs() {
    /** During a call the keypad sends tones, mute and speaker switch the phone's audio, a notification shows it; hanging up ends it. */
    @Test
    fun inCallControls() {
        user()
        val screen = call()
        val audio = ctx.getSystemService(AudioManager::class.java)
        val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        tap(screen.window.decorView, R.id.dial_pad_button)
        tap(screen.findViewById(R.id.num_pad_bottom_sheet), "5")
        assertEquals("5", VoipClientSinch.sinchClient!!.callClient.lastCall.tones)
        tap(screen.window.decorView, R.id.mute_call_button)
        tap(screen.window.decorView, R.id.speaker_button)
        assertTrue(audio.isMicrophoneMute && audio.isSpeakerphoneOn)
        val note = notifications.allNotifications.single()
        assertEquals(VoipActiveCallActivity::class.java.name, shadowOf(note.contentIntent).savedIntent.component?.className)
        tap(screen.findViewById<android.view.View>(R.id.end_call_button).findViewById(R.id.num_pad_hang_up_background_view))
        assertTrue(!VoipCallManager.isCallActive() && screen.isFinishing && notifications.allNotifications.isEmpty())
    }
}
