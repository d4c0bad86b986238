/*
 * Shows an active-call block made of a duration line and a footer line, and hides the whole block
 * when neither text is set. The constructor inflates the layout and then binds the two text views.
 * Each setter stores its value first. It pushes the value to its view and recomputes visibility
 * only once that view is bound. Visibility reads both stored fields together, so setting one text
 * also re-checks the other.
 */
package com.zallatia.dentapp.ui.views.sharedcomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.duration.setTextOrHide
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class SharedComponentActiveCallView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Declares no fields, so callers can pass an instance but it carries no values.
     */
    class ActiveCallDisplayData

    // Properties
    // ---------------------------------------------

    private lateinit var durationTextView: DentTextView
    private lateinit var footerTextView: DentTextView
    private var durationText: String? = null
    private var footerText: String? = null

    // Init
    // ---------------------------------------------

    init {
        // Inflating must come first, because bindViews looks up children that inflate attaches to
        // this layout.
        inflate(context, R.layout.shared_component_active_call_view, this)
        initViews()
    }

    // Private functions
    // ---------------------------------------------

    private fun updateVisibility() {
        // Only both texts null gives GONE; for example duration "02:15" with a null footer keeps
        // the view VISIBLE.
        visibility = when (durationText == null && footerText == null) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun bindViews() {
        durationTextView = findViewById(R.id.shared_component_active_call_duration)
        footerTextView = findViewById(R.id.shared_component_active_call_footer)
    }

    private fun initViews() {
        bindViews()
        initListeners()
    }

    // Getters & Setters
    // ---------------------------------------------

    fun setDurationText(value: String?) {

        durationText = value

        // If durationTextView is not bound yet, the value is only stored, and neither the text
        // view nor the visibility changes.
        if (::durationTextView.isInitialized) {

            durationTextView.setTextOrHide(durationText)
            updateVisibility()
        }
    }

    fun getDurationText(): String? {
        return durationText
    }

    /**
     * Private, so the footer changes only through calls made inside this class.
     */
    private fun setFooterText(value: String?) {

        footerText = value

        if (::footerTextView.isInitialized) {

            footerTextView.setTextOrHide(footerText)
            updateVisibility()
        }
    }

    // Initialisation
    // ---------------------------------------------

    fun setupWith(activeCallDisplayData: ActiveCallDisplayData?) {

        //  Duration
        setDurationText(null)

        //  Footer
        setFooterText(null)
    }

    // Listeners
    // ---------------------------------------------

    private fun initListeners() {

    }
}
