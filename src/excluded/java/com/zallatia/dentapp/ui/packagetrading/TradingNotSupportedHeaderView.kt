/*
 * Shows a package trading header with a single rounded button, labelled from resources and without
 * an icon, whose clicks go to viewListener as onCheckAvailabilityClick.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.RoundedButton

class TradingNotSupportedHeaderView(context: Context, attrs: AttributeSet?) :
    TradingHeaderView(context, attrs) {

    interface Listener {
        fun onCheckAvailabilityClick()
    }

    private lateinit var checkAvailabilityButton: RoundedButton

    var viewListener: Listener? = null

    private fun setupButton() {
        checkAvailabilityButton.setIcon(null)
        checkAvailabilityButton.setText(context.getString(R.string.package_trading_check_availability))
        checkAvailabilityButton.setOnClick {
            // Ignored while viewListener is null.
            viewListener?.onCheckAvailabilityClick()
        }
    }

    private fun findButton() {
        checkAvailabilityButton = findViewById(R.id.checkAvailabilityButton)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * findButton must run before setupButton, which uses the lateinit button.
     */
    private fun setupViews() {
        findButton()
        setupButton()
    }
}
