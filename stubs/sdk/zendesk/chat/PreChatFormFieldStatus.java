// Stand-in for Zendesk Chat's PreChatFormFieldStatus.
package zendesk.chat;

public enum PreChatFormFieldStatus {
    HIDDEN, OPTIONAL, REQUIRED
}
