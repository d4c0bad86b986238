// Stand-in for the ironSource SDK's IronSourceError.
package com.ironsource.mediationsdk.logger;

/**
 * Lacks ironSource's getErrorCode and getErrorMessage getters.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() { return errorCode + ": " + errorMessage; }
}
