// Stand-in for the Branch SDK's BranchUniversalObject: the shared content; a short link needs the Branch servers, so getShortUrl gives null.
package io.branch.indexing;

import android.content.Context;
import io.branch.referral.util.LinkProperties;

public class BranchUniversalObject {
    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) { return this; }

    public BranchUniversalObject setTitle(String title) { return this; }

    public BranchUniversalObject setContentDescription(String description) { return this; }

    public String getShortUrl(Context context, LinkProperties linkProperties) { return null; }
}
