/*
 * Keeps the push token in memory, backed by PreferenceStorage, and posts notifications through the
 * system NotificationManager. The token is read from storage on first access, and setPushToken
 * writes and reports a value through DentRepository.trackEvent only when it differs from that one.
 * On Android O and later, showNotification first creates the channel named by channelId and then
 * posts under the given id, which cancelNotification later removes. The rewards channel is set up
 * on its own through initRewardsChannel.
 */
package app.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.zallatia.dentapp.R

import com.zallatia.dentcore.CoreProvider

object NotificationHelper {
    private var pushToken: String? = null

    /**
     * Returns the cached push token, loading it from the preferences on first use.
     */
    fun getPushToken(): String? {
        // While the stored token is null the field stays null, so every call reads
        // PreferenceStorage again.
        if (pushToken == null) {
            pushToken = PreferenceStorage.pushToken
        }
        return pushToken
    }

    fun setPushToken(value: String?) {

        // Calling getPushToken rather than reading the field loads the stored token first, so an
        // unchanged value causes no write and no event, and null over a missing token counts as
        // unchanged.
        if (getPushToken() == value) {
            return
        }

        pushToken = value

        PreferenceStorage.pushToken = value
        DentRepository.trackEvent(DentRepository.AppEvent.EventType.PUSH_TOKEN_CHANGED, value)


    }

    /**
     * The as? cast yields null when the service is not a NotificationManager, and every caller
     * then skips its work with no error.
     */
    private fun notificationManager(): NotificationManager? {
        return CoreProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    private fun createChannel(
        context: Context,
        channelId: String,
        name: String,
        description: String,
        importance: Int,
    ) {
        // Notification channels exist only from API 26 (Android O), so below that nothing is
        // created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            channelId,
            name,
            importance,
        ).apply {
            this.description = description
        }

        val notificationManager =
            context.getSystemService(NotificationManager::class.java)

        notificationManager?.createNotificationChannel(channel)
    }

    private fun createRewardsChannel(context: Context) {
        val title = context.getString(R.string.notification_channel_rewards_title)
        val description = context.getString(R.string.notification_channel_rewards_description)
        createChannel(
            context,
            "reward_info_channel",
            title,
            description,
            NotificationManager.IMPORTANCE_DEFAULT
        )
    }

    fun showNotification(
        context: Context,
        id: Int,
        channelId: String,
        title: String,
        content: String,
        sticky: Boolean,
        intent: PendingIntent?,
        silent: Boolean,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id doubles as its visible name; silent calls lower its importance to
            // IMPORTANCE_LOW and turn off sound, vibration and lights.
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_DEFAULT,
            )

            if (silent) {
                channel.setSound(null, null)
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.importance = NotificationManager.IMPORTANCE_LOW
            }
            notificationManager()?.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.drawable.ic_small_notification_icon)
        if (intent != null) {
            builder.setContentIntent(intent)
        }

        if (silent) {
            builder.setSound(null)
        }

        val notification = builder.build()

        if (sticky) {
            // This assignment replaces whatever flags build() set instead of adding to them, and
            // together the two flags keep the notification from being swiped away or cleared.
            notification.flags = Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        }

        notificationManager()?.notify(id, notification)
    }

    fun cancelNotification(id: Int) {
        notificationManager()?.cancel(id)
    }

    fun initRewardsChannel(context: Context) {
        createRewardsChannel(context)
    }
}
