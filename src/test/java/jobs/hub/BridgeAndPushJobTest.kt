/*
 * Drives the app's in-app browser and its push service under Robolectric for a returning user. A
 * helper opens the browser by its deep link, finds its WebView and takes the JavaScript interface
 * registered under "dentApp", and the tests call that bridge's actionHandler with JSON messages as
 * a page would. Replies come back as JavaScript evaluated on the web view, so each test settles
 * the app before reading the shadow's last evaluated script. The push test builds the messaging
 * service directly, feeds it a data message and then a new token, and reads the notification
 * manager's shadow and the headers the app builds for requests.
 */
package jobs.hub

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.zallatia.dentapp.push.DentFirebaseMessagingService
import com.zallatia.dentcore.network.base.ApiRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import webbridge.WebAppBridge

/** A web page talking to the app through its JavaScript bridge, and push messages and tokens. */
@RunWith(RobolectricTestRunner::class)
class BridgeAndPushJobTest {
    /**
     * Runs before each test so that launches skip the introductions and land where the links
     * point.
     */
    @Before
    fun returning() = TestAccount.returning()

    /** The in-app browser opened by its link, its web view and the bridge the page calls as "dentApp". */
    private fun browser(): Triple<Activity, WebView, WebAppBridge> {
        val browser = AppLauncher.launch("dent://in_app_browser?url=https%3A%2F%2Fexample.org%2Fapp")
        // Takes the first WebView in the window's view tree; the cast throws if the screen has
        // none.
        val web = AppLauncher.find(browser.window.decorView) { it is WebView } as WebView
        // Only an object the activity registered under "dentApp" is found here, and the cast
        // throws if it is not a WebAppBridge.
        return Triple(browser, web, shadowOf(web).getJavascriptInterface("dentApp") as WebAppBridge)
    }

    @Test
    fun webPageStoresAndReadsAnItemAndClosesTheBrowser() {
        val (browser, web, bridge) = browser()
        // Call "2" must read what call "1" stored, so these two messages have to run in this
        // order.
        bridge.actionHandler("""{"action":"setItem","idForCall":"1","payload":{"key":"seen","value":"intro"}}""")
        bridge.actionHandler("""{"action":"getItem","idForCall":"2","payload":{"key":"seen"}}""")
        AppLauncher.settle()
        val answer = shadowOf(web).lastEvaluatedJavascript
        // Only the last evaluated script is kept, so this checks the getItem reply under id "2"
        // and not the setItem one.
        assertTrue(answer, answer.startsWith("dentBridge.onResponse(\"2\"") && "intro" in answer)

        // A closeWebView with an object payload is expected to finish the browser activity.
        bridge.actionHandler("""{"action":"closeWebView","idForCall":"3","payload":{"result":"Success"}}""")
        AppLauncher.settle()
        assertTrue(browser.isFinishing)
    }

    /** Messages the bridge can't take are answered with an error under their call id, and change nothing. */
    @Test
    fun malformedBridgeMessagesAreAnsweredWithAnError() {
        val (browser, web, bridge) = browser()
        // Three bad shapes: no action, a getItem with no payload, and a payload that is a string
        // rather than an object.
        for ((id, message) in listOf(
            "7" to """{"idForCall":"7","payload":{}}""",
            "8" to """{"action":"getItem","idForCall":"8"}""",
            "9" to """{"action":"closeWebView","idForCall":"9","payload":"not an object"}""",
        )) {
            bridge.actionHandler(message)
            // Settling inside the loop matters because only the last script is kept; reading after
            // all three would only ever see the reply to "9".
            AppLauncher.settle()
            val answer = shadowOf(web).lastEvaluatedJavascript
            // "rror" matches both "Error" and "error", so the check holds whatever the case of the
            // first letter.
            assertTrue(answer, answer.startsWith("dentBridge.onResponse(\"$id\"") && "rror" in answer)
        }
        // The bad closeWebView message must leave the browser open.
        assertTrue(!browser.isFinishing)
    }

    @Test
    fun deepLinkPushShowsANotificationThatOpensItsRouteAndANewTokenIsRegistered() {
        // The app is started and signed in first, so the service runs inside a live app that has
        // an account.
        AppLauncher.launch()
        TestAccount.signIn()
        val service = Robolectric.buildService(DentFirebaseMessagingService::class.java).create().get()
        // The data names its type as deeplink and carries the link, plus the title and text the
        // notification should show.
        service.onMessageReceived(RemoteMessage(mapOf("type" to "deeplink", "deeplink" to "dent://earn",
            "title" to "New offers", "message" to "Earn DENT today"), null))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails when no notification, or more than one, was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New offers", shown.extras.getString(Notification.EXTRA_TITLE))
        // The tap action is read back from the PendingIntent's shadow; its data must be the link
        // from the message.
        assertEquals("dent://earn", shadowOf(shown.contentIntent).savedIntent.dataString)

        service.onNewToken("push-token-1")
        AppLauncher.settle()
        // After settling, the new token is expected in the headers buildHeaders produces, under
        // Push-Token.
        assertEquals("push-token-1", ApiRequest.HeaderSupport.buildHeaders(null)["Push-Token"])
    }
}
