// Stand-in for the Fyber offer wall SDK's User: the GDPR consent (would be sent with the offer wall request).
package com.fyber.user;

import android.content.Context;

public class User {
    public static void setGdprConsent(boolean consent, Context context) {}
}
