// Stand-in for the adjoe SDK's AdjoeNotInitializedException.
package io.adjoe.sdk;

public class AdjoeNotInitializedException extends AdjoeException {
    public AdjoeNotInitializedException(String message) { super(message); }
}
