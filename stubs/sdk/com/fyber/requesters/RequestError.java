// Stand-in for the Fyber offer wall SDK's RequestError.
package com.fyber.requesters;

public enum RequestError {
    CONNECTION_ERROR("The Fyber servers could not be reached");

    private final String description;

    RequestError(String description) { this.description = description; }

    public String getDescription() { return description; }
}
