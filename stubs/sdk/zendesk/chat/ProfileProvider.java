// Stand-in for Zendesk Chat's ProfileProvider: visitor details go to the Zendesk servers, which are not there, so setVisitorInfo fails.
package zendesk.chat;

import android.os.Handler;
import android.os.Looper;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

public class ProfileProvider {
    ProfileProvider() {}

    public void setVisitorNote(String note) {}

    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new ErrorResponse("Zendesk Chat not reachable")));
    }
}
