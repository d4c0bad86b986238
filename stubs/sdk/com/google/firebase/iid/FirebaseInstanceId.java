// Stand-in for Firebase's legacy FirebaseInstanceId: hands out the same plain push token as FirebaseMessaging.
package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public String getToken(String authorizedEntity, String scope) { return FirebaseMessaging.TOKEN; }
}
