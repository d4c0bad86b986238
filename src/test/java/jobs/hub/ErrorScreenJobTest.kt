/*
 * The first test makes every server request fail with a 503 JSON body while the privacy settings
 * screen comes back. It then checks that the error dialog's neutral Support button starts an
 * ACTION_SENDTO intent with non-blank text. The app reads its server address from the
 * dent.server.url property, so the test points it at a local HttpServer and restores the old value
 * in a finally block, even when settling throws. A mail activity is registered beforehand so the
 * mailto intent has a target. The second test taps through an eSIM help sheet and records the
 * states the chat's connection provider reports.
 */
package jobs.hub

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import jobs.esim.Esim
import zendesk.chat.Chat
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppLauncher

/** A request that fails shows the error with its support button, which drafts a support e-mail; the live support chat. */
@RunWith(RobolectricTestRunner::class)
class ErrorScreenJobTest {
    @Test
    fun failingServerShowsAnErrorWhoseSupportButtonDraftsAnEmail() {
        val app = RuntimeEnvironment.getApplication()
        val mail = ComponentName("org.mail", "org.mail.Compose")
        shadowOf(app.packageManager).apply {
            // Exported and given a SENDTO filter for mailto, this activity is what the support
            // draft can resolve to.
            addActivityIfNotPresent(mail).exported = true
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        TestAccount.returning()
        AppLauncher.launch()
        TestAccount.signIn()
        // setup takes the activity through create, start and resume; the controller is kept so it
        // can be paused and resumed later.
        val screen = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup()
        val privacy = screen.get()
        AppLauncher.settle()
        (AppLauncher.find(privacy.window.decorView) { it is CompoundButton } as CompoundButton).toggle() // the tracking choice, sent as the screen comes back
        // The current address is kept so it can be restored in the finally block.
        val server = System.getProperty("dent.server.url")
        // Port 0 makes the system pick a free port, which is read back from the server's address
        // below.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/") {
            val body = """{"status":503,"title":"Service unavailable","message":"Try again later."}""".toByteArray()
            // The length sent in the headers must match the body's byte count, or the client may
            // wait for more.
            it.sendResponseHeaders(503, body.size.toLong()); it.responseBody.use { out -> out.write(body) }
        }; start() }
        System.setProperty("dent.server.url", "http://127.0.0.1:${failing.address.port}") // a server that fails every request
        try {
            // Pausing and resuming makes the screen send the toggled choice again, this time to
            // the failing server.
            screen.pause().resume()
            // Waits until the error dialog is actually showing, not just created.
            AppLauncher.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            System.setProperty("dent.server.url", server)
            failing.stop(0)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val support = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Support", support.text.toString())
        support.performClick()
        AppLauncher.settle()
        // The draft may be started from the activity or from the application, so both shadows are
        // checked.
        val draft = shadowOf(privacy).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, draft.action)
        // The !! fails the test if the draft carries no text at all.
        assertTrue(draft.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }

    /** The help of a signed-in person's eSIM plan offers the live chat; choosing it opens the chat, which connects to the support service. */
    @Test
    fun helpSheetStartsTheLiveSupportChat() {
        Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        // Tapping the question button opens the help sheet that the later tap looks inside.
        Esim.tap(tab.requireView(), R.id.esim_package_trading_question_button)
        val heard = mutableListOf<ConnectionStatus>()
        // The observer is registered before the tap, so it hears every state from the first
        // attempt onward.
        Chat.INSTANCE.providers()!!.connectionProvider().observeConnectionStatus(ObservationScope()) { heard += it }
        Esim.tap(root.findViewById<View>(R.id.help_sheet), "Help start support chat")
        // Exactly two states, in this order, must be heard.
        assertEquals(listOf(ConnectionStatus.CONNECTING, ConnectionStatus.UNREACHABLE), heard) // no Zendesk servers behind the stand-in
    }
}
