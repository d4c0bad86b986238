// Stand-in for Zendesk Chat's VisitorInfo: name, email and phone of the visitor (only the Zendesk servers would read them).
package zendesk.chat;

public class VisitorInfo {
    private VisitorInfo() {}

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder withName(String name) { return this; }

        public Builder withEmail(String email) { return this; }

        public Builder withPhoneNumber(String phoneNumber) { return this; }

        public VisitorInfo build() { return new VisitorInfo(); }
    }
}
