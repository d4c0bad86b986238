// Stand-in for the Branch SDK's LinkProperties: the control parameters of a link (channel, feature and campaign only matter to the Branch servers).
package io.branch.referral.util;

import java.util.HashMap;

public class LinkProperties {
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties setChannel(String channel) { return this; }

    public LinkProperties setFeature(String feature) { return this; }

    public LinkProperties setCampaign(String campaign) { return this; }

    public LinkProperties addControlParameter(String key, String value) { controlParams.put(key, value); return this; }

    public HashMap<String, String> getControlParams() { return controlParams; }
}
