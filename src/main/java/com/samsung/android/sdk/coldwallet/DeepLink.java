/*
 * Link strings for the store page and the wallet's actions; NOTICE_CONTENT holds a %s to be filled
 * with a notice id, e.g. via String.format.
 */
package com.samsung.android.sdk.coldwallet;

public interface DeepLink {

    String APPS = "samsungapps://ProductDetail/com.samsung.android.coldwalletservice";
    String RESET = "coldwallet://launch?action=reset";
    String CHANGE_PIN = "coldwallet://launch?action=change_pin";
    String DISPLAY_WALLET = "coldwallet://launch?action=display_wallet";
    String NOTICE_CONTENT = "coldwallet://launch?action=notice&noticeId=%s";
}
