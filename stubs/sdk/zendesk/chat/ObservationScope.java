// Stand-in for Zendesk Chat's ObservationScope: observers added under it stop getting updates once it is cancelled.
package zendesk.chat;

public class ObservationScope {
    private boolean cancelled;

    public void cancel() { cancelled = true; }

    boolean isCancelled() { return cancelled; }
}
