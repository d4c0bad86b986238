/*
 * Integer result codes: OK is zero and each failure is negative, numbered from -1 to -15 without
 * gaps, while ERR_ILLEGAL_CODE sits far outside that range so it cannot collide with them.
 */
package com.samsung.android.sdk.coldwallet;

public interface CWErrorCode {

    int OK = 0;
    int ERR_OP_FAIL = -1;
    int ERR_OP_CANCEL = -2;
    int ERR_ILLEGAL_MSG = -3;
    int ERR_LOAD_TA_FAIL = -4;
    int ERR_TIMEOUT = -5;
    int ERR_TNC_NOT_AGREED = -6;
    int ERR_AUTHENTICATION_FAILED = -7;
    int ERR_NEED_TO_MANDATORY_APP_UPDATE = -8;
    int ERR_OP_INTEGRITY_FAILED = -9;
    int ERR_OP_INTEGRITY_CHECK_FAILED = -10;
    int ERR_PARTNER_VERIFICATION_FAILED = -11;
    int ERR_REMOVE_WALLET = -12;
    int ERR_NOT_SUPPORTED_COUNTRY = -13;
    int ERR_APP_UPDATE_AVAILABLE = -14;
    int ERR_CHECK_APP_VERSION_FAILED = -15;
    int ERR_ILLEGAL_CODE = -999999;
}
