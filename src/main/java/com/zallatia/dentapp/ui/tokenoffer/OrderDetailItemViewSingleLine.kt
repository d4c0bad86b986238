/*
 * Shows one row with a label and a price. After inflation it binds the label text view and the
 * price view, then runs the setup hook. The label property reads and writes the label view's text
 * directly.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

open class OrderDetailItemViewSingleLine constructor(context: Context,
                                                     attrs: AttributeSet?) : OrderDetailItemPriceView(context, attrs) {
    interface Listener

    var viewListener: Listener? = null

    /**
     * Only stored in this field; no view in this row displays it.
     */
    override var infoDetailText: String? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override var infoText: String
        get() = infoTextView.text.toString()
        set(value) {
            infoTextView.text = value
        }

    /**
     * Assigned in onBindViews, so reading or writing infoText before inflation finishes throws,
     * because this lateinit is still unset.
     */
    private lateinit var infoTextView: DentTextView

    private fun initViews() {
        onBindViews()

        onSetupControls()
    }

    override fun onBindViews() {
        infoTextView = findViewById(R.id.infoTextView)
        priceView = findViewById(R.id.valueTextView)
    }
}
