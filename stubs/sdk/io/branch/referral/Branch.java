// Stand-in for the Branch SDK's Branch: no Branch servers behind it, so no link resolves, identity and reward calls fail, credits stay 0 and the referring params stay empty.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    private final Handler main = new Handler(Looper.getMainLooper());

    private Branch() {}

    public static Branch getAutoInstance(Context context) { return INSTANCE; }

    public static Branch getInstance() { return INSTANCE; }

    private static BranchError noConnectivity() {
        return new BranchError("Trouble reaching the Branch servers", BranchError.ERR_BRANCH_NO_CONNECTIVITY);
    }

    public void initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
        main.post(() -> callback.onInitFinished(null, new LinkProperties(), noConnectivity()));
    }

    public void setIdentity(String userIdentity, BranchReferralInitListener callback) {
        main.post(() -> callback.onInitFinished(null, noConnectivity()));
    }

    public boolean isUserIdentified() { return false; }

    public JSONObject getLatestReferringParams() { return new JSONObject(); }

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
