/*
 * Shows a single label text. After inflation it binds that label and runs an empty setup hook,
 * while infoDetailText is only stored in a field and not displayed.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class OrderInfoItemViewMultiLine constructor(context: Context,
                                             attrs: AttributeSet?) : OrderDetailItemView(context, attrs) {
    interface Listener

    var viewListener: Listener? = null

    override var infoDetailText: String? = null

    /**
     * Assigned in onBindViews; infoText throws if used before inflation completes.
     */
    private lateinit var infoTextView: DentTextView

    override var infoText: String
        get() = infoTextView.text.toString()
        set(value) {
            infoTextView.text = value
        }

    private fun initViews() {
        onBindViews()

        onSetupControls()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun onBindViews() {
        infoTextView = findViewById(R.id.infoTextView)
    }

    /**
     * Empty override, so none of the parent's setup runs here.
     */
    override fun onSetupControls() {

    }
}
