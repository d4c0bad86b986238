/*
 * Shows an active VoIP call on the shared plan info card, with the call duration and an optional
 * "add more" chevron button. Clicks on the inherited card are forwarded to this view's own
 * Listener. Setting durationText passes the value straight to the inherited duration updater.
 * Setting showAddMoreButton shows or hides the chevron button. The chevron label is built once, at
 * construction.
 */
package com.zallatia.dentapp.ui.voip.voipplaninfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.core.MockDataProvider
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentInfoContentBaseView

class VoipPlanInfoActiveCallView : VoipPlanInfoContentBaseView {

    interface Listener {
        fun onChevronClicked()
    }

    var viewListener: Listener? = null

    var durationText: String? = null
        set(value) {
            field = value
            updateActiveCallDurationText(value)
        }

    /**
     * Both null and false hide the chevron. Assigning the value it already holds returns early and
     * skips the visibility update, so the first assignment of null changes nothing.
     */
    var showAddMoreButton: Boolean? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value

            updateChevronVisibility()
        }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    private fun init() {
        bindViews()
        setupContent()
    }

    private fun bindViews() {
    }

    private fun setupContent() {
        // Routes the card's generic click to onChevronClicked; if no viewListener is attached, the
        // click is dropped.
        baseListener = object : SharedComponentInfoContentBaseView.Listener {
            override fun onClick() {
                viewListener?.onChevronClicked()
            }
        }

        // At construction durationText is still null, so this pushes a null duration, and only
        // when the mock debug flag is off.
        if (!MockDataProvider.debugEnabled) {
            updateActiveCallDurationText(durationText)
        }

        val textToShow = context.getString(R.string.data_plan_type_voip)
        val chevronString = context.getString(R.string.voip_review_plan_button_add_more)

        // Replaces "#type-placeholder" in the button label with the VoIP plan type name.
        chevronButtonText = chevronString.replace("#type-placeholder", textToShow)
    }

    private fun updateChevronVisibility() {
        val visibility = if (showAddMoreButton == true) View.VISIBLE else View.GONE
        chevronButton.visibility = visibility
    }
}
