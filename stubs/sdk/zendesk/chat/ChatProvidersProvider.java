// Stand-in for Zendesk Chat's ChatProvidersProvider: hands out the chat, connection and profile providers.
package zendesk.chat;

public class ChatProvidersProvider {
    private final ChatProvider chatProvider = new ChatProvider();
    private final ConnectionProvider connectionProvider = new ConnectionProvider();
    private final ProfileProvider profileProvider = new ProfileProvider();

    ChatProvidersProvider() {}

    public ChatProvider chatProvider() { return chatProvider; }

    public ConnectionProvider connectionProvider() { return connectionProvider; }

    public ProfileProvider profileProvider() { return profileProvider; }
}
