/*
 * A layout shown in place of web content when a page fails to load. After inflation it finds the
 * reload link and sends single clicks on it to the listener.
 */
package com.zallatia.dentuicore.inappbrowser

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.views.DentTextView

class WebViewOfflineView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    interface OfflineListener {
        fun onRetryClicked()
    }

    /**
     * Set by the owning view; taps made while it is null are ignored.
     */
    var listener: OfflineListener? = null

    private fun initViews() {
        bindViews()
        setupRetryLink()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private lateinit var reloadLinkTextView: DentTextView

    private fun bindViews() {
        reloadLinkTextView = findViewById(R.id.web_view_offline_link)
    }

    private fun setupRetryLink() {
        reloadLinkTextView.setOnSingleClickListener {
            listener?.onRetryClicked()
        }
    }
}
