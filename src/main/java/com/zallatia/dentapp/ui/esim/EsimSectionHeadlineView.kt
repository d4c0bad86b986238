/*
 * Shows a section headline and an optional sub-headline in a FrameLayout; after inflation both
 * text views are bound, and the two String properties read and write them directly.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.duration.setTextOrHide
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class EsimSectionHeadlineView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    interface Listener

    var viewListener: Listener? = null

    private lateinit var headlineTextView: DentTextView
    private lateinit var subHeadlineTextView: DentTextView

    private fun bindViews() {
        with(this) {
            headlineTextView = findViewById(R.id.esim_section_headline_text_view)
            subHeadlineTextView = findViewById(R.id.esim_section_headline_subtext_view)
        }
    }

    private fun initViews() {
        bindViews()
        configureViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * The getter returns null only when the view's text is null, and otherwise a String copy of
     * it; both accessors throw before onFinishInflate has bound the views.
     */
    var headlineText: String?
        get() = headlineTextView.text?.toString()
        set(value) {
            headlineTextView.text = value
            headlineTextView.setTextOrHide(value)
        }

    /**
     * Same contract as headlineText, applied to the secondary text view.
     */
    var subHeadlineText: String?
        get() = subHeadlineTextView.text?.toString()
        set(value) {
            subHeadlineTextView.text = value
            subHeadlineTextView.setTextOrHide(value)
        }

    private fun configureViews() {

    }
}
