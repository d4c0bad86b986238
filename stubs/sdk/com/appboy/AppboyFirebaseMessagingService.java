// Stand-in for the Braze (Appboy) SDK's AppboyFirebaseMessagingService: tells Braze pushes (data "_ab" = "true") from the app's own and shows one as a plain notification (title "t", text "a").
package com.appboy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Map;

public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "com_appboy_default_notification_channel";

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null || !"true".equals(data.get("_ab"))) return false;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Braze", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Unlike the Braze SDK, whose pushes open the app when tapped, this sets no content
        // intent, so a tap only dismisses it.
        manager.notify(data.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(data.get("t"))
                .setContentText(data.get("a"))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build());
        return true;
    }
}
