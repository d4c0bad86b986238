/*
 * Adds NotificationHelper extensions that post and remove the active-call notification. Tapping it
 * opens VoipActiveCallActivity through a PendingIntent with a newly generated request code. Both
 * functions use the same notification id, so cancelVoipNotification removes what
 * showVoipNotification posted, and showing it again reuses that id.
 */
package app.deeplink

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.core.NotificationHelper
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.voip.VoipActiveCallActivity

fun NotificationHelper.showVoipNotification(context: Context, contact: String) {
    val title = context.getString(R.string.contact_selection_voip_title)
    val intent = Intent(context, VoipActiveCallActivity::class.java)
    // From Android 12 (API 31) a PendingIntent must state whether it is mutable, so FLAG_MUTABLE
    // is added there; older versions get only FLAG_UPDATE_CURRENT.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else PendingIntent.FLAG_UPDATE_CURRENT
    val pendingIntent = PendingIntent.getActivity(context, DentDefines.generateRequestCode(), intent, flags)

    this.showNotification(
        context,
        R.id.active_call_notification,
        context.getString(R.string.notification_channel_voice_calls_title),
        title,
        contact,
        true,
        pendingIntent,
        true
    )
}

fun NotificationHelper.cancelVoipNotification() {
    this.cancelNotification(R.id.active_call_notification)
}
