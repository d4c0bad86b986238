package messaging

import android.content.Context
import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Gives Braze the first look at a push message; returns true when it was a Braze push, which Braze
 * then shows itself.
 */
object PushMessageHandler {
    fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean =
        AppboyFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
}
