/*
 * Holds one headline text view inside a constraint layout, bound from XML once inflation finishes.
 * headlineText reads and writes that view's text directly.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class HeadlineView: ConstraintLayout {
    interface Listener {
    }

    /**
     * The [Listener] for this view
     */
    var viewListener: Listener? = null
        set(value) {
            field = value
        }

    // -> region Text
    private lateinit var textViewHeadline: DentTextView
    /**
     * No separate copy is kept. The getter returns the view's current text as a String, or null
     * when it has none, and both accessors need onFinishInflate to have run.
     */
    var headlineText: String?
        get() = textViewHeadline.text?.toString()
        set(value) { textViewHeadline.text = value }
    // <- region Text

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        bindViews()
        afterViewsBound()
    }

    private fun bindViews() {
        textViewHeadline= findViewById(R.id.textViewHeadline)
    }

    private fun afterViewsBound() {
    }
}
