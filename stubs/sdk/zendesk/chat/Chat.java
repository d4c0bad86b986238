// Stand-in for Zendesk Chat's Chat: the entry point; its providers exist once init has run.
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private ChatProvidersProvider providers;

    public void init(Context context, String accountKey, String applicationId) {
        if (providers == null) providers = new ChatProvidersProvider();
    }

    public ChatProvidersProvider providers() { return providers; }

    public void clearCache() {}

    public void resetIdentity() {}
}
