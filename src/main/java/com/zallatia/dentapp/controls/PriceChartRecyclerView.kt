package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.dashboard.chart.DashboardChartView
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRosterCell

class PriceChartRecyclerView(
    context: Context,
    attributeSet: AttributeSet
) : RecyclerView(context, attributeSet) {
    init {
        // Registered at construction so every chart child gets its attach and detach callbacks,
        // including the first ones laid out.
        addOnChildAttachStateChangeListener(DashboardChartAttachListener())
    }

    /**
     * Forwards touch events to the chart view or country roster cell under the touch point
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Ensure normal touch handling is possible still (i.e. for scrolling)
        val superResult = super.onTouchEvent(motionEvent)
        // If there's no info no point doing more
        motionEvent ?: return superResult

        // Find the child view under the point that was touched
        val viewUnderEvent = findChildViewUnder(motionEvent.x, motionEvent.y)

        // Default to false, unless there's a bar chart under the event point
        val shouldForwardEvent = viewUnderEvent is DashboardChartView
        // Events go to the inner barChartView, not the chart container. The list still scrolls
        // because super ran first.
        if (shouldForwardEvent) {
            viewUnderEvent.barChartView.onTouchEvent(motionEvent)
        } else if (viewUnderEvent is CountryRosterCell) {
            viewUnderEvent.onTouchEvent(motionEvent)
        }

        /*
         * When the gesture is not over a chart and gets cancelled or released (ACTION_CANCEL or
         * ACTION_UP), the event is forwarded to the chart view found by dashboardPriceTagKey.
         */
        if (!shouldForwardEvent && (motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_UP)) {
            // A release or cancel outside any chart still reaches the chart tagged
            // dashboardPriceTagKey, so it sees the end of a gesture that moved off it. If
            // no view has that tag or it is not a chart, nothing happens.
            val dashboardChartView: DashboardChartView? =
                findViewWithTag<View>(DentDefines.dashboardPriceTagKey) as? DashboardChartView
            dashboardChartView?.barChartView?.onTouchEvent(motionEvent)
        }

        // Always the list's own result. Whatever the forwarded handlers return is ignored.
        return superResult
    }
}
