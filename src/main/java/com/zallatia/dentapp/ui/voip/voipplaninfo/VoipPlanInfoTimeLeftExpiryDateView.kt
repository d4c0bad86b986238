/*
 * VoIP plan info card listing two parameter rows: time left with a timer icon and expiry date with
 * a calendar icon. Construction installs both rows with empty text. The timeLeft and expiryDate
 * setters then rewrite row 0 and row 1 by index, so the rows must exist before either setter runs.
 */
package com.zallatia.dentapp.ui.voip.voipplaninfo

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentParameterView.SharedComponentParameterDisplayData

class VoipPlanInfoTimeLeftExpiryDateView : VoipPlanInfoContentBaseView {

    interface Listener {
    }

    var viewListener: Listener? = null

    var timeLeft: String? = null
        set(value) {
            field = value
            updateTimeLeftText()
        }

    var expiryDate: String? = null
        set(value) {
            field = value
            updateExpiryDateText()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        bindViews()
        setupParameters()
    }

    private fun bindViews() {
    }

    private fun setupParameters() {
        // Array order fixes the indices the setters use: 0 is time left, 1 is expiry date.
        val parametersDisplayData: Array<SharedComponentParameterDisplayData> =
                arrayOf(
                        SharedComponentParameterDisplayData(R.drawable.ic_timer_grey56, ""),
                        SharedComponentParameterDisplayData(R.drawable.ic_calendar_grey24, ""))
        parameterDisplayData = parametersDisplayData
    }

    private fun updateTimeLeftText() {
        // "#time-placeholder" in the format string is replaced with timeLeft; a null timeLeft
        // yields the format with the placeholder removed.
        val format = context.getString(R.string.payment_awaiting_transaction_expiration_time_short)
        updateParameterText(0, format.replace("#time-placeholder", timeLeft ?: ""))
    }

    private fun updateExpiryDateText() {
        // The expiry date is passed unformatted, and may be null.
        updateParameterText(1, expiryDate)
    }
}
