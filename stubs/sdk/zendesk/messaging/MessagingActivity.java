// Stand-in for Zendesk Messaging's MessagingActivity builder: there is no chat screen without the Zendesk servers; show() makes the chat try to connect, which ends UNREACHABLE.
package zendesk.messaging;

import android.content.Context;
import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatProvidersProvider;

public class MessagingActivity {
    private MessagingActivity() {}

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder withEngines(ChatEngine... engines) { return this; }

        public Builder withBotLabelStringRes(int botLabelRes) { return this; }

        public void show(Context context, ChatConfiguration... configurations) {
            ChatProvidersProvider providers = Chat.INSTANCE.providers();
            if (providers != null) providers.connectionProvider().connect();
        }
    }
}
