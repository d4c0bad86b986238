// Stand-in for the SafetyNet API's client: with no network behind it both calls fail with NETWORK_ERROR, unless a test set an answer in SafetyNet.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {
    SafetyNetClient() {}

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        String jws = SafetyNet.testAttestationJws;
        if (jws == null) return Tasks.forException(new ApiException(CommonStatusCodes.NETWORK_ERROR));
        return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        String token = SafetyNet.testRecaptchaToken;
        if (token == null) return Tasks.forException(new ApiException(CommonStatusCodes.NETWORK_ERROR));
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(token));
    }
}
