// Stand-in for the Branch SDK's Branch: no Branch servers behind it. The short links it makes keep their data in this process, as Branch's servers keep it; a session hands on the data of the link the app was opened with as the referring params (the link made here whose id the app got as link_click_id, as Branch's link page opens the app, else the link's own query), with its "$" keys as control parameters, and a session without them fails. An identity set is kept until logout; the first one set after the app was opened with a link goes to the app's server (dent.server.url) with that link's data, as Branch's webhook sends it. Reward credits stay 0.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    private final Handler main = new Handler(Looper.getMainLooper());

    private final Map<String, JSONObject> links = new HashMap<>();

    private JSONObject latestParams = new JSONObject();

    /** The data of the last link the app was opened with, until an identity is set after it. */
    private JSONObject lastTouch = new JSONObject();

    private String identity;

    private Branch() {}

    public static Branch getAutoInstance(Context context) { return INSTANCE; }

    public static Branch getInstance() { return INSTANCE; }

    private static BranchError noConnectivity() {
        return new BranchError("Trouble reaching the Branch servers", BranchError.ERR_BRANCH_NO_CONNECTIVITY);
    }

    public void initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        LinkProperties link = new LinkProperties();
        JSONObject made = data != null && data.isHierarchical() ? links.get(String.valueOf(data.getQueryParameter("link_click_id"))) : null;
        try {
            if (made != null) params = new JSONObject(made.toString());
            else if (data != null && data.isHierarchical()) for (String key : data.getQueryParameterNames()) params.put(key, data.getQueryParameter(key));
        } catch (JSONException ignored) { }
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("$")) link.addControlParameter(key, params.optString(key));
        }
        latestParams = params;
        if (params.length() > 0) lastTouch = params;
        JSONObject session = params;
        main.post(() -> callback.onInitFinished(null, link, session.length() > 0 ? null : noConnectivity()));
    }

    /** The short link of [data] (the same link for the same data), as Branch's servers make it; its page opens the app with the link's id as link_click_id. */
    public String shortUrl(JSONObject data) {
        String id = Integer.toHexString(data.toString().hashCode());
        links.put(id, data);
        return "https://dent.app.link/" + id;
    }

    public void setIdentity(String userIdentity, BranchReferralInitListener callback) {
        identity = userIdentity;
        JSONObject touch = lastTouch, session = latestParams;
        // Branch's webhook reaches the app's server before the identity's callback.
        if (touch.length() > 0) {
            lastTouch = new JSONObject();
            Thread webhook = new Thread(() -> notifyServer(userIdentity, touch));
            webhook.start();
            try { webhook.join(); } catch (InterruptedException ignored) { }
        }
        main.post(() -> callback.onInitFinished(session, null));
    }

    /** Branch's webhook to the app's server: [userIdentity] is the person who opened the link whose data is [touch]. */
    private static void notifyServer(String userIdentity, JSONObject touch) {
        try {
            JSONObject event = new JSONObject().put("user_data", new JSONObject().put("developer_identity", userIdentity))
                    .put("last_attributed_touch_data", touch);
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dent.server.url") + "/api/branch/webhook").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(event.toString().getBytes(StandardCharsets.UTF_8));
            c.getResponseCode();
        } catch (Exception ignored) { }
    }

    public boolean isUserIdentified() { return identity != null; }

    public JSONObject getLatestReferringParams() { return latestParams; }

    public void setRequestMetadata(String key, String value) {}

    public void userCompletedAction(String action) {}

    public void disableTracking(boolean disableTracking) {}

    public void logout() { identity = null; }

    public void loadRewards(BranchReferralStateChangedListener callback) {
        main.post(() -> callback.onStateChanged(false, noConnectivity()));
    }

    public int getCredits() { return 0; }

    public int getCreditsForBucket(String bucket) { return 0; }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchReferralStateChangedListener {
        void onStateChanged(boolean changed, BranchError error);
    }

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }
}
