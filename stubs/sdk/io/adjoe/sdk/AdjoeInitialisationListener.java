// Stand-in for the adjoe SDK's AdjoeInitialisationListener.
package io.adjoe.sdk;

public interface AdjoeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
