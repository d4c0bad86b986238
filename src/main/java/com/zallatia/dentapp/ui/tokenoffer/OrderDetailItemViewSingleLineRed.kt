/*
 * Single-line row variant that colours the price text with primary_default. Its setup hook
 * replaces the parent's, so the parent's setup call during inflation also applies this colour.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R

class OrderDetailItemViewSingleLineRed constructor(context: Context,
                                                   attrs: AttributeSet?) : OrderDetailItemViewSingleLine(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        onBindViews()

        onSetupControls()
    }

    override fun onSetupControls() {
        // The safe call skips colouring while priceView is still null.
        priceView?.setPriceTextColor(R.color.primary_default)
    }
}
