// Stand-in for the Samsung Blockchain Keystore SDK's BuildConfig: the API version the SDK sends to the service.
package com.samsung.android.sdk.coldwallet;

final class BuildConfig {
    static final int API_VERSION_CODE = 1;

    private BuildConfig() {}
}
