// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveAdSpot: a request reports NO_FILL on the main thread unless a test set InneractiveAdManager.testFill.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot {
    final Handler main = new Handler(Looper.getMainLooper());
    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveUnitController selectedUnitController;

    InneractiveAdSpot() {}

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        unitControllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) { requestListener = listener; }

    /** The result is posted, so a listener set right after this call still gets it. */
    public void requestAd(InneractiveAdRequest request) {
        main.post(() -> {
            boolean fill = InneractiveAdManager.testFill && !unitControllers.isEmpty();
            selectedUnitController = fill ? unitControllers.get(0) : null;
            RequestListener listener = requestListener;
            if (listener == null) return;
            if (fill) listener.onInneractiveSuccessfulAdRequest(this);
            else listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
        });
    }

    public boolean isReady() { return selectedUnitController != null; }

    public InneractiveUnitController getSelectedUnitController() { return selectedUnitController; }

    public AdContent getAdContent() { return new AdContent(); }

    /** The content of a filled spot: the stand-in only ever fills with display (non-video) ads. */
    public static class AdContent {
        public boolean isVideoAd() { return false; }
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }
}
