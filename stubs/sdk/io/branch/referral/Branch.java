// Stand-in for the Branch SDK's Branch: no Branch servers behind it, so identity and reward calls fail and credits stay 0; a session hands on the parameters of the link the app was opened with (its query, "$" keys as control parameters) as the referring params, and a session without them fails.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;
import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    private final Handler main = new Handler(Looper.getMainLooper());

    private JSONObject latestParams = new JSONObject();

    private Branch() {}

    public static Branch getAutoInstance(Context context) { return INSTANCE; }

    public static Branch getInstance() { return INSTANCE; }

    private static BranchError noConnectivity() {
        return new BranchError("Trouble reaching the Branch servers", BranchError.ERR_BRANCH_NO_CONNECTIVITY);
    }

    public void initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        LinkProperties link = new LinkProperties();
        if (data != null && data.isHierarchical()) for (String key : data.getQueryParameterNames()) {
            try { params.put(key, data.getQueryParameter(key)); } catch (JSONException ignored) { }
            if (key.startsWith("$")) link.addControlParameter(key, data.getQueryParameter(key));
        }
        latestParams = params;
        main.post(() -> callback.onInitFinished(null, link, params.length() > 0 ? null : noConnectivity()));
    }

    public void setIdentity(String userIdentity, BranchReferralInitListener callback) {
        main.post(() -> callback.onInitFinished(null, noConnectivity()));
    }

    public boolean isUserIdentified() { return false; }

    public JSONObject getLatestReferringParams() { return latestParams; }

    public void setRequestMetadata(String key, String value) {}

    public void userCompletedAction(String action) {}

    public void disableTracking(boolean disableTracking) {}

    public void logout() {}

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
