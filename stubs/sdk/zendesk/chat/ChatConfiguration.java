// Stand-in for Zendesk Chat's ChatConfiguration: the pre-chat form settings of the chat screen (no chat screen without Zendesk, so nothing reads them).
package zendesk.chat;

public class ChatConfiguration {
    private ChatConfiguration() {}

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder withAgentAvailabilityEnabled(boolean enabled) { return this; }

        public Builder withPreChatFormEnabled(boolean enabled) { return this; }

        public Builder withEmailFieldStatus(PreChatFormFieldStatus status) { return this; }

        public Builder withNameFieldStatus(PreChatFormFieldStatus status) { return this; }

        public Builder withPhoneFieldStatus(PreChatFormFieldStatus status) { return this; }

        public Builder withDepartmentFieldStatus(PreChatFormFieldStatus status) { return this; }

        public ChatConfiguration build() { return new ChatConfiguration(); }
    }
}
