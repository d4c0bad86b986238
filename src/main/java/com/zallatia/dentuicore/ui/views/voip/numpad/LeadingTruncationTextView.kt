/*
 * Shows one line of text inside a horizontal scroll view that touch cannot scroll, and after every
 * text change scrolls that view to its right edge, so text wider than the view loses its start
 * while its end stays visible. The scrollView and textView getters read the lateinit binding, so
 * they work only after the constructor has inflated it. The text property reads and writes the
 * inner text view directly, and each write fires the watcher that schedules the scroll.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.style.Title1TextView
import app.style.ThemeStyles
import com.zallatia.dentuicore.databinding.ViewLeadingTruncationTextBinding
class LeadingTruncationTextView: ConstraintLayout {

    interface ViewListener {
    }
    var viewListener: ViewListener? = null

    /**
     * Resolved through binding on every access rather than cached, so it must not be read before
     * the constructor assigns binding.
     */
    private val scrollView: LockableHorizontalScrollView
        get() = binding.scrollView

    private val textView: Title1TextView
        get() = binding.textView

    private lateinit var binding: ViewLeadingTruncationTextBinding

    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    /**
     * This is the only constructor, so the view can be created only with an AttributeSet, as in
     * XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Binding must be assigned before initialize(), because configureTextView reaches textView
        // and scrollView through it; reversing the order throws
        // UninitializedPropertyAccessException.
        binding = ViewLeadingTruncationTextBinding.inflate(LayoutInflater.from(getContext()), this)
        initialize(); }

    private fun initialize() {
        prepareViews()
        configureTextView()
    }

    private fun configureTextView() {
        textView.setStyle(ThemeStyles.title1Style.combine(fontWeight = Style.FontWeight.Regular))
        // This blocks only touch scrolling; the programmatic fullScroll used below still moves the
        // content.
        scrollView.scrollable = false

        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Posting defers the scroll to a later message-loop turn, after the new text has
                // been measured and laid out, so fullScroll sees the new content width instead of
                // the old one.
                val handler = Handler()
                handler.post {
                    scrollToEnd(this@LeadingTruncationTextView)
                }
            }

            // Keeps the end of the text visible by scrolling to the right edge.
            private fun scrollToEnd(view: LeadingTruncationTextView) {
                view.scrollView.fullScroll(View.FOCUS_RIGHT)
            }
        })
    }

    private fun prepareViews() {
    }
}
