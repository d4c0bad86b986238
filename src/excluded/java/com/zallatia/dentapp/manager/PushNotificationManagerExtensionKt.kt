/*
 * Posts and clears an ongoing notification for an active voice call as extensions on
 * PushNotificationManager. Creation builds a PendingIntent that opens VoipActiveCallActivity and
 * passes it to createLocalNotification with the contact as subtitle; removal targets the same
 * R.id.active_call_notification id, so the two functions must keep that id in step.
 */
package com.zallatia.dentapp.manager

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.voip.VoipActiveCallActivity
import com.zallatia.dentcore.manager.PushNotificationManager

fun PushNotificationManager.createActiveCallNotification(context: Context, contact: String) {
    val message: String = context.getString(R.string.contact_selection_voip_title)
    val isOngoing: Boolean = true
    val onlyAlertOnce: Boolean = true
    val launchIntent = Intent(context, VoipActiveCallActivity::class.java)

    // The fixed request code plus FLAG_UPDATE_CURRENT makes repeated calls update one matching
    // PendingIntent rather than create another.
    @SuppressLint("UnspecifiedImmutableFlag")
    val intent = PendingIntent.getActivity(context, DentDefines.ACTIVE_CALL_PENDING_INTENT, launchIntent, FLAG_UPDATE_CURRENT)

    val title: String = context.getString(R.string.notification_channel_voice_calls_title)
    createLocalNotification(context = context, id = R.id.active_call_notification, title = title, message = message, subtitle = contact, isOngoing = isOngoing, intent = intent, onlyAlertOnce = onlyAlertOnce)
}

fun PushNotificationManager.removeActiveCallNotification() {
    removeNotification(R.id.active_call_notification)
}
