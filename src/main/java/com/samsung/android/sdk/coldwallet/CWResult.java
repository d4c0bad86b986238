/*
 * Bundle key names under which a result carries a public key, a key list or a signed transaction.
 */
package com.samsung.android.sdk.coldwallet;

public interface CWResult {

    String EXTRAS_KEY_RESULT_PUBKEY = "result_pubx";
    String EXTRAS_KEY_RESULT_PUBKEY_LIST = "result_pubx_list";
    String EXTRAS_KEY_RESULT_SIGNED_TX = "result_signed_tx";
}
