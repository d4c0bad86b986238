// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveAdViewUnitController: a banner; the stand-in's ads have no content to draw.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    public void bindView(ViewGroup container) {}
}
