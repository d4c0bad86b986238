// Stand-in for the Branch SDK's BranchUniversalObject: the shared content; its short link is made by the Branch stand-in from the content and the link properties, as Branch's servers make it.
package io.branch.indexing;

import android.content.Context;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchUniversalObject {
    private final JSONObject content = new JSONObject();

    private BranchUniversalObject put(String key, String value) {
        try { content.put(key, value); } catch (JSONException ignored) { }
        return this;
    }

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) { return put("$canonical_identifier", canonicalIdentifier); }

    public BranchUniversalObject setTitle(String title) { return put("$og_title", title); }

    public BranchUniversalObject setContentDescription(String description) { return put("$og_description", description); }

    public String getShortUrl(Context context, LinkProperties linkProperties) {
        try {
            JSONObject data = new JSONObject(content.toString());
            for (Map.Entry<String, String> e : linkProperties.getLinkData().entrySet()) data.put(e.getKey(), e.getValue());
            return Branch.getInstance().shortUrl(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
