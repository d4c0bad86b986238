/*
 * Takes new push tokens and incoming Firebase Cloud Messaging messages and turns messages into
 * system notifications. A token from onNewToken or handleNewToken goes through registerPushToken,
 * which passes it to the notification helper, Braze sync, AppsFlyer uninstall tracking and a
 * device-route fetch. An incoming message goes first to PushMessageHandler, and only if that
 * declines is it shown here: a notification payload opens RootActivity, and a data message of type
 * "deeplink" opens its link. Both paths end in showNotification, which posts on channel
 * "notify_001" with id 0, so a new notification replaces the one before it.
 */
package com.zallatia.dentapp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.appsflyer.AppsFlyerLib
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.NotificationHelper
import app.log.Logger
import messaging.PushMessageHandler

class DentFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

        /**
         * All four steps share one try block, so if an early step throws, the later ones are
         * skipped and the error is only logged.
         */
        private fun registerPushToken(token: String?) {
            try {
                val context = DentApplication.getContext()
                NotificationHelper.setPushToken(token)
                AnalyticsManager.syncBrazeUser(context)
                AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
                DentRepository.fetchDeviceRoute(context)
            } catch (e: Exception) {
                Logger.logError("Error while registering push token")
                e.printStackTrace()
            }

        }

        /**
         * Lets code outside the service run the same token registration without a service
         * instance.
         */
        fun handleNewToken(token: String?) {
            registerPushToken(token)
        }

    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        registerPushToken(s)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // A true result means the message was consumed, and nothing below runs for it.
        if (PushMessageHandler.handleRemoteMessage(this, remoteMessage)) {
            return
        }
        if (remoteMessage.notification != null) {
            handleNotificationMessage(remoteMessage)
            return
        }
        // Data messages without a "type" key are dropped, and types other than "deeplink" reach
        // the empty else branch and show nothing.
        if (!remoteMessage.data.containsKey("type")) {
            return
        }
        when (remoteMessage.data["type"]) {
            "deeplink" -> handleDeepLinkMessage(remoteMessage)
            else -> {

            }
        }
    }

    private fun handleNotificationMessage(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification == null) return
        val intent = Intent(this.applicationContext, RootActivity::class.java)
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        showNotification(intent, title, body)
    }

    private fun handleDeepLinkMessage(remoteMessage: RemoteMessage) {
        // Without a "deeplink" value no notification is shown; title and body come from the data
        // keys "title" and "message", and either may be null.
        val deepLink = remoteMessage.data["deeplink"] ?: return
        // The intent names no component, so the system picks the activity that handles the link
        // URI.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW;
        intent.data = Uri.parse(deepLink)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.putExtra("deeplink", deepLink)
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["message"]
        showNotification(intent, title, body)
    }

    private fun showNotification(intent: Intent, title: String?, message: String?) {
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE exists only from API 23, and Android 12 and later reject a PendingIntent
        // that declares neither mutable nor immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        val builder = NotificationCompat.Builder(applicationContext, "notify_001")
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that match by filterEquals share
        // one PendingIntent, and its extras are replaced by the newest ones.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, flags)
        val messageStyle = NotificationCompat.BigTextStyle()
        messageStyle.bigText(message)
        messageStyle.setBigContentTitle(title)
        messageStyle.setSummaryText("")

        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.ic_push_notification)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setStyle(messageStyle)
        builder.setAutoCancel(true)

        val mNotificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Channels exist only from API 26, and creating an existing channel again does not
        // duplicate it; its id must match the "notify_001" given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationChannel =
                NotificationChannel("notify_001", getString(R.string.app_name), importance)
            mNotificationManager.createNotificationChannel(mNotificationChannel)
        }
        // The fixed id 0 makes each notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, builder.build())
    }
}
