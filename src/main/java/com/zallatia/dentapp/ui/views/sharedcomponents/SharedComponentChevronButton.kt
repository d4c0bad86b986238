/*
 * A clickable button row that shows one text and forwards taps on its root layout to an optional
 * listener. Construction inflates the layout, binds the root and text views, and then attaches the
 * click handler to the root. bindViews must therefore run before setupClickListener. A null text
 * hides the whole view, and any non-null text shows it.
 */
package com.zallatia.dentapp.ui.views.sharedcomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class SharedComponentChevronButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     *  This SharedComponent is a chevron button essentially.
     */

    // Interfaces called by the view itself
    interface Listener {
        fun onClick()
    }

    // Properties
    // ---------------------------------------------

    private lateinit var textView: DentTextView
    private lateinit var rootLayout: ViewGroup

    private var buttonText: String? = null

    /**
     * Read at each click rather than captured, so it can be set or replaced after construction;
     * while it is null, taps do nothing.
     */
    var viewListener: Listener? = null

    // Init
    // ---------------------------------------------

    init {
        inflate(context, R.layout.shared_component_chevron_button, this)
        init()
    }

    // Private functions
    // ---------------------------------------------

    private fun updateVisibility() {
        // Only a null buttonText gives GONE, so any non-null string keeps the button visible.
        visibility = when (buttonText == null) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.shared_component_chevron_button_root)
        textView = findViewById(R.id.shared_component_chevron_button_text)
    }

    private fun init() {
        bindViews()
        setupClickListener()
    }

    // Getters & Setters
    // ---------------------------------------------

    fun getButtonText(): String? {
        return buttonText
    }

    fun setButtonText(value: String?) {

        buttonText = value

        // The value is always stored and returned by getButtonText, but the text view and
        // visibility change only once textView is bound.
        if (::textView.isInitialized) {

            textView.text = buttonText
            updateVisibility()
        }
    }

    // Listeners
    // ---------------------------------------------

    private fun setupClickListener() {

        rootLayout.setOnClickListener { onRootClicked(it) }
    }

    private fun onRootClicked(view: View) {

        viewListener?.onClick()
    }
}
