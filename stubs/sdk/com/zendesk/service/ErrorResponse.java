// Stand-in for the Zendesk SDK's ErrorResponse: why a Zendesk call failed.
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) { this.reason = reason; }

    @Override
    public String toString() { return reason; }
}
