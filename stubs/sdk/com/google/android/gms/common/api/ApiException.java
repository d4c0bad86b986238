// Stand-in for the Google Play services common API's ApiException: a failed call with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": " + (statusCode == CommonStatusCodes.NETWORK_ERROR ? "NETWORK_ERROR" : "SIGN_IN_REQUIRED"));
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
