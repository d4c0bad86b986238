/*
 * Package-private operation codes that CWServiceAdapter stores under "opcode"; each is
 * OFFSET_EXTERNAL plus a step, so GET_PUBLIC_KEY is 1004 and SIGN_PERSONAL_MESSAGE is 1011.
 */
package com.samsung.android.sdk.coldwallet;

interface CWOPCode {

    int OFFSET_EXTERNAL = 1000;
    int GET_PUBLIC_KEY = OFFSET_EXTERNAL + 4;
    int GET_PUBLIC_KEY_LIST = OFFSET_EXTERNAL + 5;
    int SIGN_BTC_TRANSACTION = OFFSET_EXTERNAL + 8;
    int SIGN_ETH_TRANSACTION = OFFSET_EXTERNAL + 9;
    int CHECK_APP_VERSION_FROM_EXTERNAL = OFFSET_EXTERNAL + 10;
    int SIGN_PERSONAL_MESSAGE = OFFSET_EXTERNAL + 11;
}
