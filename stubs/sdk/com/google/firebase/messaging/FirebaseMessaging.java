// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push token is a plain value made once per process (no messages ever arrive).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** This device's push token (FirebaseInstanceId hands out the same one). */
    public static final String TOKEN = "fcm-" + UUID.randomUUID();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public Task<String> getToken() { return Tasks.forResult(TOKEN); }
}
