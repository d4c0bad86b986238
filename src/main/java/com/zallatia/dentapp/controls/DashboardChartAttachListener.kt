package com.zallatia.dentapp.controls

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.ui.dashboard.chart.DashboardChartView

// Interface callback for when the chart changes from attached to detached
// This triggers the views stopping/starting their charts entry animation
class DashboardChartAttachListener: RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Clears the last-bar animation flag directly when a chart scrolls off.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is DashboardChartView) {
            view.barChartView.lastBarAnimating = false
        }
    }

    /**
     * Re-attaching goes through the chart's setter instead of writing the flag directly as detach
     * does.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        if (view is DashboardChartView) {
            view.setLastBarAnimatingFromAttach(true)
        }
    }

}
