/*
 * Two build-type codes, held as two-character strings rather than integers.
 */
package com.samsung.android.sdk.coldwallet;

public interface CWBuildType {

    String DEBUG = "01";
    String RELEASE = "02";

}
