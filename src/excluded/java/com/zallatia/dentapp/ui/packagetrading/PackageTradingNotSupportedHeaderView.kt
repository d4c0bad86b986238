/*
 * Header view variant that wires a single check-availability button once inflation finishes. It
 * finds the button, calls setIcon with null, sets a label from a string resource and forwards each
 * tap to the optional viewListener. The listener is read when the tap happens, so it may be
 * assigned after inflation, and a null listener makes taps do nothing.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.RoundedRedButton

class PackageTradingNotSupportedHeaderView(context: Context, attrs: AttributeSet?) : PackageTradingHeaderView(context, attrs) {

    private lateinit var checkAvailabilityButton: RoundedRedButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        initDentImageView()
        initAccountView()
    }

    private fun initDentImageView() {
        // This must run before initAccountView, which reads the lateinit button.
        checkAvailabilityButton = findViewById(R.id.checkAvailabilityButton)
    }

    private fun initAccountView() {
        checkAvailabilityButton.setIcon(null)
        checkAvailabilityButton.setText(context.getString(R.string.package_trading_check_availability))
        checkAvailabilityButton.setOnClick { viewListener?.onCheckAvailabilityClicked() }
    }

    var viewListener: Listener? = null

    interface Listener {
        fun onCheckAvailabilityClicked()
    }
}
