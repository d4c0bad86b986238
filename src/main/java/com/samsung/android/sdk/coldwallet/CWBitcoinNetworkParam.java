/*
 * Network identifiers for Bitcoin: the main network is 0 and the test network is 111.
 */
package com.samsung.android.sdk.coldwallet;

public interface CWBitcoinNetworkParam {
    int MainNetwork = 0;
    int TestNetwork = 111; // "01101111"
}
