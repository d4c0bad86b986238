// Stand-in for Zendesk Chat's ChatProvider: there is never a chat going on, so ending one succeeds at once.
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

public class ChatProvider {
    ChatProvider() {}

    public void endChat(ZendeskCallback<Void> callback) {
        if (callback != null) callback.onSuccess(null);
    }
}
