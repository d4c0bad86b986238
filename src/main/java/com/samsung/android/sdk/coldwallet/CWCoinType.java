/*
 * Integer coin identifiers; both values have the highest bit set.
 */
package com.samsung.android.sdk.coldwallet;

public interface CWCoinType {

    int BTC = 0x80000000;
    int ETH = 0x8000003c;
}
