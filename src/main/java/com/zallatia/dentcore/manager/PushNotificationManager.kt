/*
 * Posts, replaces and cancels local notifications through the system NotificationManager, and
 * keeps the push token in step with stored settings. On Android O and later,
 * createLocalNotification registers its channel again before every post; when silent is true it
 * turns off sound, vibration and lights and drops importance to LOW. The reward channel is
 * registered through setupNotificationChannels. The token property loads itself from
 * SettingsManager on first read, and on a real change it saves and broadcasts the new value
 * through APIManager.
 */
package com.zallatia.dentcore.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog

object PushNotificationManager {

    /**
     * Returns early below API 26, where channels do not exist. Calling it again with the same
     * channel id updates the existing channel's name and description rather than adding a second
     * channel.
     */
    private fun createOrUpdateNotificationChannel(context: Context, channelId: String, name: String, description: String, importance: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TDLog.w("No notifications channel registered => not supported by Android version")
            return
        }
        val channel =
            NotificationChannel(channelId, name, importance)
        channel.description = description
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Looked up from the application context on each access rather than cached. When it is null,
     * posting and cancelling silently do nothing.
     */
    private val notificationManager: NotificationManager?
        get() = CoreProvider.AppContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    private fun setupRewardNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        @StringRes val nameStringRes = R.string.notification_channel_rewards_title
        @StringRes val descriptionStringRes = R.string.notification_channel_rewards_description

        val channelId = "reward_info_channel"
        val name: String = context.getString(nameStringRes)
        val description: String = context.getString(descriptionStringRes)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        createOrUpdateNotificationChannel(context, channelId, name, description, importance)
    }

    fun createLocalNotification(
        context: Context,
        @IdRes id: Int,
        channelId: String = "channel_dent_001",
        title: String,
        content: String = "",
        sticky: Boolean = false,
        intent: PendingIntent? = null,
        silent: Boolean = false
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // recreate the channel so the silent setting is applied
            val vibrationNotificationChannel =
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
            // Example: silent = true leaves a LOW-importance channel with no sound, vibration or
            // lights; silent = false keeps DEFAULT importance with the system's default sound.
            if (silent) {
                vibrationNotificationChannel.setSound(null, null)
                vibrationNotificationChannel.enableVibration(false)
                vibrationNotificationChannel.enableLights(false)
                vibrationNotificationChannel.importance = NotificationManager.IMPORTANCE_LOW
            }
            // The channel's display name is its id, so the default call registers a channel shown
            // as "channel_dent_001".
            notificationManager?.createNotificationChannel(vibrationNotificationChannel)
        }

        val nBuilder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.drawable.com_appboy_push_small_notification_icon)
        if (intent != null) {
            nBuilder.setContentIntent(intent)
        }

     // Below API 26 there is no channel, so the builder's own sound setting is what keeps the
     // notification quiet there.
     if(silent){
         nBuilder.setSound(null)
     }

        val notification = nBuilder.build()
        // The assignment replaces, rather than adds to, the flags produced by build. The
        // notification cannot be swiped or cleared by the user and stays until removeNotification
        // is called with the same id.
        if (sticky) {
            notification.flags = Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        }
        // Posting again with an id already on screen replaces that notification instead of adding
        // one.
        notificationManager?.notify(id, notification)
    }

    fun removeNotification(@IdRes id: Int) {
        notificationManager?.cancel(id)
    }

    /**
     * The backing field caches the token. While it is null, every read goes back to
     * SettingsManager, so a token saved elsewhere is picked up on the next read.
     */
    var currentPushToken: String? = null
        get() {
            if (field == null) {
                field = SettingsManager.getPushToken()
            }
            return field
        }
        set(value) {
            // The comparison reads through the getter, so the stored token is loaded first and an
            // unchanged token is neither written nor posted.
            if (currentPushToken == value) {
                // no change
                return
            }
            // The in-memory value is set before it is persisted and posted, so every later read of
            // the getter returns the new token.
            field = value
            SettingsManager.setPushToken(value)
            APIManager.post(APIManager.NetworkNotification.Name.PUSH_TOKEN_CHANGED, value)
        }

    fun setupNotificationChannels(context: Context) {
        setupRewardNotificationChannel(context)
    }
}
