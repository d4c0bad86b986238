// Stand-in for Zendesk Chat's ChatEngine: the chat engine the messaging screen runs.
package zendesk.chat;

public class ChatEngine {
    private ChatEngine() {}

    public static ChatEngine engine() { return new ChatEngine(); }
}
