package jobs.hub

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import jobs.esim.Esim
import zendesk.chat.Chat
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import java.net.ServerSocket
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

/** Jobs 94, 93 and 92: a request that fails shows the error with its support button, which drafts a support e-mail; the live support chat. */
@RunWith(RobolectricTestRunner::class)
class ErrorScreenJobTest {
    @Test
    fun unreachableServerShowsAnErrorWhoseSupportButtonDraftsAnEmail() {
        val app = RuntimeEnvironment.getApplication()
        val mail = ComponentName("org.mail", "org.mail.Compose")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(mail).exported = true
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        TestAccount.returning()
        AppLauncher.launch()
        TestAccount.signIn()
        val privacy = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        AppLauncher.settle()
        val server = System.getProperty("dent.server.url")
        System.setProperty("dent.server.url", ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }) // nothing listens there now
        try {
            AppLauncher.tap(privacy, "Export my data")
            AppLauncher.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            System.setProperty("dent.server.url", server)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val support = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Support", support.text.toString())
        support.performClick()
        AppLauncher.settle()
        val draft = shadowOf(privacy).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, draft.action)
        assertTrue(draft.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }

    /** Job 92: the help of a signed-in person's eSIM plan offers the live chat; choosing it opens the chat, which connects to the support service. */
    @Test
    fun helpSheetStartsTheLiveSupportChat() {
        Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), R.id.esim_package_trading_question_button)
        val heard = mutableListOf<ConnectionStatus>()
        Chat.INSTANCE.providers()!!.connectionProvider().observeConnectionStatus(ObservationScope()) { heard += it }
        Esim.tap(root.findViewById<View>(R.id.help_sheet), "Help start support chat")
        assertEquals(listOf(ConnectionStatus.CONNECTING, ConnectionStatus.UNREACHABLE), heard) // no Zendesk servers behind the stand-in
    }
}
