/*
 * Fills the inherited plan-info layout with fixed title and parameter rows as soon as it is
 * constructed, and passes the base view's chevron clicks on to an optional outside listener. Setup
 * runs from init, so the display data and baseListener are in place before any caller can assign
 * viewListener. The relay reads viewListener at click time, so a listener assigned after
 * construction still receives clicks.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentInfoContentBaseView
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentParameterView
import com.zallatia.dentapp.ui.voip.voipplaninfo.VoipPlanInfoContentBaseView

class VoipPlanInfoDetailView(context: Context, attrs: AttributeSet?, ) :
    VoipPlanInfoContentBaseView(context, attrs) {

    /**
     * Reuses the shared listener contract, so an implementer only has to supply
     * chevronButtonClicked.
     */
    interface Listener : SharedComponentInfoContentBaseView.Listener

    /**
     * When this is null, chevron clicks are dropped; it can be set or cleared at any time.
     */
    var viewListener: Listener? = null

    init {
        postLayoutInitialize()
    }

    private fun bindViews() {
    }

    private fun initializeControls() {
        // Placeholder display data
        val displayData = SharedComponentInfoContentBaseView.SharedComponentInfoContentDisplayData(
            titleTop = "TODO: DENT Voice Plan",
            titleBottom = "TODO: Add More Voice Minutes",
            params = arrayOf(
                SharedComponentParameterView.SharedComponentParameterDisplayData(imageResourceId = R.drawable.ic_timer_grey56, value = "TODO: 50 Minutes left"),
                SharedComponentParameterView.SharedComponentParameterDisplayData(imageResourceId = R.drawable.ic_calendar_grey24, value = "TODO: Expires in 12 days"),
            ),
        )
        setupWith(displayData)

        // Overwrites the base view's listener with an object whose only job is to relay the click
        // to viewListener.
        baseListener = object : VoipPlanInfoContentBaseView.Listener {
            override fun chevronButtonClicked() {
                viewListener?.chevronButtonClicked()
            }
        }
    }

    private fun postLayoutInitialize() {
        bindViews()
        initializeControls()
    }
}
