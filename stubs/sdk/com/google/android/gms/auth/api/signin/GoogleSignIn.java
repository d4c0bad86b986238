// Stand-in for Google Sign-In's GoogleSignIn: no Google account on this device, so the picker's result is "sign-in required" unless a test sets testAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Set only by tests: the account the user picks in the account picker (null: none is picked). */
    public static GoogleSignInAccount testAccount;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = testAccount;
        if (account == null) return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        return Tasks.forResult(account);
    }
}
