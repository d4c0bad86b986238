/*
 * Exposes the text of one inflated child text view as a nullable sectionTitle. The text view is
 * found in onFinishInflate, so reading or setting sectionTitle earlier throws, because the
 * lateinit field is still unassigned.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class SectionTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener

    var viewListener: SectionTitleView.Listener? = null

    private lateinit var sectionTitleTextView: DentTextView

    /**
     * When the view's text is null, reading gives null rather than a string.
     */
    var sectionTitle: String?
        get() = sectionTitleTextView.text?.toString()
        set(value) {
            sectionTitleTextView.text = value
        }

    private fun bindViews() {
        sectionTitleTextView = findViewById(R.id.package_browser_section_title)
    }

    private fun setUpViews() {
        bindViews()
        onViewsBound()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpViews()
    }

    private fun onViewsBound() {
        // Add further actions here which require the views to be ready.
    }
}
