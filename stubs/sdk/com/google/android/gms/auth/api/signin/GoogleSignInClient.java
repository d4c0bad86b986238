// Stand-in for Google Sign-In's GoogleSignInClient: the picker intent, sign-out and revoke (both succeed at once).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** Action of the account picker intent; no activity on the device answers it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {}

    public Intent getSignInIntent() { return new Intent(ACTION_SIGN_IN); }

    public Task<Void> signOut() { return Tasks.forResult(null); }

    public Task<Void> revokeAccess() { return Tasks.forResult(null); }
}
