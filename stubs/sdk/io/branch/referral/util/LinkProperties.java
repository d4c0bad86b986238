// Stand-in for the Branch SDK's LinkProperties: a link's channel, feature, campaign and control parameters.
package io.branch.referral.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LinkProperties {
    private final HashMap<String, String> controlParams = new HashMap<>();
    private final LinkedHashMap<String, String> tags = new LinkedHashMap<>();

    public LinkProperties setChannel(String channel) { tags.put("~channel", channel); return this; }

    public LinkProperties setFeature(String feature) { tags.put("~feature", feature); return this; }

    public LinkProperties setCampaign(String campaign) { tags.put("~campaign", campaign); return this; }

    public LinkProperties addControlParameter(String key, String value) { controlParams.put(key, value); return this; }

    public HashMap<String, String> getControlParams() { return controlParams; }

    /** The link's data: its tags and control parameters, as the link hands them on. */
    public LinkedHashMap<String, String> getLinkData() {
        LinkedHashMap<String, String> data = new LinkedHashMap<>(tags);
        data.putAll(controlParams);
        return data;
    }
}
